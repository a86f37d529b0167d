// Stand-in for the Google Sign-In client.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    /**
     * Returns an already finished task built from the shared test account.
     */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount current = GoogleSignIn.account;
        // 4: sign-in required.
        return current != null ? new Task<>(current, null) : new Task<>(null, new ApiException(new Status(4)));
    }

    public Task<Void> signOut() {
        GoogleSignIn.account = null;
        return new Task<>(null, null);
    }
}
