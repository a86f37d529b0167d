/*
 * Receives the outcome of a Facebook login. Cancel is only logged, and an error reports a failed
 * login to the registered listener. Success starts an asynchronous Graph "me" request whose reply
 * goes to FacebookProfileCallback, which reaches the login activity through this object's field.
 */
package com.dratatec.ownconnectsdk;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

final class FacebookLoginCallback implements FacebookCallback {
    /**
     * Read by FacebookProfileCallback to call checkFBLogin once the profile arrives.
     */
    final LoginActivity loginActivity;

    FacebookLoginCallback(final LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public final void onCancel() {
        // The listener is not told of a cancel, so it gets neither isLoginFailed nor a success
        // call.
        System.out.println("PRINT FB CANCEL");
    }

    @Override
    public final void onError(final FacebookException ex) {
        System.out.println("PRINT FB ERROR");
        // A listener may be unset, so it is checked before each call.
        if (SDKMethods.getInstance().getLoginAndRegisterListener() != null) {
            SDKMethods.getInstance().getLoginAndRegisterListener().isLoginFailed(new String(SDKMethods.deobfuscate(new int[]{-1296713001, 1950559331}, new int[]{23, 1})));
        }
    }

    @Override
    public final void onSuccess(final Object result) {
        // The raw FacebookCallback hands in an Object, which is cast to LoginResult. Any other
        // type throws ClassCastException.
        final GraphRequest request = GraphRequest.newMeRequest(((LoginResult) result).getAccessToken(), new FacebookProfileCallback(this));
        final Bundle parameters = new Bundle();
        // One string parameter is set on the request. FacebookProfileCallback reads three keys
        // from the reply, and if one is missing it reports a failed login.
        parameters.putString(new String(SDKMethods.deobfuscate(new int[]{1657982342, -1976660703, -1467611558, -1955451491, -139050700, 1616278501}, new int[]{9, 5, 4, 5, 12, 8})), new String(SDKMethods.deobfuscate(new int[]{-990473995, 776771437, 291721932, -428897421, 1842023295, 512341331, -430697542, 1640064300, -1854515401, -1917802077, -962191920, -333796042, -1479501006, 307824181, -487561309, -1497052515, 1851703493, 1541136785, -139777381, 2022819045, -1771307380, 98460276, 256957139, -999109223, -28355673, 1393771077, 125557047, -1566173641, 2042671415}, new int[]{12, 13, 4, 3, 11, 10, 20, 11, 12, 21, 12, 5, 6, 17, 8, 9, 24, 2, 11, 1, 23, 8, 1, 16, 3, 11, 6, 12, 24})));
        request.setParameters(parameters);
        request.executeAsync();
    }
}
