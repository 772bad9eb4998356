// Stand-in for the YouTube Android Player API's player: a local player with no network or video.
// It remembers the video it was given, keeps a position that follows seeks plus the uptime clock
// while playing, ends after a fixed 10-minute duration, and reports every change to the registered
// listeners on the main looper, until it is released. Its methods may be called from any thread.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public final class LocalYouTubePlayer implements YouTubePlayer {

    /** The length every video is given, in milliseconds. */
    public static final int DURATION_MILLIS = 10 * 60 * 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable endOfVideo = new Runnable() {
        @Override
        public void run() {
            end();
        }
    };

    private PlayerStateChangeListener stateListener;
    private PlaybackEventListener playbackListener;
    private String videoId;
    private int positionMillis;
    /** SystemClock.uptimeMillis() when playback last (re)started at positionMillis; -1 when not playing. */
    private long playingSince = -1;
    private boolean started;
    private boolean released;

    /** Plays the cued video from its current position; does nothing without a video or when playing. */
    @Override
    public synchronized void play() {
        // Calls after release are ignored here, whereas the YouTube Android Player API throws
        // IllegalStateException for them.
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
        final PlayerStateChangeListener state = stateListener;
        final PlaybackEventListener playback = playbackListener;
        post(new Runnable() {
            @Override
            public void run() {
                if (first && state != null) state.onVideoStarted();
                if (playback != null) playback.onPlaying();
            }
        });
    }

    /** Pauses playback, keeping the position. */
    @Override
    public synchronized void pause() {
        if (released || playingSince < 0) {
            return;
        }
        positionMillis = getCurrentTimeMillis();
        playingSince = -1;
        mainHandler.removeCallbacks(endOfVideo);
        final PlaybackEventListener playback = playbackListener;
        post(new Runnable() {
            @Override
            public void run() {
                if (playback != null) playback.onPaused();
            }
        });
    }

    /** Stops for good: no more listener calls, the clock stops. */
    @Override
    public synchronized void release() {
        if (playingSince >= 0) {
            positionMillis = getCurrentTimeMillis();
            playingSince = -1;
        }
        mainHandler.removeCallbacks(endOfVideo);
        released = true;
    }

    /** The video id last cued, or null. */
    public synchronized String getVideoId() {
        return videoId;
    }

    @Override
    public synchronized boolean isPlaying() {
        return playingSince >= 0;
    }

    /** The position in milliseconds: the last seek or pause point plus the time played since. */
    @Override
    public synchronized int getCurrentTimeMillis() {
        if (playingSince < 0) {
            return positionMillis;
        }
        long now = positionMillis + (SystemClock.uptimeMillis() - playingSince);
        return (int) Math.min(now, DURATION_MILLIS);
    }

    /** DURATION_MILLIS once a video is cued, else 0. */
    @Override
    public synchronized int getDurationMillis() {
        return videoId == null ? 0 : DURATION_MILLIS;
    }

    @Override
    public synchronized void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        stateListener = listener;
    }

    @Override
    public synchronized void setPlaybackEventListener(PlaybackEventListener listener) {
        playbackListener = listener;
    }

    /** Cues {@code id} at {@code startMillis}, stopped; reports onLoading then onLoaded(id). */
    @Override
    public synchronized void cueVideo(final String id, int startMillis) {
        if (released || id == null || id.isEmpty()) {
            return;
        }
        mainHandler.removeCallbacks(endOfVideo);
        videoId = id;
        positionMillis = clamp(startMillis);
        playingSince = -1;
        started = false;
        final PlayerStateChangeListener state = stateListener;
        post(new Runnable() {
            @Override
            public void run() {
                if (state != null) {
                    state.onLoading();
                    state.onLoaded(id);
                }
            }
        });
    }

    /** Moves to {@code millis} (kept within the video), playing on if it was playing. */
    @Override
    public synchronized void seekToMillis(int millis) {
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
        final PlaybackEventListener playback = playbackListener;
        post(new Runnable() {
            @Override
            public void run() {
                if (playback != null) playback.onSeekTo(target);
            }
        });
    }

    private synchronized void end() {
        if (released || playingSince < 0) {
            return;
        }
        positionMillis = DURATION_MILLIS;
        playingSince = -1;
        final PlayerStateChangeListener state = stateListener;
        final PlaybackEventListener playback = playbackListener;
        post(new Runnable() {
            @Override
            public void run() {
                if (playback != null) playback.onStopped();
                if (state != null) state.onVideoEnded();
            }
        });
    }

    /** Runs {@code report} on the main looper unless the player is released by then. */
    private void post(final Runnable report) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (LocalYouTubePlayer.this) {
                    if (released) return;
                }
                report.run();
            }
        });
    }

    private static int clamp(int millis) {
        return Math.max(0, Math.min(millis, DURATION_MILLIS));
    }
}
