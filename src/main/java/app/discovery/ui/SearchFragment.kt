/*
 * Runs the discovery search screen: a RecyclerView whose MergedAdapter joins a trending list
 * (primary slot) and a paged series list (secondary slot), plus a SearchView whose suggestions
 * appear in a ListView. onViewCreated picks the first load, and the Retrofit callbacks
 * SearchPageCallback and TrendingCallback write back into this fragment's public fields, such as
 * searchUrl, isLoading, isLastPage and the adapters. Paging state and searchUrl are reset when the
 * view is destroyed or the sort changes, so each new load starts at page 1. showOnly switches
 * which status view is visible.
 */
package app.discovery.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.calsanex.androidapp.R
import app.network.ApiClient
import `in`.calsanex.androidapp.remote.CalsanexApiService
import app.search.DiscoverySort
import app.search.FeelingsSuggestions
import app.search.SearchSuggestionsListener
import app.search.adapter.AutoSuggestAdapter
import app.search.adapter.MergedAdapter
import app.search.adapter.DiscoveryAdapter as SeriesListAdapter
import app.search.adapter.TrendingSearchAdapter
import ui.callback.FragmentTransitionCallback as FragmentHost
import ui.callback.Marker
import `in`.calsanex.androidapp.utils.WrapContentGridLayoutManager

class SearchFragment : BaseListFragment(), Marker {
    /**
     * currentPage starts at initialPage and is reset to it; performSearch sends it only when a URL
     * is given.
     */
    val initialPage = 1
    var currentPage = initialPage
    /**
     * Computed once, on first read, by ShowAllFlagProvider, and fixed after that.
     */
    val showAll: Boolean by lazy(ShowAllFlagProvider(this))
    var recyclerView: RecyclerView? = null
    var progressBar: ProgressBar? = null
    var listView: ListView? = null
    var emptyText: TextView? = null
    var errorText: TextView? = null
    /**
     * Assigned in onViewCreated; reading it earlier, including through getLayoutManager, throws.
     */
    lateinit var mMergedRecyclerViewManager: GridLayoutManager
    lateinit var mApiClient: CalsanexApiService
    var host: FragmentHost? = null
    var searchView: SearchView? = null
    /**
     * Starts as the "URL" argument, then SearchPageCallback overwrites it with each response's
     * next-page address, so the next performSearch call with no argument continues from there.
     */
    var searchUrl: String? = null
    /**
     * Created empty in onViewCreated; TrendingCallback fills the primary slot and
     * SearchPageCallback the secondary slot.
     */
    var adapter: MergedAdapter<TrendingSearchAdapter, SeriesListAdapter, RecyclerView.ViewHolder, RecyclerView.ViewHolder>? = null
    var seriesAdapter: SeriesListAdapter? = null
    var trendingAdapter: TrendingSearchAdapter? = null
    var isLoading: Boolean = false
    var isLastPage: Boolean = false
    var searchViewListener: SearchSuggestionsListener? = null
    val searchCallback = DiscoveryItemProvider(this)
    val clickListener = SortButtonClickListener(this)
    val scrollListener = PaginationScrollListener(this)
    /**
     * Indexes both discovery_sort_options and DiscoverySort.values(), so the two must list their
     * entries in the same order.
     */
    var sortIndex:Int = 0
    var sortOrder:DiscoverySort = DiscoverySort.RECOMMENDED

    companion object {
        fun newInstance(searchUrl: String? = null, showAll:Boolean = false) = SearchFragment().apply {
            arguments = Bundle().apply {
                putString("URL", searchUrl)
                putBoolean("SHOW_ALL", showAll)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mApiClient = ApiClient.getApiService()
        // Uses the parent fragment when nested, otherwise the activity; whichever it is must
        // implement the host interface, or the cast throws.
        host = if (parentFragment == null) activity as FragmentHost else parentFragment as FragmentHost
        searchUrl = arguments?.getString("URL")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_search, container, false)

    /**
     * The adapters are dropped only here, not in onDestroyView, so seriesAdapter survives a
     * recreated view, and SearchPageCallback reuses it instead of building a new one.
     */
    override fun onDestroy() {
        adapter = null
        seriesAdapter = null
        trendingAdapter = null
        searchViewListener = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        progressBar = null
        // Adapters are unhooked from the views before the view references are dropped, because the
        // adapters outlive the view.
        recyclerView?.adapter = null
        recyclerView = null
        listView?.adapter = null
        listView = null
        errorText = null
        emptyText = null
        searchView = null
        // searchUrl goes back to the requested URL, so a recreated view loads the same search.
        // Paging also restarts from page 1.
        clearResults()
        currentPage = initialPage
        isLoading = false
        isLastPage = false
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recycler_view)
        progressBar = view.findViewById(R.id.progress_bar)
        listView = view.findViewById(R.id.list_view)
        errorText = view.findViewById(R.id.tv_error)
        emptyText = view.findViewById(R.id.tv_empty)
        val gridSpanCount = resources.getInteger(R.integer.grid_span_count_horizontal)

        // The same resource span count goes to both the grid manager and TrendingSpanSizeLookup.
        mMergedRecyclerViewManager = WrapContentGridLayoutManager(view.context, gridSpanCount)
        mMergedRecyclerViewManager.spanSizeLookup = TrendingSpanSizeLookup(this,gridSpanCount)
        recyclerView?.layoutManager = mMergedRecyclerViewManager
        adapter = MergedAdapter(null, null)

        recyclerView?.adapter = adapter
        // load the 'show all' list
        if (showAll) {
            showOnly(progressBar)
            // A null URL makes performSearch ask for the unpaged series list with only the sort
            // key.
            performSearch(null)
        } else if (searchUrl != null) { // load search results
            refreshResults()
        } else { // load trending searches
            loadTrending()
        }
        searchView = view.findViewById(R.id.search_view)
        searchViewListener = SearchSuggestionsListener(searchView, resources.getString(R.string.search_result),searchCallback)
        searchView?.setOnQueryTextListener(searchViewListener)
        // One cursor adapter backs both the SearchView suggestions and the listView.
        val cursorAdapter = AutoSuggestAdapter(view.context, FeelingsSuggestions.createSuggestionCursor(), false, host, this)
        searchViewListener?.suggestionsAdapter = cursorAdapter
        listView?.adapter = cursorAdapter
        searchView?.setOnCloseListener(SearchCloseListener(this))
    }



    /**
     * Only a changed index does anything. Example: choosing index 2 while sortIndex is 0 sets the
     * label and sortOrder to the third entries, empties the shown series and their ad views, then
     * shows progress and reloads from page 1 with the new sort.
     */
    fun setSortOption(sortSpinner: TextView?, index:Int){
        if(index != sortIndex){
            sortIndex = index
            sortSpinner?.text = resources.getStringArray(R.array.discovery_sort_options)[sortIndex]
            sortOrder = DiscoverySort.values()[index]
            (adapter?.secondaryAdapter as? SeriesListAdapter)?.let { adapter ->
                adapter.discoverySort = sortOrder
                // The list is emptied in place, so the same adapter object stays in the secondary
                // slot and SearchPageCallback appends the new results into it.
                adapter.getData().result?.clear();
                // The keys are copied first, so adViews can be changed inside the loop.
                val toRemove = HashSet(adapter.adViews.keys);
                for(index in toRemove){
                    adapter.adViews.remove(index)
                    adapter.notifyItemRemoved(index);
                }
                adapter.notifyDataSetChanged()
            }
            // clearResults restores the original URL, and resetPaging sets page 1, so
            // refreshResults asks for the first page again.
            clearResults()
            showOnly(progressBar)
            resetPaging()
            refreshResults()
        }
    }

    /**
     * Progress is shown only when nothing is listed yet or the recycler or adapter is missing, so
     * existing items stay visible during a reload. A search URL takes priority over showAll, and
     * trending is the fallback.
     */
    fun refreshResults() {
        val adapter = recyclerView?.adapter
        if(recyclerView != null && adapter != null){
            if(adapter.itemCount == 0){
                showOnly(progressBar)
            }
        }else{
            showOnly(progressBar)
        }
        if(searchUrl != null) {
            performSearch(searchUrl)
        }else if(showAll){
            performSearch()
        }else{
            loadTrending()
        }
    }

    fun loadTrending() {
        showOnly(progressBar)
        // The reply goes to TrendingCallback, which then starts the full-list search.
        mApiClient.trendingSearch().enqueue(TrendingCallback(this))
    }

    /**
     * Drops the address of the page loaded last, so the results load again from the first page.
     */
    fun clearResults() { searchUrl = arguments?.getString("URL") }

    fun getLayoutManager() = mMergedRecyclerViewManager

    fun resetPaging() { currentPage = initialPage; isLoading = false; isLastPage = false }

    /**
     * With no URL, only the sort key is sent and no page; with a URL, the URL is sent with the
     * sort key and currentPage. Both replies go to SearchPageCallback, which gets the URL as the
     * query for a newly built series adapter.
     */
    fun performSearch(url: String? = searchUrl) {
        searchUrl = url
        if (url == null){
            val pagedUrl = mApiClient.searchSeries(sortOrder.key)
            pagedUrl.enqueue(SearchPageCallback(this, url))
        }else{
            val search = mApiClient.searchSeries(url, sortOrder.key, currentPage)
            search.enqueue(SearchPageCallback(this, url))
        }

    }


    /**
     * Does nothing without a view. Passing null hides every child after the first; with one child
     * the range 1..0 is empty and nothing changes.
     */
    fun showOnly(view: View?) {
        if (getView() == null) return
        // the first child is left as it is; of the others only the given view is shown
        (getView() as ViewGroup).apply {
            for (i in 1..(childCount - 1)) {
                getChildAt(i)?.apply {
                    when (this) {
                        view -> this.visibility = View.VISIBLE
                        else -> this.visibility = View.GONE
                    }
                }
            }
        }
    }

    fun showEmptyView() { showOnly(emptyText) }

    fun showErrorView() { showOnly(errorText) }

    fun showProgressView() { showOnly(progressBar) }

    fun showListView() { showOnly(listView) }

    fun showRecyclerView() { showOnly(recyclerView) }
}
