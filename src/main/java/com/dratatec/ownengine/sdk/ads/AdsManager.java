/*
 * Builds a banner AdView for the given ad unit, starts loading it with a request from the builder
 * helper, and hands it to OwnGameController.Instance to place in the game's wrapper. All of this
 * happens in the private constructor that Initialize calls, so each Initialize call makes another
 * AdView.
 */
package com.dratatec.ownengine.sdk.ads;

import androidx.annotation.Keep;

import com.google.android.gms.ads.AdView;
import com.dratatec.ownengine.OwnActivity;
import com.dratatec.ownengine.OwnGameController;

/**
 * Loads the banner into the game's wrapper; each Initialize call replaces the single instance.
 */
@Keep
public class AdsManager {

    private static AdsManager Instance;
    private OwnActivity activity;
    private AdsBuilderHelper builderHelper;
    private String adUnitId;
    private boolean testMode;
    private AdView bannerView;

    private AdsManager(OwnActivity activity, AdsBuilderHelper builderHelper, String adUnitId, boolean testMode) {
        this.activity = activity;
        this.builderHelper = builderHelper;
        this.adUnitId = adUnitId;
        this.testMode = testMode;

        bannerView = new AdView(activity);
        bannerView.setAdUnitId(adUnitId);
        bannerView.loadAd(builderHelper.buildRequest());
        // The view is added while its load is still in flight, so it is already in the wrapper
        // before any ad arrives.
        OwnGameController.Instance.addBanner(bannerView);
    }

    /**
     * Needs OwnGameController.Instance set, since the banner goes into its wrapper.
     */
    public static void Initialize(OwnActivity activity, AdsBuilderHelper builderHelper, String adUnitId, boolean testMode) {
        // Replaces Instance and runs the constructor again, so a second call requests and adds
        // another banner.
        Instance = new AdsManager(activity, builderHelper, adUnitId, testMode);
    }
}
