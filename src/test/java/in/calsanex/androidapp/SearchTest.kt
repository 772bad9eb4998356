/*
 * Exercises the Search tab: the trending and recommended listing with paging and a banner ad, the
 * sort popup, live suggestions for typed text, and the listings opened from a feeling, a trending
 * entry or View all. Rows of every kind are read as plain text through the text and shown helpers,
 * so assertions compare lists of strings. Helpers wait until the shown SearchFragment has a
 * seriesAdapter before reading it, and type waits until the suggestion list is visible with the
 * expected row count because suggestions arrive later than the keystroke. Listing addresses are
 * built from the AppTest server's base URL.
 */
package `in`.calsanex.androidapp

import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import app.discovery.ui.HomeFragment
import app.discovery.ui.SearchFragment
import app.discovery.ui.SeriesDetailsFragment
import app.discovery.ui.ViewAllSeriesFragment
import app.search.CacheHelper
import app.search.FeelingsSuggestions
import app.search.adapter.AutoSuggestAdapter
import `in`.calsanex.androidapp.data.model.TAutoSuggestItem
import com.google.android.gms.ads.AdView
import `in`.calsanex.androidapp.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchTest : AppTest() {
    /**
     * The four titles of the first page in the default Recommended order; other listings are
     * compared with it.
     */
    private val firstPage = listOf("The Chai Break", "Hostel Diaries", "The Monsoon Files", "Startup Saga")

    private fun openSearch(main: MainActivity): SearchFragment {
        main.findViewById<View>(R.id.navigation_search).performClick()
        return awaitListing(main)
    }

    private fun awaitListing(main: MainActivity): SearchFragment {
        // Ends when the shown fragment is a SearchFragment with its seriesAdapter set, which also
        // covers the transaction after a navigation tap.
        waitUntil { (shownFragment(main) as? SearchFragment)?.seriesAdapter != null }
        return shownFragment(main) as SearchFragment
    }

    /**
     * Titles held in the adapter's data, including ones not laid out on screen.
     */
    private fun titles(search: SearchFragment) = search.seriesAdapter!!.getData().result!!.map { it.label }

    /** The text of a row (the fallback row as "[clear]", for its clear button). */
    private fun text(row: View) = listOf(android.R.id.text1, R.id.tv_title, R.id.tv_feeling, R.id.tv_auto_suggest_title)
        .firstNotNullOfOrNull { row.findViewById<TextView>(it)?.text?.toString() }
        ?: if (row.findViewById<View>(R.id.btn_clear_filters) != null) "[clear]" else null

    /** The rows the list has laid out. */
    private fun shown(list: ViewGroup) = (0 until list.childCount).map { text(list.getChildAt(it)) }

    /** Types [query], waits until the suggestion list shows [rows] rows and returns all of them. */
    private fun type(search: SearchFragment, query: String, rows: Int): List<String?> {
        // false sets the text without submitting it, as typing would.
        search.searchView!!.setQuery(query, false)
        val list = search.listView!!
        waitUntil { list.isShown && list.adapter.count == rows && list.childCount > 0 }
        // Rows are built fresh from the adapter rather than read from children, so rows not yet
        // laid out are counted too.
        return (0 until rows).map { text(list.adapter.getView(it, null, list)) }
    }

    @Test
    fun searchShowsTrendingThenTheRecommendedListingPageByPage() {
        val search = openSearch(startMain())
        val list = search.recyclerView!!
        // Trending header, three trending titles, three feeling tags, then the listing header.
        assertEquals(listOf("Trending now", "The Chai Break", "Night Shift", "The Monsoon Files", "#Nostalgic", "#Happy", "#Thrilled",
            "Recommended Web Series"), shown(list).take(8))
        assertEquals("Recommended", list.findViewById<TextView>(R.id.cvtv_sort).text)
        assertEquals(firstPage, titles(search))
        // Scrolling far down reaches the end of the list, which asks for the next page.
        list.scrollBy(0, 5000)
        waitUntil { titles(search).size == 8 }
        assertEquals(listOf("Grandma's Kitchen", "Night Shift", "Cricket Gully", "Long Distance"), titles(search).drop(4))
        // After two pages exactly one ad view exists.
        assertTrue(search.seriesAdapter!!.adViews.values.single() is AdView) // the banner between the pages
        assertTrue(search.isLastPage)
        // On the last page a further scroll starts no load.
        list.scrollBy(0, 5000)
        assertFalse(search.isLoading)
    }

    @Test
    fun choosingASortOrderReloadsTheListingInThatOrder() {
        val search = openSearch(startMain())
        val sort = search.recyclerView!!.findViewById<TextView>(R.id.cvtv_sort)
        sort.performClick()
        // The popup lists the discovery_sort_options strings in array order.
        val options = shadowOf(app).latestPopupWindow.contentView as ListView
        assertEquals(app.resources.getStringArray(R.array.discovery_sort_options).toList(),
            (0 until options.adapter.count).map { options.adapter.getItem(it) })
        // Picking index 1, Newest, empties the titles and shows the progress bar until the
        // reordered page arrives.
        options.performItemClick(options.getChildAt(1), 1, 1)
        assertEquals(emptyList<String>(), titles(search))
        assertTrue(search.progressBar!!.isShown)
        waitUntil { titles(search).size == 4 }
        assertEquals(listOf("Startup Saga", "Cricket Gully", "Night Shift", "The Monsoon Files"), titles(search))
        assertEquals("Newest", sort.text)
    }

    @Test
    fun typingSuggestsFeelingsAndSeriesOrTheFallbackRow() {
        val search = openSearch(startMain())
        assertEquals(listOf("Search results", "#Innocent", "#Insightful", "#Inspiring", "#Intense", "#Intimate", "#Intriguing"),
            type(search, "in", 7))
        // "ha" matches one feeling and one series, shown with its year.
        assertEquals(listOf("Search results", "#Happy", "The Chai Break (2019)"), type(search, "ha", 3))
        // A one-letter query gives no suggestions and brings the listing back.
        search.searchView!!.setQuery("h", false)
        assertEquals(0, search.listView!!.adapter.count)
        assertTrue(search.recyclerView!!.isShown)
        // The answer for "ha", asked before the box went back to "h", changes nothing.
        search.searchView!!.setQuery("ha", false)
        search.searchView!!.setQuery("h", false)
        // Waits one second of wall time so a late answer for "ha" would have had time to arrive.
        val end = System.currentTimeMillis() + 1000
        waitUntil { System.currentTimeMillis() > end }
        assertEquals(0, search.listView!!.adapter.count)
        assertTrue(search.recyclerView!!.isShown)
        // A query with no match shows only the header and the row with the clear button.
        assertEquals(listOf("Search results", "[clear]"), type(search, "zz", 2))
        // The clear button brings back the listing and its first page.
        search.listView!!.getChildAt(1).findViewById<View>(R.id.btn_clear_filters).performClick()
        waitUntil { search.recyclerView!!.isShown }
        assertEquals(firstPage, titles(search))
    }

    @Test
    fun tappingASeriesSuggestionOpensItsDetailsAndClearsTheBox() {
        val main = startMain()
        val search = openSearch(main)
        type(search, "ha", 3)
        // Child 2 is the series row, after the header and the feeling.
        search.listView!!.getChildAt(2).performClick()
        // The box is empty as soon as the suggestion is tapped, before the details appear.
        assertEquals("", search.searchView!!.query.toString())
        waitUntil { shownFragment(main) is SeriesDetailsFragment }
        assertEquals("the-chai-break", SeriesDetailsFragment.getTitle(shownFragment(main) as SeriesDetailsFragment)!!.url)
    }

    @Test
    fun aSuggestionWithoutAnImageBindsARecycledRowToItsOwnSeries() {
        val main = startMain()
        val search = openSearch(main)
        type(search, "ha", 3)
        // One series suggestion whose null fields include its image, serialized into the cursor
        // the adapter reads.
        val cursor = FeelingsSuggestions.createSuggestionCursor()
        val item = TAutoSuggestItem(null, "102", "Hostel Diaries", "/show/hostel-diaries", "2018", null, null, true, "0", "0", null)
        cursor.addRow(arrayOf<Any?>(1, CacheHelper.serialize(item), 1, FeelingsSuggestions.elmeVikType))
        val adapter = search.listView!!.adapter as AutoSuggestAdapter
        adapter.changeCursor(cursor)
        // Passing the Chai Break row as convertView makes the adapter reuse it, so its text and
        // tap target must be rebound to Hostel Diaries.
        val row = adapter.getView(0, search.listView!!.getChildAt(2), search.listView!!)  // the row of The Chai Break
        assertEquals("Hostel Diaries (2018)", text(row))
        row.performClick()
        waitUntil { shownFragment(main) is SeriesDetailsFragment }
        assertEquals("hostel-diaries", SeriesDetailsFragment.getTitle(shownFragment(main) as SeriesDetailsFragment)!!.url)
    }

    @Test
    fun tappingAFeelingShowsTitlesWithThatFeeling() {
        val main = startMain()
        val search = openSearch(main)
        type(search, "ha", 3)
        // Child 1 is the #Happy feeling.
        search.listView!!.getChildAt(1).performClick()
        waitUntil { shownFragment(main) !== search }
        val feeling = awaitListing(main)
        // The feeling listing is a SearchFragment whose URL argument carries the feeling as a
        // query parameter.
        assertEquals(server.baseUrl() + "web-series?feeling=happy", feeling.arguments!!.getString("URL"))
        assertEquals(listOf("Feeling: Happy", "The Chai Break", "Hostel Diaries", "Startup Saga", "Grandma's Kitchen"),
            shown(feeling.recyclerView!!))
    }

    /** The issue asks for the details screen, but each trending entry is a search address and opens its listing. */
    @Test
    fun tappingATrendingEntryOpensItsSearchListing() {
        val main = startMain()
        val search = openSearch(main)
        // Position 2 is Night Shift, after the header and The Chai Break.
        search.recyclerView!!.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        waitUntil { shownFragment(main) !== search }
        val results = awaitListing(main)
        // The space in the term is percent-encoded as %20.
        assertEquals(server.baseUrl() + "web-series?term=Night%20Shift", results.arguments!!.getString("URL"))
        assertEquals(listOf("Search: Night Shift", "Night Shift"), shown(results.recyclerView!!))
        // Back from a result's details, the listing is the same search again.
        results.recyclerView!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitUntil { shownFragment(main) is SeriesDetailsFragment }
        // Back pops the details; the same results fragment must return, showing the same search.
        main.onBackPressed()
        waitUntil { shownFragment(main) === results && results.recyclerView?.let { shown(it) } == listOf("Search: Night Shift", "Night Shift") }
    }

    @Test
    fun viewAllOpensTheFullListing() {
        val main = startMain()
        val home = shownFragment(main) as HomeFragment
        waitUntil { home.childFragmentManager.fragments.any { it is ViewAllSeriesFragment && it.view != null } }
        // Clicks View all on the first ViewAllSeriesFragment once its view exists.
        home.childFragmentManager.fragments.first { it is ViewAllSeriesFragment }.view!!.findViewById<View>(R.id.button_view_all).performClick()
        val all = awaitListing(main)
        // The View all listing has no trending section, only the listing header and the first
        // page.
        assertNull(all.trendingAdapter)
        assertEquals(listOf("Recommended Web Series") + firstPage, shown(all.recyclerView!!))
    }

    @Test
    fun closingTheSearchBoxClearsTheQueryAndShowsTheResults() {
        val main = startMain()
        val search = openSearch(main)
        // Expands the search box first so that its close button is present.
        main.findViewById<View>(androidx.appcompat.R.id.search_button).performClick()
        type(search, "ha", 3)
        // With the query already empty, the close tap must leave the box expanded while the
        // results show and the suggestion list hides.
        search.searchView!!.setQuery("", false)
        main.findViewById<View>(androidx.appcompat.R.id.search_close_btn).performClick()
        assertEquals("", search.searchView!!.query.toString())
        assertTrue(search.recyclerView!!.isShown)
        assertFalse(search.listView!!.isShown)
        assertFalse(search.searchView!!.isIconified)
    }
}
