// Stand-in for the YouTube Android Player API's player view: a black frame whose initialize()
// hands the listener a working local player (LocalYouTubePlayer) on the main looper, with no network.
// Tests can set simulatedFailure to have initialize() report that result instead.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    /** When not null, initialize() reports this failure instead of success. Only tests set it. */
    public static volatile YouTubeInitializationResult simulatedFailure;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocalYouTubePlayer player;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        // Any other context is accepted silently here, whereas the library's view throws
        // IllegalStateException unless its activity extends YouTubeBaseActivity.
        if (context instanceof YouTubeBaseActivity) {
            ((YouTubeBaseActivity) context).addPlayerView(this);
        }
    }

    /**
     * Reports, on the main looper, either simulatedFailure or success with a new player (any
     * earlier player of this view is released).
     */
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        final YouTubeInitializationResult failure = simulatedFailure;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (failure != null && failure != YouTubeInitializationResult.SUCCESS) {
                    listener.onInitializationFailure(YouTubePlayerView.this, failure);
                    return;
                }
                releasePlayer();
                player = new LocalYouTubePlayer();
                // wasRestored is always false here; the library passes true when the player comes
                // back from saved state.
                listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
            }
        });
    }

    /** The player handed out by the last successful initialize(), or null. */
    public LocalYouTubePlayer getPlayer() {
        return player;
    }

    void pausePlayer() {
        if (player != null) {
            player.pause();
        }
    }

    void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
