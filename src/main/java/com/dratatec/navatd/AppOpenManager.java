/*
 * Loads and shows a full-screen app-open ad each time the process comes to the foreground, unless
 * the "bundle_aktif" preference is set. The constructor registers for activity callbacks, which
 * track the activity an ad is shown on, and for process lifecycle events, and it reads a launch
 * counter from the "NavaTD_DATA" preferences. fetchAd loads an ad into appOpenAd, and
 * showAdIfAvailable shows it on currentActivity. Dismissing an ad clears it and starts a new
 * fetch, so loads and shows alternate. From the third launch on, an ad that finishes loading
 * within six seconds of construction is shown as soon as it arrives.
 */
package com.dratatec.navatd;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

@Keep
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final String LOG_TAG = "AppOpenManager";
    /**
     * Set by Initialize; getInstance returns null until Initialize has run.
     */
    private static AppOpenManager Instance;

    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final MainApplication myApplication;
    /**
     * Wall-clock milliseconds when the held ad was loaded, used by isAdAvailable to expire ads
     * after 4 hours; 0 before the first load.
     */
    private long loadTime = 0;

    /**
     * Static, so it is shared across instances; set when an ad goes on screen and cleared on
     * dismissal, which blocks a second show in the meantime.
     */
    private static boolean isShowingAd = false;

    /**
     * The most recently started or resumed activity, which ads are shown on; cleared whenever any
     * activity is destroyed.
     */
    private Activity currentActivity;

    private boolean bundleAktif;
    /**
     * Launch count plus one; zeroed when bundleAktif is set or after the first immediate show,
     * which turns off the show-on-load path in onAppOpenAdLoaded.
     */
    private int ctrOpen;
    /**
     * Written only from the third launch on; it starts the six-second window checked when an ad
     * finishes loading.
     */
    private long startTime;

    public AppOpenManager(MainApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        SharedPreferences spGame = myApplication.getSharedPreferences("NavaTD_DATA", Context.MODE_PRIVATE);
        ctrOpen = spGame.getInt("ctr_open", 0);
        bundleAktif = spGame.getBoolean("bundle_aktif", false);
        ++ctrOpen;
        // The counter is stored only while it is below 3, so the stored value stops at 2. First
        // launch stores 1 and second stores 2; every later launch reads 2, gets 3, writes nothing
        // and records startTime instead.
        if (ctrOpen < 3) {
            SharedPreferences.Editor spGameEdit = spGame.edit();
            spGameEdit.putInt("ctr_open", ctrOpen);
            spGameEdit.apply();
        }
        else {
            startTime = System.currentTimeMillis();
        }
        // With the flag set, the counter is zeroed so a loaded ad is never shown straight away.
        if (bundleAktif)
            ctrOpen = 0;
    }

    public static void Initialize(MainApplication myApplication) {
        Instance = new AppOpenManager(myApplication);
    }

    private AdRequest getAdRequest() {
        AdRequest.Builder b = new AdRequest.Builder();
        return b.build();
    }

    public static AppOpenManager getInstance() {
        return Instance;
    }

    /**
     * Example: numHours 4 gives a limit of 14,400,000 ms, so an ad loaded 5 hours ago (18,000,000
     * ms) counts as expired. Before any load, loadTime 0 makes the difference the full epoch time,
     * so the result is false.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    public void fetchAd() {
        Log.d("APPOPENADS", "FETCH: " + System.currentTimeMillis());
        // Have unused ad, no need to fetch another.
        if (isAdAvailable()) {
            return;
        }

        // A new callback is built for each fetch and kept in loadCallback.
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAppOpenAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                loadTime = (new Date()).getTime();
                // From the third launch on, show right away if the ad arrived within 6 seconds
                if (ctrOpen >= 3) {
                    // Integer seconds since construction, so 6.9 s truncates to 6 and still
                    // qualifies. Zeroing ctrOpen afterwards limits this to the first ad that
                    // arrives.
                    if (((System.currentTimeMillis() - startTime) / 1000) <= 6) {
                        showAdIfAvailable();
                        ctrOpen = 0;
                    }
                }
            }

            // A failed load leaves appOpenAd unchanged; the next showAdIfAvailable call that finds
            // no usable ad starts another fetch.
            @Override
            public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
            }
        };
        AdRequest request = getAdRequest();
        // Loads a portrait ad with the application context; the result arrives in loadCallback.
        AppOpenAd.load(
                myApplication, AD_UNIT_ID, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public MainApplication getMyApplication() {
        return myApplication;
    }

    public boolean isAdAvailable() {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Re-read on every foreground, so a value written through Helper.setBundleAktif takes
        // effect the next time the app comes forward, without a restart.
        bundleAktif = myApplication.getSharedPreferences("NavaTD_DATA", Context.MODE_PRIVATE).getBoolean("bundle_aktif", false);
        if (!bundleAktif) {
            this.showAdIfAvailable();

            Log.d(LOG_TAG, "onStart");
        }
    }

    public void showAdIfAvailable() {
        Log.d("APPOPENADS", "TRYSHOW: " + System.currentTimeMillis());
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Clearing appOpenAd first makes isAdAvailable false, so the fetchAd
                            // below really loads a new ad instead of returning early.
                            appOpenAd = null;
                            isShowingAd = false;

                            fetchAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };
            // Shown on the activity recorded by the lifecycle callbacks; isShowingAd becomes true
            // only once the SDK reports the ad on screen.
            appOpenAd.show(currentActivity, fullScreenContentCallback);

        } else {
            Log.d(LOG_TAG, "Can not show ad.");
            // Reached while an ad is showing, as well as when none is usable; fetchAd returns
            // immediately if an unexpired ad is already held.
            fetchAd();
        }
    }

}
