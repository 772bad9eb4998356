// Stand-in for the YouTube Android Player API's internal runtime exception (obfuscated name q),
// which wraps a RemoteException from the player service.
package com.google.android.youtube.player.internal;

public class q extends IllegalStateException {
    public q(Throwable cause) {
        super(cause);
    }
}
