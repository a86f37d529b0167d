/*
 * Handles the Graph profile reply. A null object or any missing key is reported to the listener as
 * a failed login. Otherwise three string values are read and passed to LoginActivity.checkFBLogin,
 * together with the activity's stored email, user code and language. The while(true) body runs at
 * most once, because every path returns or breaks on the first pass.
 */
package com.dratatec.ownconnectsdk;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONException;
import org.json.JSONObject;

final class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback
{
    /**
     * Gives access to the login activity via callback.loginActivity.
     */
    final FacebookLoginCallback callback;
    
    FacebookProfileCallback(final FacebookLoginCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public final void onCompleted(final JSONObject jsonObject, final GraphResponse graphResponse) {
        while (true) {
            try {
                // With no object, the listener (if set) gets the same failure string as
                // FacebookLoginCallback.onError, and the break then ends the method.
                if (jsonObject == null) {
                    if (SDKMethods.getInstance().getLoginAndRegisterListener() != null) {
                        SDKMethods.getInstance().getLoginAndRegisterListener().isLoginFailed(new String(SDKMethods.deobfuscate(new int[]{-1296713001, 1950559331}, new int[]{23, 1})));
                    }
                }
                else {
                    // getString throws JSONException when a key is absent. Control then jumps to
                    // the catch, so checkFBLogin is never reached with partial data.
                    final String firstField = jsonObject.getString(new String(SDKMethods.deobfuscate(new int[]{-1382831246, -1022411809, -682824269, -1612002633}, new int[]{3, 19, 5, 9})));
                    final String secondField = jsonObject.getString(new String(SDKMethods.deobfuscate(new int[]{-1348833681, 979576505}, new int[]{14, 11})));
                    final String thirdField = jsonObject.getString(new String(SDKMethods.deobfuscate(new int[]{-1010985653, -436809175, 194541785, 1449345235, 697284108}, new int[]{10, 12, 14, 1, 7})));
                    final String extraValue = new String(SDKMethods.deobfuscate(new int[0], new int[0]));
                    System.out.println("PRINT FB SUCCESS " + secondField + " dan " + thirdField + " dan " + extraValue);
                    // Argument order differs from read order: secondField goes second and
                    // firstField third. Email, userCode and lang come from the activity's fields,
                    // not from the Graph reply.
                    this.callback.loginActivity.checkFBLogin(this.callback.loginActivity.email, secondField, firstField, extraValue, thirdField, this.callback.loginActivity.userCode, this.callback.loginActivity.lang);
                    return;
                }
            }
            catch (JSONException ex) {
                // After logging the trace, the listener is told of the failure and the method
                // returns.
                ex.printStackTrace();
                if (SDKMethods.getInstance().getLoginAndRegisterListener() != null) {
                    SDKMethods.getInstance().getLoginAndRegisterListener().isLoginFailed(new String(SDKMethods.deobfuscate(new int[]{-1296713001, 1950559331}, new int[]{23, 1})));
                }
                return;
            }
            break;
        }
    }
}
