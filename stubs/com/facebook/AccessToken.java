// Stand-in for the Facebook SDK's access token: a user id and token string, and the current token
// of the app (kept in memory; setting it tells the started AccessTokenTrackers).
package com.facebook;

public final class AccessToken {

    private static AccessToken current;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Replaces the current token (null logs out) and tells the trackers when it changed. */
    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old;
        synchronized (AccessToken.class) {
            old = current;
            current = token;
        }
        // This compares by reference, while the Facebook SDK compares tokens with equals before
        // notifying trackers.
        if (old != token) {
            AccessTokenTracker.tellAll(old, token);
        }
    }
}
