/*
 * Callback interface for user-code requests and player-name updates, reporting a success value or
 * error details to the implementer.
 */
package com.dratatec.ownconnectsdk;

import org.json.JSONArray;

public interface UserCodeListener {

    void getUserCodeSuccess( String userCode);

    void isGetUserCodeFailed(String errorMessage);

    void isCheckUserCodeFailed(String errorMessage);

    void isSetPlayerNameSuccess(JSONArray response);

    void isSetPlayerNameFailed(String errorCode, String errorMessage);


}
