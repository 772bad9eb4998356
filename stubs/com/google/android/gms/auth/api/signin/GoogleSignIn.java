// Stand-in for Google Sign-In's entry point, with no Google Play services. The sign-in intent
// (action ACTION_SIGN_IN) is answered with a result Intent carrying EXTRA_ACCOUNT_ID and
// EXTRA_ID_TOKEN; getSignedInAccountFromIntent turns that into an account (and remembers it for
// getLastSignedInAccount, in memory, until signOut), or into an ApiException when there is none.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    /** Action of the sign-in intent. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    /** Sign-in intent extra: the server client id the ID token is asked for (String, may be absent). */
    public static final String EXTRA_SERVER_CLIENT_ID = "com.google.android.gms.auth.extra.SERVER_CLIENT_ID";
    /** Sign-in intent extra: whether the email address is asked for (boolean). */
    public static final String EXTRA_REQUEST_EMAIL = "com.google.android.gms.auth.extra.REQUEST_EMAIL";
    /** Result extra: the signed-in account's id (String); without it the sign-in failed. */
    public static final String EXTRA_ACCOUNT_ID = "com.google.android.gms.auth.extra.ACCOUNT_ID";
    /** Result extra: the account's ID token (String, optional). */
    public static final String EXTRA_ID_TOKEN = "com.google.android.gms.auth.extra.ID_TOKEN";

    /** Status code of a sign-in left without a result. */
    public static final int SIGN_IN_CANCELLED = 12501;
    /** Status code of a result that names no account. */
    public static final int SIGN_IN_FAILED = 12500;

    private static GoogleSignInAccount lastAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        // The context is ignored and the account lives only in memory, whereas Google Sign-In
        // keeps it in device storage across restarts.
        return lastAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Task.forException(new ApiException(SIGN_IN_CANCELLED));
        }
        String id = data.getStringExtra(EXTRA_ACCOUNT_ID);
        if (id == null) {
            return Task.forException(new ApiException(SIGN_IN_FAILED));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(id, data.getStringExtra(EXTRA_ID_TOKEN));
        synchronized (GoogleSignIn.class) {
            lastAccount = account;
        }
        return Task.forResult(account);
    }

    static synchronized void forgetAccount() {
        lastAccount = null;
    }
}
