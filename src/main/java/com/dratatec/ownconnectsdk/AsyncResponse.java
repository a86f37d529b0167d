/*
 * A callback interface handed a JSONArray result; implementations may throw JSONException.
 */
package com.dratatec.ownconnectsdk;

import org.json.JSONArray;
import org.json.JSONException;

public interface AsyncResponse {
    void processFinish(JSONArray output) throws JSONException;
}
