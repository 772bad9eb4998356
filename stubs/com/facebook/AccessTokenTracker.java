// Stand-in for the Facebook SDK's access token tracker: while started, it is told each change of
// AccessToken's current token, on the thread that made the change.
package com.facebook;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AccessTokenTracker {

    private static final CopyOnWriteArrayList<AccessTokenTracker> started = new CopyOnWriteArrayList<>();

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken,
                                                        AccessToken currentAccessToken);

    /**
     * Trackers here hear nothing until this is called, whereas the Facebook SDK's tracker
     * constructor already starts tracking.
     */
    public void startTracking() {
        started.addIfAbsent(this);
    }

    public void stopTracking() {
        started.remove(this);
    }

    static void tellAll(AccessToken oldToken, AccessToken newToken) {
        for (AccessTokenTracker tracker : started) {
            tracker.onCurrentAccessTokenChanged(oldToken, newToken);
        }
    }
}
