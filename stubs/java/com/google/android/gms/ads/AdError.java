// Stand-in for a Mobile Ads error.
package com.google.android.gms.ads;

public class AdError {
}
