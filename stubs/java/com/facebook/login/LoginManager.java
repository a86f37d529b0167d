// Stand-in for Facebook's login manager.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public void logOut() {
        // Only clears the current token.
        AccessToken.setCurrentAccessToken(null);
    }
}
