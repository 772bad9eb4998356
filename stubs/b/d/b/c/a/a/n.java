// Stand-in for the YouTube Android Player API's wrapper (obfuscated name n) that lets the player
// service call the app's PlayerStateChangeListener; it drops calls once its player is released.
package b.d.b.c.a.a;

import com.google.android.youtube.player.YouTubePlayer;

public final class n {

    private final p player;
    private final YouTubePlayer.PlayerStateChangeListener listener;

    public n(p player, YouTubePlayer.PlayerStateChangeListener listener) {
        this.player = player;
        this.listener = listener;
    }

    void loading() {
        if (!player.isReleased()) listener.onLoading();
    }

    void loaded(String videoId) {
        if (!player.isReleased()) listener.onLoaded(videoId);
    }

    void videoStarted() {
        if (!player.isReleased()) listener.onVideoStarted();
    }

    void videoEnded() {
        if (!player.isReleased()) listener.onVideoEnded();
    }
}
