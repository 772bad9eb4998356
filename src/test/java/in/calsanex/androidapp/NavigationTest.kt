/*
 * Checks navigation between the app's screens, and the request layer beneath them. UI tests start
 * from the main screen and wait for fragment changes. Request tests call ApiClient's service
 * directly on a worker through inBackground. They then read the raw OkHttp response, whose
 * networkResponse is null when the cache answered without the server.
 */
package `in`.calsanex.androidapp

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.widget.Button
import androidx.appcompat.app.ActionBar
import app.discovery.ui.BrowseMoreCategoryFragment
import app.discovery.ui.CategoryFragment
import app.discovery.ui.HomeFragment
import app.discovery.ui.SearchFragment
import app.discovery.ui.SeriesDetailsFragment
import app.entity.EpisodeEntity
import app.entity.SeriesEntity
import app.network.ApiClient
import com.google.android.material.bottomnavigation.BottomNavigationView
import `in`.calsanex.androidapp.ui.activity.MainActivity
import `in`.calsanex.androidapp.ui.activity.WebPageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StubApiServer

@RunWith(RobolectricTestRunner::class)
class NavigationTest : AppTest() {
    private fun rows(main: MainActivity, count: Int): List<CategoryFragment> {
        val home = shownFragment(main) as HomeFragment
        // Waits for exactly count rows, which also lets a test wait for a row to disappear.
        waitUntil { home.childFragmentManager.fragments.filterIsInstance<CategoryFragment>().size == count }
        return home.childFragmentManager.fragments.filterIsInstance<CategoryFragment>()
    }

    private fun titlesOf(row: CategoryFragment) = row.adapter.titles!!.map { it.label }

    private fun upShown(main: MainActivity) = main.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0

    @Test
    fun moreOpensTheCategoryAsAGridPageByPage() {
        val main = startMain()
        val row = rows(main, 4)[0]  // Trending Now: 6 titles, 4 a page
        val more = row.view!!.findViewById<Button>(R.id.button_more)
        more.performClick()
        // The spinner shows right after the tap, before the grid's first page arrives.
        assertTrue(row.view!!.findViewById<View>(R.id.progress_bar_more).isShown)
        waitUntil { shownFragment(main) is BrowseMoreCategoryFragment && shownFragment(main)!!.view != null }
        val grid = shownFragment(main) as BrowseMoreCategoryFragment
        assertEquals("Trending Now", main.supportActionBar!!.title)
        // The first page holds 4 of the 6 titles.
        assertEquals(4, grid.adapter.itemCount)
        // Scrolling well past the end makes the grid request the next page, which adds the
        // remaining 2 titles.
        grid.recyclerView!!.scrollBy(0, 5000)
        waitUntil { grid.adapter.itemCount == 6 }
        // By the time all 6 titles are in, SeriesPageCallback has marked that no further page is
        // to be fetched.
        assertTrue(grid.isNoLink)
    }

    @Test
    fun longPressThenTapRemovesATitleAndTheLastTakesTheListAlong() {
        inBackground {
            // Two played series, with 104 newer than 101, so 104 sits at position 0.
            listOf("101" to 1L, "104" to 2L).forEach { (id, time) ->
                db.historyDao.save(SeriesEntity(id, "slug", "Series $id", null, null, 1, false, time))
                db.episodeDao.insert(EpisodeEntity("link", "e$id", "100", "50", true, id, time))
            }
        }
        val main = startMain()
        val row = rows(main, 5)[0]
        val list = row.recyclerView!!
        // A long press turns on delete mode, shown by the delete icon on the row.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        waitUntil { list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_delete).isShown }
        // In delete mode a tap removes the title from the row and from the database, instead of
        // opening it.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitUntil { titlesOf(row) == listOf("Series 101") && list.adapter!!.itemCount == 1 }
        assertNull(inBackground { db.historyDao.findSeriesById("104") })
        // Removing the last title removes the whole row, leaving the four server rows.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitUntil { rows(main, 4).none { it === row } }
        assertTrue(inBackground { db.historyDao.getRecentlyWatchedSeries() }.isEmpty())
    }

    @Test
    fun theTopMenuOpensThePagesAndSharesTheApp() {
        val main = startMain()
        // Each menu item starts an activity that Robolectric records; nextStartedActivity reads
        // them back in order.
        shadowOf(main).clickMenuItem(R.id.menu_item_privacy_policy)
        assertEquals("http://seriesapp.example/page/privacy-policy.html", shadowOf(main).nextStartedActivity.getStringExtra("ARG_URL"))
        shadowOf(main).clickMenuItem(R.id.menu_terms)
        val terms = shadowOf(main).nextStartedActivity
        assertEquals(WebPageActivity::class.java.name, terms.component!!.className)
        assertEquals("http://seriesapp.example/page/tos.html", terms.getStringExtra("ARG_URL"))
        shadowOf(main).clickMenuItem(R.id.menu_item_share)
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Download #SeriesApp"))
        // Started without ARG_URL, WebPageActivity finishes at once.
        assertTrue(launch(WebPageActivity::class.java).isFinishing)
    }

    @Test
    fun aLinkToATitleOpensItsDetails() {
        // A VIEW intent whose path names a show opens that show's details directly.
        val main = startMain(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.titlehub.example/show/night-shift")))
        waitUntil { (shownFragment(main) as? SeriesDetailsFragment)?.view?.findViewById<View>(R.id.btn_watch_now)?.isShown == true }
        assertEquals("Night Shift", SeriesDetailsFragment.getTitle(shownFragment(main) as SeriesDetailsFragment)!!.label)
    }

    @Test
    fun backReturnsToTheScreenBeforeWithItsTab() {
        val main = startMain()
        val nav = main.findViewById<BottomNavigationView>(R.id.navigation)
        // Row 1, position 1 opens a details screen from Home, and that screen shows the Up arrow.
        rows(main, 4)[1].recyclerView!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitUntil { (shownFragment(main) as? SeriesDetailsFragment)?.view?.findViewById<View>(R.id.btn_watch_now)?.isShown == true }
        assertTrue(upShown(main))
        main.findViewById<View>(R.id.navigation_search).performClick()
        waitUntil { shownFragment(main) is SearchFragment }
        assertEquals(R.id.navigation_search, nav.selectedItemId)
        // Back first returns from Search to the details screen and reselects Home, the tab the
        // details were opened under.
        main.onBackPressed()
        waitUntil { shownFragment(main) is SeriesDetailsFragment }
        assertEquals(R.id.navigation_home, nav.selectedItemId)
        main.onBackPressed()
        waitUntil { shownFragment(main) is HomeFragment }
        assertEquals(R.id.navigation_home, nav.selectedItemId)
        assertFalse(main.isFinishing)
    }

    @Test
    fun backOnTheFirstScreenLeavesTheApp() {
        val main = startMain()
        // With nothing on the back stack, back finishes the activity.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun requestsCarryTheCommonParametersAndTheToken() {
        // getElmeVik builds an ordinary request, which must carry sonj=1 and lc=1 and, while no
        // token is set, no token.
        val url = inBackground { ApiClient.getApiService().getElmeVik("night-shift").execute() }.raw().request().url()
        assertEquals("1", url.queryParameter("sonj"))
        assertEquals("1", url.queryParameter("lc"))
        assertNull(url.queryParameter("token"))
        // The token is a static setting of ApiClient; finally clears it so other tests send none.
        ApiClient.setAuthToken("t0k3n")
        try {
            assertEquals("t0k3n", inBackground { ApiClient.getApiService().trendingSearch().execute() }.raw().request().url().queryParameter("token"))
            // Unlike the other calls here, login is built without lc.
            val login = inBackground { ApiClient.getApiService().login("u", "t", 1, null).execute() }.raw().request().url()
            assertNull(login.queryParameter("lc"))
        } finally {
            ApiClient.setAuthToken(null)
        }
    }

    @Test
    fun categoriesAndTrendingComeFromTheCacheAndOfflineToo() {
        val api = ApiClient.getApiService()
        // The first category request goes to the server, and the second is answered from the
        // cache, leaving networkResponse null.
        assertNotNull(inBackground { api.getCategoryList().execute() }.raw().networkResponse())
        assertNull(inBackground { api.getCategoryList().execute() }.raw().networkResponse())
        // Fetched once so it is cached for the offline check below.
        inBackground { api.trendingSearch().execute() }
        // Details requests reach the server both times, so they are not answered from the cache.
        assertNotNull(inBackground { api.getElmeVik("night-shift").execute() }.raw().networkResponse())
        assertNotNull(inBackground { api.getElmeVik("night-shift").execute() }.raw().networkResponse())

        val port = server.port()
        server.stop()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network and no server, the cached category list and trending results are
        // still expected to come back.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        try {
            assertEquals(4, inBackground { api.getCategoryList().execute() }.body()!!.result!!.size)
            assertTrue(inBackground { api.trendingSearch().execute() }.isSuccessful)
            // With no cached details for this title, the call completes with status 504 instead of
            // throwing.
            assertEquals(504, inBackground { api.getElmeVik("cricket-gully").execute() }.code())
        } finally {
            // Restarted on the saved port, so later tests keep the same base URL.
            server = StubApiServer.start(port)
        }
    }
}
