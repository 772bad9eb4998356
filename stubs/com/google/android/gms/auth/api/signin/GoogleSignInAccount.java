// Stand-in for Google Sign-In's signed-in account: its id and the ID token that the sign-in
// screen returned.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {

    private final String id;
    private final String idToken;

    GoogleSignInAccount(String id, String idToken) {
        this.id = id;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    /** The ID token asked for with GoogleSignInOptions.Builder.requestIdToken, or null. */
    public String getIdToken() {
        return idToken;
    }
}
