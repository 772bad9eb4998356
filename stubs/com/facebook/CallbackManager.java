// Stand-in for the Facebook SDK's callback manager: onActivityResult takes the answer to the
// login intent (request code LOGIN_REQUEST_CODE) and, when it carries EXTRA_USER_ID and
// EXTRA_ACCESS_TOKEN, makes that the current AccessToken and calls the registered callback's
// onSuccess; a result without them gives onCancel (RESULT_CANCELED) or onError.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

public final class CallbackManager {

    /** Request code the login intent is started with. */
    public static final int LOGIN_REQUEST_CODE = 0xface;
    /** Result extra: the Facebook user id (String). */
    public static final String EXTRA_USER_ID = "com.facebook.extra.USER_ID";
    /** Result extra: the access token string (String). */
    public static final String EXTRA_ACCESS_TOKEN = "com.facebook.extra.ACCESS_TOKEN";

    private FacebookCallback<LoginResult> loginCallback;

    private CallbackManager() {
    }

    /** Used by LoginButton.registerCallback. */
    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    /** Returns whether the result was the login result. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE) {
            return false;
        }
        // The result is read from two string extras here, whereas the Facebook SDK reads a
        // parcelable login result object from the intent.
        String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
        String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
        if (userId != null && token != null) {
            AccessToken accessToken = new AccessToken(token, userId);
            AccessToken.setCurrentAccessToken(accessToken);
            if (loginCallback != null) loginCallback.onSuccess(new LoginResult(accessToken));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (loginCallback != null) loginCallback.onCancel();
        } else {
            if (loginCallback != null) {
                loginCallback.onError(new FacebookException("Login result has no user id or access token"));
            }
        }
        return true;
    }

    public static final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
