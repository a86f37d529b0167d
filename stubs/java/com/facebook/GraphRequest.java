// Stand-in for a Graph API request: the "me" request answers with a test-set profile, else null.
package com.facebook;

import android.os.Bundle;

import org.json.JSONObject;

public class GraphRequest {
    private static volatile JSONObject profile;

    /** Test hook: the profile that newMeRequest answers with; null answers null. */
    public static void setTestProfile(JSONObject json) {
        profile = json;
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final GraphJSONObjectCallback callback;

    private GraphRequest(GraphJSONObjectCallback callback) {
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    public void setParameters(Bundle parameters) {
    }

    /**
     * Calls back before returning, unlike the real request, which answers later.
     */
    public void executeAsync() {
        callback.onCompleted(profile, new GraphResponse());
    }
}
