// Stand-in for the YouTube Android Player API's player (obfuscated name p): a local player with no
// network or video. It remembers the video it was given, keeps a position that follows seeks plus
// the uptime clock while playing, ends after a fixed 10-minute duration, and reports every change
// to the registered listeners on the main looper. Its service handle is the field b (an e.a.a).
package b.d.b.c.a.a;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.youtube.player.YouTubePlayer;

public final class p implements YouTubePlayer {

    /** The length every video is given, in milliseconds. */
    public static final int DURATION_MILLIS = 10 * 60 * 1000;

    /** The service handle the app calls; an e.a.a. */
    public final e b = new e.a.a(this);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable endOfVideo = new Runnable() {
        @Override
        public void run() {
            end();
        }
    };

    private n stateListener;
    private o playbackListener;
    private String videoId;
    private int positionMillis;
    /** SystemClock.uptimeMillis() when playback last (re)started at positionMillis; -1 when not playing. */
    private long playingSince = -1;
    private boolean started;
    private boolean released;

    /** Plays the loaded video from its current position; does nothing without a video or when playing. */
    public synchronized void i() {
        if (released || videoId == null || playingSince >= 0) {
            return;
        }
        if (positionMillis >= DURATION_MILLIS) {
            positionMillis = 0;
        }
        playingSince = SystemClock.uptimeMillis();
        mainHandler.postDelayed(endOfVideo, DURATION_MILLIS - positionMillis);
        final boolean first = !started;
        started = true;
        final n state = stateListener;
        final o playback = playbackListener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (first && state != null) state.videoStarted();
                if (playback != null) playback.playing();
            }
        });
    }

    /** Pauses playback, keeping the position. */
    public synchronized void pause() {
        if (released || playingSince < 0) {
            return;
        }
        positionMillis = getCurrentTimeMillis();
        playingSince = -1;
        mainHandler.removeCallbacks(endOfVideo);
        final o playback = playbackListener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (playback != null) playback.paused();
            }
        });
    }

    /** Stops for good: no more listener calls, the clock stops. */
    public synchronized void release() {
        if (playingSince >= 0) {
            positionMillis = getCurrentTimeMillis();
            playingSince = -1;
        }
        mainHandler.removeCallbacks(endOfVideo);
        released = true;
    }

    /** The video id last given to load, or null. */
    public synchronized String getVideoId() {
        return videoId;
    }

    public synchronized boolean isPlaying() {
        return playingSince >= 0;
    }

    public synchronized boolean isReleased() {
        return released;
    }

    /** The position in milliseconds: the last seek or pause point plus the time played since. */
    public synchronized int getCurrentTimeMillis() {
        if (playingSince < 0) {
            return positionMillis;
        }
        long now = positionMillis + (SystemClock.uptimeMillis() - playingSince);
        return (int) Math.min(now, DURATION_MILLIS);
    }

    /** DURATION_MILLIS once a video is loaded, else 0. */
    public synchronized int getDurationMillis() {
        return videoId == null ? 0 : DURATION_MILLIS;
    }

    synchronized void setStateListener(n listener) {
        stateListener = listener;
    }

    synchronized void setPlaybackListener(o listener) {
        playbackListener = listener;
    }

    /** Cues {@code id} at {@code startMillis}, stopped; reports onLoading then onLoaded(id). */
    synchronized void load(final String id, int startMillis) {
        if (released || id == null || id.isEmpty()) {
            return;
        }
        mainHandler.removeCallbacks(endOfVideo);
        videoId = id;
        positionMillis = clamp(startMillis);
        playingSince = -1;
        started = false;
        final n state = stateListener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (state != null) {
                    state.loading();
                    state.loaded(id);
                }
            }
        });
    }

    /** Moves to {@code millis} (kept within the video), playing on if it was playing. */
    synchronized void seekTo(int millis) {
        if (released || videoId == null) {
            return;
        }
        final int target = clamp(millis);
        positionMillis = target;
        if (playingSince >= 0) {
            playingSince = SystemClock.uptimeMillis();
            mainHandler.removeCallbacks(endOfVideo);
            mainHandler.postDelayed(endOfVideo, DURATION_MILLIS - target);
        }
        final o playback = playbackListener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (playback != null) playback.seekTo(target);
            }
        });
    }

    private synchronized void end() {
        if (released || playingSince < 0) {
            return;
        }
        positionMillis = DURATION_MILLIS;
        playingSince = -1;
        final n state = stateListener;
        final o playback = playbackListener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (playback != null) playback.stopped();
                if (state != null) state.videoEnded();
            }
        });
    }

    private static int clamp(int millis) {
        return Math.max(0, Math.min(millis, DURATION_MILLIS));
    }
}
