// Stand-in for the YouTube Android Player API's initialization result: the outcome reported to
// OnInitializedListener, and a helper (obfuscated name a) making a dialog button that opens a
// recovery screen for result.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

/**
 * Unlike the library's enum, this one has no isUserRecoverableError or getErrorDialog for offering
 * the user a recovery dialog.
 */
public enum YouTubeInitializationResult {
    SUCCESS,
    INTERNAL_ERROR,
    UNKNOWN_ERROR,
    SERVICE_MISSING,
    SERVICE_VERSION_UPDATE_REQUIRED,
    SERVICE_DISABLED,
    SERVICE_INVALID,
    ERROR_CONNECTING_TO_SERVICE,
    CLIENT_LIBRARY_UPDATE_REQUIRED,
    NETWORK_ERROR,
    DEVELOPER_KEY_INVALID,
    INVALID_APPLICATION_SIGNATURE;

    /**
     * A dialog button listener that starts {@code intent} for result with {@code requestCode}
     * from {@code activity}. With no intent the button only closes the dialog.
     */
    public static DialogInterface.OnClickListener a(final Activity activity, final Intent intent,
                                                    final int requestCode) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (intent == null) {
                    return;
                }
                try {
                    activity.startActivityForResult(intent, requestCode);
                } catch (ActivityNotFoundException e) {
                    Log.w("YouTubeInitResult", "No activity for " + intent, e);
                }
            }
        };
    }
}
