// Stand-in for Play In-App Review's flow token.
package com.google.android.play.core.review;

public class ReviewInfo {
    ReviewInfo() {
    }
}
