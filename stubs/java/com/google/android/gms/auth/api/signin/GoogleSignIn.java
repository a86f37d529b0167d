// Stand-in for Google Sign-In: signed out unless a test sets an account.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    static volatile GoogleSignInAccount account;

    /** Test hook: signs in an account with this id; null signs out. */
    public static void setTestAccountId(String id) {
        account = id == null ? null : new GoogleSignInAccount(id);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return account;
    }

    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        // Ignores the scopes: any account passes, unlike the real check of granted scopes.
        return account != null;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount current = account;
        // 12501: sign-in cancelled.
        return current != null ? new Task<>(current, null) : new Task<>(null, new ApiException(new Status(12501)));
    }
}
