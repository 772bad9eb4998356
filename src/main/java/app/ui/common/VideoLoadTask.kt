/*
 * Looks up an episode by id and resumes its YouTube playback. A positive saved playtime is passed
 * to SeekRunnable, which is posted to the main looper; otherwise playback simply starts.
 */
package app.ui.common

import android.os.Handler
import android.os.Looper
import `in`.calsanex.androidapp.room.db.ElmeVikDb
import `in`.calsanex.androidapp.ui.activity.VideoPlayerActivity

class VideoLoadTask(private val episodeId: String, internal val activity: VideoPlayerActivity) : Runnable {

    override fun run() {
        val episode = ElmeVikDb.getInstance(activity.applicationContext).episodeDao.findEpisodeById(episodeId)
        // Resume from the saved position when there is one, otherwise just start playing
        if (episode?.playtime?.toIntOrNull()
                ?.let {
                    if (it > 0) {
                        Handler(Looper.getMainLooper()).post(SeekRunnable(it, this))
                    } else {
                        VideoPlayerActivity.getYouTubePlayer(activity)?.play()
                    }
                } == null
        ) {
            // Reached when the episode is missing or its playtime is null or not an integer, such
            // as "abc", because let is then skipped and the whole expression is null.
            VideoPlayerActivity.getYouTubePlayer(activity)?.play()
        }
    }

}
