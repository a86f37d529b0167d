/*
 * Contract for code that supplies the AdMob AdRequest used when loading ads.
 */
package com.dratatec.ownengine.sdk.ads;

import androidx.annotation.Keep;

import com.google.android.gms.ads.AdRequest;

@Keep
public interface AdsBuilderHelper {
    AdRequest buildRequest();
}
