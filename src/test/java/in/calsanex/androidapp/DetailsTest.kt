/*
 * Drives the series details screen from a tap on a Home poster through its controls. It checks
 * what the screen shows against the stub server's data and the stored history. openDetails is the
 * shared entry point: it waits for Home's rows, taps a poster, then waits for the watch button,
 * which shows only once the details have loaded. Tests that store history write it before
 * startMain, so the screen finds it on first load.
 */
package `in`.calsanex.androidapp

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.discovery.ui.CategoryFragment
import app.discovery.ui.HomeFragment
import app.discovery.ui.PlotFragment
import app.discovery.ui.SeriesDetailsFragment
import app.entity.EpisodeEntity
import app.entity.SeriesEntity
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import `in`.calsanex.androidapp.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DetailsTest : AppTest() {
    /** Opens the title at [position] of the Home row [row] and waits for its details and episodes. */
    private fun openDetails(row: Int = 0, position: Int = 0): Pair<MainActivity, SeriesDetailsFragment> {
        val main = startMain()
        val home = shownFragment(main) as HomeFragment
        // Rows are child fragments added as the feed arrives, so there must be more of them than
        // row before indexing.
        waitUntil { home.childFragmentManager.fragments.filterIsInstance<CategoryFragment>().size > row }
        val list = home.childFragmentManager.fragments.filterIsInstance<CategoryFragment>()[row].recyclerView!!
        // The holder must already be laid out; a position off screen gives null and fails here.
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        waitUntil { (shownFragment(main) as? SeriesDetailsFragment)?.view?.findViewById<View>(R.id.btn_watch_now)?.isShown == true }
        return main to shownFragment(main) as SeriesDetailsFragment
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun episodes(details: SeriesDetailsFragment) = details.view!!.findViewById<RecyclerView>(R.id.season_details_recycler_view)

    @Test
    fun detailsShowTheTitleItsSeasonsAndEpisodes() {
        val (_, details) = openDetails(2, 1)  // Feel-Good Picks: The Chai Break, 3 seasons
        val view = details.view!!
        assertEquals("The Chai Break", view.text(R.id.tv_title))
        assertEquals("Comedy | Family", view.text(R.id.tv_genre))
        assertTrue(view.text(R.id.tv_plot).isNotEmpty())
        assertTrue(view.findViewById<ImageButton>(R.id.btn_play_trailer).isShown)
        val spinner = view.findViewById<Spinner>(R.id.spinner_season)
        // Three seasons are offered but the list holds only two episodes, because the screen opens
        // on Season 3, as the S3 prefix below shows.
        assertEquals(listOf("Season 1", "Season 2", "Season 3"), (0 until spinner.count).map { spinner.getItemAtPosition(it) })
        val list = episodes(details)
        assertEquals(2, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(row.text(R.id.tv_title).startsWith("S3| E1| "))
        assertEquals("24:00", row.text(R.id.tv_runtime))
    }

    @Test
    fun failedLoadShowsTheErrorState() {
        val main = startMain()
        val home = shownFragment(main) as HomeFragment
        waitUntil { home.childFragmentManager.fragments.filterIsInstance<CategoryFragment>().isNotEmpty() }
        // The port is saved so the restart in finally serves the base URL the app already uses.
        val port = server.port()
        server.stop()
        try {
            home.childFragmentManager.fragments.filterIsInstance<CategoryFragment>()[0].recyclerView!!
                .findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            waitUntil { (shownFragment(main) as? SeriesDetailsFragment)?.view?.findViewById<View>(R.id.tv_error)?.isShown == true }
            // The watch button stays hidden when loading fails, which is why openDetails waits on
            // it.
            assertFalse(shownFragment(main)!!.view!!.findViewById<View>(R.id.btn_watch_now).isShown)
        } finally {
            // Restarts the server on the saved port and stores it back into the shared field for
            // later tests.
            server = server.javaClass.getMethod("start", Int::class.java).invoke(null, port) as server.StubApiServer
        }
    }

    @Test
    fun pickingASeasonLoadsItsEpisodes() {
        val (_, details) = openDetails(2, 1)
        // Position 0 switches the list from the opened Season 3 to Season 1.
        details.view!!.findViewById<Spinner>(R.id.spinner_season).setSelection(0)
        // Waits for both the count and a laid-out first row, since the adapter can update before
        // layout happens.
        waitUntil { episodes(details).adapter!!.itemCount == 3 && episodes(details).findViewHolderForAdapterPosition(0) != null }
        assertEquals("S1| E1| Cutting Chai", episodes(details).findViewHolderForAdapterPosition(0)!!.itemView.text(R.id.tv_title))
    }

    @Test
    fun readMoreOpensThePlot() {
        val (main, details) = openDetails(2, 1)
        val plot = details.view!!.text(R.id.tv_plot)
        details.view!!.findViewById<View>(R.id.tv_plot).performClick()
        waitUntil { shownFragment(main) is PlotFragment && shownFragment(main)!!.view != null }
        assertEquals(plot, shownFragment(main)!!.view!!.text(R.id.tv_plot))
        assertEquals("Plot", main.supportActionBar!!.title)
    }

    @Test
    fun watchNowPlaysTheFirstEpisode() {
        val (main, details) = openDetails(2, 1)
        val button = details.view!!.findViewById<Button>(R.id.btn_watch_now)
        // With no stored history, the button names season 03, episode 01, passed zero-padded to
        // the string resource.
        assertEquals(app.getString(R.string.watch_now, "03", "01"), button.text)
        button.performClick()
        // Robolectric records started activities instead of running them, so the player's intent
        // is read back from the shadow.
        val started = shadowOf(main).nextStartedActivity
        assertEquals("YBV097shZXG", started.getStringExtra("VIDEO_KEY"))
        assertEquals("101301", started.getStringExtra("EPISODE_ID"))
    }

    @Test
    fun continueWatchingNamesTheStoredEpisodeAndShowsItsProgress() {
        inBackground {
            // Series 101 is stored with episode 101302 as its current episode, season 3, and not
            // on the watchlist.
            db.historyDao.save(SeriesEntity("101", "the-chai-break", "The Chai Break", null, "101302", 3, false, 5L))
            // The episode is marked played with 250 of 1000 watched, which the ring is expected to
            // show as 25.
            db.episodeDao.insert(EpisodeEntity("link", "101302", "1000", "250", true, "101", 5L))
        }
        val (_, details) = openDetails(0, 0)  // the Continue watching row
        val button = details.view!!.findViewById<Button>(R.id.btn_watch_now)
        // Polled rather than asserted at once, because openDetails only waits for the button to
        // show.
        waitUntil { button.text == app.getString(R.string.continue_watching, "03", "02") }
        val ring = details.view!!.findViewById<CircularProgressBar>(R.id.cpb_watch_now)
        waitUntil { ring.progress == 25f }
    }

    @Test
    fun watchlistButtonStoresTheFlagAndSwitchesItsLook() {
        val (_, details) = openDetails(2, 1)
        val button = details.view!!.findViewById<Button>(R.id.btn_add_to_watched_list)
        // Waits for the series row to be stored, so the first click toggles an existing entry.
        waitUntil { inBackground { db.historyDao.findSeriesById("101") } != null }
        // The text color is the visible sign of the flag; it is recorded here to compare against
        // after each click.
        val plain = button.currentTextColor
        button.performClick()
        // The stored flag and the color must both change. The flag is read through the worker
        // because Room refuses the main thread.
        waitUntil { inBackground { db.historyDao.findSeriesById("101")!!.watchlist } && button.currentTextColor != plain }
        button.performClick()
        waitUntil { !inBackground { db.historyDao.findSeriesById("101")!!.watchlist } && button.currentTextColor == plain }
    }

    @Test
    fun shareOpensAChooserWithTheNameAndLink() {
        val (main, details) = openDetails(2, 1)
        details.view!!.findViewById<View>(R.id.btn_share).performClick()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains("The Chai Break") && text.contains("/show/the-chai-break"))
    }

    @Test
    fun episodeSynopsisExpandsAndCollapses() {
        val (_, details) = openDetails(2, 1)
        val row = episodes(details).findViewHolderForAdapterPosition(0)!!.itemView
        val overview = row.findViewById<TextView>(R.id.tv_overview)
        // The synopsis starts hidden, and the same button both expands and collapses it.
        row.findViewById<View>(R.id.btn_collapse).performClick()
        assertTrue(overview.isShown)
        assertEquals("A year later the friends try to reunite at the old corner.", overview.text)
        row.findViewById<View>(R.id.btn_collapse).performClick()
        assertFalse(overview.isShown)
    }
}
