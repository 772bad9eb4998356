// Stand-in for the YouTube Android Player API's player interface: the calls the app makes and the
// nested listener, provider and error types it implements or receives. The working player is
// LocalYouTubePlayer.
package com.google.android.youtube.player;

/**
 * Declares only part of the library's player interface; there Provider also declares
 * initialize(String, OnInitializedListener), while it is empty here.
 */
public interface YouTubePlayer {

    void cueVideo(String videoId, int timeMillis);

    void play();

    void pause();

    void seekToMillis(int milliSeconds);

    boolean isPlaying();

    int getCurrentTimeMillis();

    int getDurationMillis();

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void release();

    /** Something that can hand out a player; YouTubePlayerView is one. */
    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    /**
     * The library's ErrorReason has more values than these four.
     */
    enum ErrorReason {
        NOT_PLAYABLE,
        NETWORK_ERROR,
        INTERNAL_ERROR,
        UNKNOWN
    }
}
