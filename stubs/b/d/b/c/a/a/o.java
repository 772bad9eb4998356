// Stand-in for the YouTube Android Player API's wrapper (obfuscated name o) that lets the player
// service call the app's PlaybackEventListener; it drops calls once its player is released.
package b.d.b.c.a.a;

import com.google.android.youtube.player.YouTubePlayer;

public final class o {

    private final p player;
    private final YouTubePlayer.PlaybackEventListener listener;

    public o(p player, YouTubePlayer.PlaybackEventListener listener) {
        this.player = player;
        this.listener = listener;
    }

    void playing() {
        if (!player.isReleased()) listener.onPlaying();
    }

    void paused() {
        if (!player.isReleased()) listener.onPaused();
    }

    void stopped() {
        if (!player.isReleased()) listener.onStopped();
    }

    void seekTo(int positionMillis) {
        if (!player.isReleased()) listener.onSeekTo(positionMillis);
    }
}
