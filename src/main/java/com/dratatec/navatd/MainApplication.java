package com.dratatec.navatd;

import android.app.Application;

import androidx.annotation.Keep;

/**
 * The app's Application; it starts the app-open ad manager for the whole process.
 */
@Keep
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Started here so there is one manager per process, set up before any activity runs.
        AppOpenManager.Initialize(this);
    }
}
