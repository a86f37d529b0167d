/*
 * Callbacks for login and registration outcomes. Success-type results carry a JSON array; failures
 * carry a string.
 */
package com.dratatec.ownconnectsdk;

import org.json.JSONArray;

public interface LoginAndRegisterListener{
	void isLoginSuccess(final JSONArray arr);
	void isLoginFailed(final String err);
	void isRegisterSuccess(final JSONArray arr);
	void isRegisterFailed(final String err);
	void isLoginBanned(final JSONArray arr);
	void isLoginNotActivated(final JSONArray arr);
}
