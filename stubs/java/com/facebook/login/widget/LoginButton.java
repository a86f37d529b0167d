// Stand-in for Facebook's login button, labelled "Facebook": a click cancels, or succeeds with a test-set result.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.List;

public class LoginButton extends Button {
    private static volatile LoginResult loginResult;

    /** Test hook: the result a click succeeds with; null makes a click cancel. */
    public static void setTestLoginResult(LoginResult result) {
        loginResult = result;
    }

    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Facebook");
        setOnClickListener(v -> {
            if (callback == null) return;
            LoginResult result = loginResult;
            if (result == null) callback.onCancel();
            else callback.onSuccess(result);
        });
    }

    /**
     * Permissions are ignored here; the real button asks for them at login.
     */
    public void setReadPermissions(List<String> permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }
}
