/*
 * Seeks the activity's YouTube player to the given position in milliseconds and starts playback;
 * when getYouTubePlayer returns null, it does nothing.
 */
package app.ui.common

import `in`.calsanex.androidapp.ui.activity.VideoPlayerActivity
import timber.log.Timber

class SeekRunnable(private val position: Int, private val owner: VideoLoadTask) : Runnable {

    override fun run() {
        val youTubePlayer = VideoPlayerActivity.getYouTubePlayer(owner.activity)
        youTubePlayer?.let {
            Timber.d("Seeking to $position")
            it.seekToMillis(position)
            it.play()
        }
    }

}
