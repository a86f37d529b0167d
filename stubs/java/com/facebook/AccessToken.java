// Stand-in for Facebook's access token: none is current unless a test sets one.
package com.facebook;

public class AccessToken {
    private static volatile AccessToken current;

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Also a test hook, as in the real SDK: sets the current token; null clears it. */
    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    /**
     * Always false here; the real token checks its expiry time.
     */
    public boolean isExpired() {
        return false;
    }
}
