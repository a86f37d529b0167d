/*
 * Sends game analytics to both Firebase Analytics and the Facebook app events logger through one
 * shared instance. Initialize must run with the activity first, because getInstance returns null
 * until then. The sendEvent overloads replace spaces, colons and hyphens with underscores in the
 * event name for Firebase, while Facebook receives the name unchanged. setScreen keeps the current
 * screen name and its start time between calls, so each call logs how long the previous screen was
 * shown.
 */
package com.dratatec.ownengine.sdk.analytics;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dratatec.ownengine.OwnActivity;

@Keep
public class AnalyticsManager {

    /**
     * Each Initialize call replaces this with a new instance bound to the given activity.
     */
    private static AnalyticsManager Instance;
    private FirebaseAnalytics firebaseAnalytics;
    private AppEventsLogger fbLogger;
    private OwnActivity activity;
    /**
     * Screen name from the last setScreen call; empty means no screen has been timed yet.
     */
    private String lastName;
    /**
     * Wall-clock time in milliseconds when lastName was set.
     */
    private long clockMilis;

    private AnalyticsManager(OwnActivity a){
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(a);
        this.fbLogger = AppEventsLogger.newLogger(a);
        this.activity = a;
        this.lastName = "";
        this.clockMilis = 0;
    }

    public static void Initialize(OwnActivity a) {
        Instance = new AnalyticsManager(a);
    }

    public static AnalyticsManager getInstance() {
        return Instance;
    }

    public static boolean isInitialized()
    {
        return Instance != null;
    }

    /*
    Log click on ads to analytics
     */
    public void logAdClickEvent(String adType){
        Bundle b = new Bundle();
        b.putString("ad_type", adType);
        this.fbLogger.logEvent("AdClick", b);
    }

    /*
    Log impression of ads to analytics
     */
    public void logAdImpressionEvent(String adType){
        Bundle b = new Bundle();
        b.putString("ad_type", adType);
        this.fbLogger.logEvent("AdImpression", b);
    }

    public void sendEvent(String eventName, String itemName){
        // Facebook receives the original name, Firebase the sanitized one
        String rawName = eventName;
        // replaceAll takes a regex, but these three characters are literal here, so "Level 1-2"
        // becomes "Level_1_2".
        eventName = eventName.replaceAll(" ", "_");
        eventName = eventName.replaceAll(":", "_");
        eventName = eventName.replaceAll("-", "_");
        itemName = itemName.replaceAll(" ", "_");
        itemName = itemName.replaceAll(":", "_");
        itemName = itemName.replaceAll("-", "_");
        Bundle b = new Bundle();
        b.putString("event", eventName);
        b.putString("value", itemName);
        this.firebaseAnalytics.logEvent(eventName, b);
        // Facebook gets the same bundle, so its parameter values are still the underscored ones.
        this.fbLogger.logEvent(rawName, b);
    }

    /*
    Send event when level is achieved
     */
    public void sendEventAchieveLevel(String levelName) {
        Bundle b = new Bundle();
        b.putString("fb_level", levelName);
        this.fbLogger.logEvent("fb_mobile_level_achieved", b);
    }

    /*
    Send event when complete tutorial
     */
    public void sendEventTutorialComplete() {
        Bundle b = new Bundle();
        b.putInt("fb_success", 1);
        this.fbLogger.logEvent("fb_mobile_tutorial_completion", b);
    }

    public void setScreen(final String screenName){
        // Only the Firebase screen call is posted to the UI thread; the timing below runs at once
        // on the caller's thread.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                firebaseAnalytics.setCurrentScreen(activity, screenName, null);
            }
        });

        // If "Menu" was set at 1000 ms and "Shop" arrives at 3500 ms, this logs event "Menu" with
        // value 2.5 seconds.
        if (this.lastName.compareTo("") != 0){
            this.fbLogger.logEvent(this.lastName, (System.currentTimeMillis()-this.clockMilis)/(float)1000);
        }
        this.lastName = screenName;
        this.clockMilis = System.currentTimeMillis();
    }

    public void sendEvent(String eventName, String[] field, int[] itemVal){
        String rawName = eventName;
        eventName = eventName.replaceAll(" ", "_");
        eventName = eventName.replaceAll(":", "_");
        eventName = eventName.replaceAll("-", "_");
        Bundle b = new Bundle();
        // field and itemVal are read as parallel arrays, so itemVal must be at least as long as
        // field; a repeated field key keeps its last value.
        for (int i = 0;i<field.length;i++)
            b.putInt(field[i], itemVal[i]);
        firebaseAnalytics.logEvent(eventName, b);
        fbLogger.logEvent(rawName, b);
    }

    public void sendEvent(String eventName, String[] field, String[] itemVal){
        String rawName = eventName;
        eventName = eventName.replaceAll(" ", "_");
        eventName = eventName.replaceAll(":", "_");
        eventName = eventName.replaceAll("-", "_");
        Bundle b = new Bundle();
        for (int i = 0;i<field.length;i++){
            // Unlike the int overload, string values are also underscored before being stored.
            String value = itemVal[i];
            value = value.replaceAll(" ", "_");
            value = value.replaceAll(":", "_");
            value = value.replaceAll("-", "_");
            b.putString(field[i], value);
        }

        this.firebaseAnalytics.logEvent(eventName, b);
        this.fbLogger.logEvent(rawName, b);
    }
}
