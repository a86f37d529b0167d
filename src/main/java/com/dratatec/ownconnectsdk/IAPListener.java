/*
 * Callback receiving a JSONArray on one method and a String on the other.
 */
package com.dratatec.ownconnectsdk;

import org.json.JSONArray;

public interface IAPListener {
    void isSendIAPSuccess(JSONArray jsonArray);

    void isSendIAPFailed(String response);
}
