// Stand-in for a Mobile Ads load error.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
