// Stand-in for the YouTube Android Player API's player-service interface (obfuscated name e) and
// its handle e.a.a, which the app reads from the player's field p.b and calls directly.
// Written in Kotlin because Java cannot declare a class `a` inside a class `a`.
package b.d.b.c.a.a

interface e {

    abstract class a : e {

        /** Forwards each call to the local player [player]; safe to call from any thread. */
        class a(private val player: p) : e.a() {

            /** Sets the listener for loading, start and end of the video. */
            fun a(listener: n?) = player.setStateListener(listener)

            /** Sets the listener for play, pause, stop and seek. */
            fun a(listener: o?) = player.setPlaybackListener(listener)

            /** Loads (cues) [videoId] at [startMillis]; playback starts with p.i(). */
            fun a(videoId: String?, startMillis: Int) = player.load(videoId, startMillis)

            /** Seeks to [millis]. */
            fun a(millis: Int) = player.seekTo(millis)

            /** The current position in milliseconds. */
            fun b(): Int = player.currentTimeMillis

            /** The duration of the loaded video in milliseconds (0 when none is loaded). */
            fun c(): Int = player.durationMillis
        }
    }
}
