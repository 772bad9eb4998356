/*
 * Drives the video flow from tap to database. A title is tapped on the home screen or its details,
 * the started Intent is checked, and then VideoPlayerActivity is launched with that Intent. The
 * main looper is advanced so the player starts and the app writes episode and series rows. Tests
 * read those rows through inBackground and repeat checks with waitUntil, moving the looper clock
 * forward where saved positions must grow. A static failure setting on YouTubePlayerView steers
 * the player into its error paths and is cleared after every test, so no test depends on another's
 * order.
 */
package `in`.calsanex.androidapp

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.discovery.ui.CategoryFragment
import app.discovery.ui.HomeFragment
import app.discovery.ui.SeriesDetailsFragment
import app.entity.EpisodeEntity
import app.entity.SeriesEntity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayerView
import `in`.calsanex.androidapp.ui.activity.MainActivity
import `in`.calsanex.androidapp.ui.activity.VideoPlayerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlaybackTest : AppTest() {
    @After
    fun playerStartsAgain() {
        YouTubePlayerView.simulatedFailure = null
    }

    /**
     * Waits for at least four CategoryFragment children of HomeFragment and returns them in
     * fragment-manager order; callers index this list by row, so row 2 is the third category
     * found.
     */
    private fun rows(main: MainActivity): List<CategoryFragment> {
        val home = shownFragment(main) as HomeFragment
        waitUntil { home.childFragmentManager.fragments.filterIsInstance<CategoryFragment>().size >= 4 }
        return home.childFragmentManager.fragments.filterIsInstance<CategoryFragment>()
    }

    /** Opens the details of the Home title at [position] of row [row]. */
    private fun openDetails(main: MainActivity, row: Int, position: Int): SeriesDetailsFragment {
        // The holder at position must already be laid out or the !! throws; the wait that follows
        // needs the Watch Now button shown, meaning the details view is bound and not merely
        // swapped in.
        rows(main)[row].recyclerView!!.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        waitUntil { (shownFragment(main) as? SeriesDetailsFragment)?.view?.findViewById<View>(R.id.btn_watch_now)?.isShown == true }
        return shownFragment(main) as SeriesDetailsFragment
    }

    /**
     * The episode at adapter position 0 of the season list; callers look up its play button.
     */
    private fun firstEpisode(details: SeriesDetailsFragment) =
        details.view!!.findViewById<RecyclerView>(R.id.season_details_recycler_view).findViewHolderForAdapterPosition(0)!!.itemView

    private fun play(intent: Intent): VideoPlayerActivity {
        val player = launch(VideoPlayerActivity::class.java, intent)
        // Idling once runs the work posted during launch, such as player start-up or its failure
        // dialog, before the caller inspects the activity.
        shadowOf(Looper.getMainLooper()).idle()
        return player
    }

    /**
     * Null until the view has a player, which is why callers check isPlaying with a safe call.
     */
    private fun VideoPlayerActivity.player() = findViewById<YouTubePlayerView>(R.id.youtube_view).player

    @Test
    fun playingAnEpisodeSavesItsPositionAndTheSeriesProgress() {
        val main = startMain()
        firstEpisode(openDetails(main, 2, 1)).findViewById<View>(R.id.btn_play).performClick()  // The Chai Break S3E1
        // nextStartedActivity hands over the recorded Intent once, so it is kept and passed to
        // play.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, intent.component!!.className)
        assertEquals("YBV097shZXG", intent.getStringExtra("VIDEO_KEY"))
        assertEquals("101301", intent.getStringExtra("EPISODE_ID"))
        // The episode row appears before the player is opened, so it is written when play is
        // tapped.
        waitUntil { inBackground { db.episodeDao.findEpisodeById("101301") } != null }

        val activity = play(intent)
        waitUntil { activity.player()?.isPlaying == true }
        assertEquals("YBV097shZXG", activity.player()!!.videoId)
        waitUntil { inBackground { db.episodeDao.findEpisodeById("101301") }!!.isPlayed }
        waitUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))  // the saves follow the clock
            // Each pass moves the clock one second; the loop ends once at least 5000 ms, five
            // seconds of playback, is stored.
            inBackground { db.episodeDao.findEpisodeById("101301") }!!.playtime!!.toInt() >= 5000
        }
        val episode = inBackground { db.episodeDao.findEpisodeById("101301") }!!
        // 600000 ms is ten minutes, stored as a string like playtime.
        assertEquals("600000", episode.duration)
        val series = inBackground { db.historyDao.findSeriesById("101") }!!
        assertEquals("101301", series.currentEpisodeId)
        // Season 3 matches the S3E1 episode that was played.
        assertEquals(3, series.season)
        assertTrue(series.timestamp > 0)
        assertEquals(listOf("101"), inBackground { db.historyDao.getRecentlyWatchedSeries() }.map { it.id })

        // Leaving the app pauses the video; back in it, the saves go on as the user plays on.
        controllerOf(activity).pause().stop().restart().resume()
        activity.player()!!.play()
        // Baseline taken after the lifecycle round trip; the wait below needs five more seconds on
        // top of it, so saves made before leaving cannot satisfy it.
        val saved = inBackground { db.episodeDao.findEpisodeById("101301") }!!.playtime!!.toInt()
        waitUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            inBackground { db.episodeDao.findEpisodeById("101301") }!!.playtime!!.toInt() >= saved + 5000
        }
    }

    @Test
    fun playingAgainResumesFromTheSavedPosition() {
        // Seeds the series and a played episode with 120000 ms (two minutes) of 600000 already
        // watched.
        inBackground {
            db.historyDao.save(SeriesEntity("101", "the-chai-break", "The Chai Break", null, null, 3, false, 1L))
            db.episodeDao.insert(EpisodeEntity("link", "101301", "600000", "120000", true, "101", 1L))
        }
        val activity = play(Intent(app, VideoPlayerActivity::class.java).putExtra("VIDEO_KEY", "YBV097shZXG").putExtra("EPISODE_ID", "101301"))
        waitUntil { activity.player()?.isPlaying == true }
        // Playback must begin from the saved 120000 ms, so the position is at least that once
        // playing.
        assertTrue(activity.player()!!.currentTimeMillis >= 120000)
    }

    @Test
    fun anInlineHomeTitlePlaysAtOnceAndIsStored() {
        val main = startMain()
        // Row 0's first title starts the player directly from the home screen instead of opening
        // details.
        rows(main)[0].recyclerView!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()  // The Chai Break S3E1, inline
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, intent.component!!.className)
        assertEquals("YBV097shZXG", intent.getStringExtra("VIDEO_KEY"))
        assertTrue(shownFragment(main) is HomeFragment)
        // Both rows are written in the background after the tap, hence the wait.
        waitUntil { inBackground { db.historyDao.findSeriesById("101") != null && db.episodeDao.findEpisodeById("101301") != null } }
    }

    @Test
    fun theTrailerPlaysAndSavesNothing() {
        val main = startMain()
        // Same series as the first test, row 2 position 1, but through its trailer button.
        openDetails(main, 2, 1).view!!.findViewById<View>(R.id.btn_play_trailer).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals("m0xVQzJXtw3", intent.getStringExtra("VIDEO_KEY"))
        // The trailer Intent carries no episode id; the checks below expect no row under the video
        // key and an empty recently watched list.
        assertNull(intent.getStringExtra("EPISODE_ID"))
        val activity = play(intent)
        waitUntil { activity.player()?.isPlaying == true }
        // Twelve seconds of clock are well past the five the first test needed for a save to
        // appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12))
        assertNull(inBackground { db.episodeDao.findEpisodeById("m0xVQzJXtw3") })
        assertTrue(inBackground { db.historyDao.getRecentlyWatchedSeries() }.isEmpty())
    }

    @Test
    fun anEpisodeOutsideYouTubeOpensAsAWebPage() {
        val main = startMain()
        val details = openDetails(main, 0, 2)  // The Monsoon Files, season 2: its first episode is not on YouTube
        firstEpisode(details).findViewById<View>(R.id.btn_play).performClick()
        val intent = shadowOf(main).nextStartedActivity
        // An ACTION_VIEW Intent with the episode's web address is started in place of the player.
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://www.example-stream.example/watch/123", intent.dataString)
    }

    @Test
    fun aPlayerThatFailsToStartShowsTheDialogOrTheToast() {
        val intent = Intent(app, VideoPlayerActivity::class.java).putExtra("VIDEO_KEY", "YBV097shZXG")
        // SERVICE_MISSING leads to a dialog offering the YouTube app, NETWORK_ERROR to a toast
        // naming the error.
        YouTubePlayerView.simulatedFailure = YouTubeInitializationResult.SERVICE_MISSING
        play(intent)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("Get YouTube App", shadowOf(dialog).title)
        YouTubePlayerView.simulatedFailure = YouTubeInitializationResult.NETWORK_ERROR
        play(intent)
        // The toast text is the player_error string formatted with the result's enum name.
        assertEquals(app.getString(R.string.player_error, "NETWORK_ERROR"), ShadowToast.getTextOfLatestToast())
    }
}
