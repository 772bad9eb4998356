/*
 * Drives the Home feed against the stub server and the stored history. It checks the category rows
 * the feed builds, how it recovers from a failed load, and where tapping a poster leads. Each row
 * is a CategoryFragment child of HomeFragment, so tests wait for the expected number before
 * reading their lists. Four rows come from the server, and a fifth is added at the front when
 * history holds played series.
 */
package `in`.calsanex.androidapp

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.discovery.ui.CategoryFragment
import app.discovery.ui.HomeFragment
import app.discovery.ui.SeriesDetailsFragment
import app.entity.EpisodeEntity
import app.entity.SeriesEntity
import `in`.calsanex.androidapp.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StubApiServer

@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTest() {
    private fun rows(main: MainActivity) =
        (shownFragment(main) as HomeFragment).childFragmentManager.fragments.filterIsInstance<CategoryFragment>()

    /**
     * Reads the adapter's titles rather than its views, so titles scrolled out of sight are
     * included.
     */
    private fun names(row: CategoryFragment) = (row.recyclerView!!.adapter as app.search.adapter.TitleAdapter).titles!!.map { it.label }

    @Test
    fun feedShowsEachCategoryAsATitledRowOfPosters() {
        val main = startMain()
        waitUntil { rows(main).size == 4 }
        val rows = rows(main)
        assertEquals(listOf("Trending Now", "New Releases", "Feel-Good Picks", "Critics' Top Rated"),
            rows.map { it.view!!.findViewById<TextView>(R.id.tv_title).text.toString() })
        val first = rows[0].recyclerView!!
        assertEquals(LinearLayoutManager.HORIZONTAL, (first.layoutManager as LinearLayoutManager).orientation)
        assertEquals(6, first.adapter!!.itemCount)
        assertEquals("The Chai Break", first.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_title).text)
    }

    @Test
    fun failedLoadShowsTheErrorAndPullingReloads() {
        val port = server.port()
        // Stopped before startMain, so the very first feed request fails.
        server.stop()
        val main = try {
            val main = startMain()
            waitUntil { main.findViewById<TextView>(R.id.tv_error).isShown }
            assertTrue(main.findViewById<SwipeRefreshLayout>(R.id.pull_to_refresh).isEnabled)
            assertTrue(main.findViewById<TextView>(R.id.tv_pull_to_refresh).isShown)
            main
        } finally {
            // Restarted inside finally on the saved port, so the pull below and later tests reach
            // it at the same base URL.
            server = StubApiServer.start(port)
        }
        val refresh = main.findViewById<SwipeRefreshLayout>(R.id.pull_to_refresh)
        refresh.isRefreshing = true
        // Setting isRefreshing does not call the listener. So the private mListener is fetched by
        // reflection and called as a swipe would call it.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitUntil { rows(main).size == 4 }
        assertFalse(main.findViewById<TextView>(R.id.tv_error).isShown)
        // After a successful reload, pull-to-refresh is switched off again; it was enabled for the
        // error state.
        assertFalse(refresh.isEnabled)
    }

    @Test
    fun continueWatchingShowsPlayedSeriesFirstNewestFirst() {
        inBackground {
            // Three played series with timestamps 1000, 3000 and 2000, each with one played
            // episode.
            listOf("101" to 1000L, "104" to 3000L, "106" to 2000L).forEach { (id, time) ->
                db.historyDao.save(SeriesEntity(id, "slug-$id", "Series $id", null, null, 1, false, time))
                db.episodeDao.insert(EpisodeEntity("link", "e$id", "100", "50", true, id, time))
            }
            // Series 102 has the newest timestamp, 9000, but no episode, so it must not appear in
            // the row.
            db.historyDao.save(SeriesEntity("102", "slug-102", "Never played", null, null, 1, false, 9000L))
        }
        val main = startMain()
        waitUntil { rows(main).size == 5 }
        val first = rows(main)[0]
        assertEquals(app.getString(R.string.continue_playing), first.category.name)
        // Newest first: 104 at 3000, then 106 at 2000, then 101 at 1000.
        assertEquals(listOf("Series 104", "Series 106", "Series 101"), names(first))
    }

    @Test
    fun tappingATitleOpensItsDetails() {
        val main = startMain()
        waitUntil { rows(main).size == 4 }
        val row = rows(main)[1].recyclerView!!
        // Position 1 of the New Releases row, which the stub server backs with the cricket-gully
        // url.
        row.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitUntil { shownFragment(main) is SeriesDetailsFragment }
        val details = shownFragment(main) as SeriesDetailsFragment
        assertEquals("cricket-gully", SeriesDetailsFragment.getTitle(details)!!.url)
    }
}
