package app.ui.common

import android.os.Handler
import android.os.Looper
import `in`.calsanex.androidapp.room.db.ElmeVikDb
import `in`.calsanex.androidapp.ui.activity.VideoPlayerActivity

class VideoLoadTask(private val seriesId: String, internal val player: VideoPlayerActivity) : Runnable {

    /**
     * Seeking is posted to the main looper rather than run on this thread.
     */
    override fun run() {
        val episode = ElmeVikDb.getInstance(player.applicationContext).seriesDao.findEpisodeById(seriesId)
        // Resume from the saved position when there is one, otherwise just start playing
        if (episode?.playtime?.toIntOrNull()
                ?.let {
                    if (it > 0) {
                        Handler(Looper.getMainLooper()).post(SeekRunnable(it, this))
                    } else {
                        VideoPlayerActivity.getYouTubePlayer(player)?.play()
                    }
                } == null
        ) {
            VideoPlayerActivity.getYouTubePlayer(player)?.play()
        }
    }

}
