package app.ui.common

import android.os.RemoteException
import b.d.b.c.a.a.e
import b.d.b.c.a.a.p
import com.google.android.youtube.player.internal.q
import `in`.calsanex.androidapp.ui.activity.VideoPlayerActivity
import timber.log.Timber

class SeekRunnable(private val position: Int, private val owner: VideoLoadTask) : Runnable {

    /**
     * Does nothing when no player is available, for example after the activity is gone.
     */
    override fun run() {
        val youTubePlayer = VideoPlayerActivity.getYouTubePlayer(owner.player)
        youTubePlayer?.let {
            Timber.d("Seeking to $position")
            val player = it as p
            // Remote failures of the embedded player surface as the library's runtime exception
            try {
                (player.b as e.a.a).a(position)
            } catch (e: RemoteException) {
                throw q(e)
            }
            player.i()
        }
    }

}
