/*
 * Handles each page of series results for SearchFragment: it clears the loading flag, records the
 * next-page URL and whether the last page was reached, and merges new items into the series
 * adapter or installs that adapter on the first page. It then picks which status view to show. It
 * works directly on the fragment's public fields and views.
 */
package app.discovery.ui

import android.net.Uri
import android.view.View
import `in`.calsanex.androidapp.data.model.TSeriesListResponsePage
import app.search.adapter.DiscoveryAdapter as SeriesListAdapter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * query is the URL the request used, null for the unpaged list; it is only passed on to a newly
 * built adapter.
 */
class SearchPageCallback(val fragment: SearchFragment, val query:String?) : Callback<TSeriesListResponsePage> {
    override fun onFailure(call: Call<TSeriesListResponsePage>, t: Throwable) {
        fragment.isLoading = false

        fragment.showErrorView()
    }

    override fun onResponse(call: Call<TSeriesListResponsePage>, response: Response<TSeriesListResponsePage?>) {
        fragment.isLoading = false

        if (response.isSuccessful) {
            val responseData = response.body()

            responseData?.next?.let({
                fragment.searchUrl = it
                try{
                    // the next page is the one just requested: nothing more to load
                    val page = Uri.parse(it).getQueryParameter("page")?.toIntOrNull()
                    // Example: request page=3 and next page=3 mark the last page. If neither URL
                    // has a page parameter, null equals null and the last page is also marked; a
                    // parse error is ignored and the flag stays as it was.
                    val lastPage =  Uri.parse(call.request().url().toString()).getQueryParameter("page")?.toIntOrNull()
                    if(page == lastPage){
                        Timber.d("Last page loaded");
                       fragment.isLastPage = true;
                    }
                }catch (error:Throwable){}
            })
            responseData?.result?.let { result->
                fragment.recyclerView?.clearOnScrollListeners()
                fragment.recyclerView?.addOnScrollListener(fragment.scrollListener)

                if (fragment.adapter?.secondaryAdapter is SeriesListAdapter) {
                    // Taken before the merge, so it is the position where the new rows start.
                    val itemCount = fragment.adapter?.itemCount
                    val adapter = (fragment.adapter?.secondaryAdapter as SeriesListAdapter)

                    // Items whose id is already listed are skipped, and count holds only the new
                    // ones. Example: 20 results, 5 already shown, add 15 rows after the old total.
                    var count = 0
                    adapter.getData().result?.let { currentResult ->
                        for(item in result){
                            val matchingItems = currentResult.filter { it.id == item.id }
                            if(matchingItems.count() == 0){
                                currentResult.add(item)
                                count++
                            }
                        }
                    }
                    itemCount?.let { itemCount ->
                        fragment.adapter?.notifyItemRangeInserted(itemCount, count)
                    }
                } else {
                    // Built only once and kept across recreated views; later first pages reuse it.
                    if(fragment.seriesAdapter == null){
                        fragment.seriesAdapter = SeriesListAdapter(fragment, fragment.sortOrder, fragment.clickListener, responseData, query,fragment)
                    }
                    fragment.adapter?.let {  adapter ->
                        adapter.secondaryAdapter = fragment.seriesAdapter
                        adapter.changeCallback(fragment.seriesAdapter)
                    }
                }
            }
            // The count covers the whole merged adapter, trending rows included, and one row or
            // fewer counts as empty.
            if (responseData?.result != null && fragment.recyclerView?.adapter?.itemCount ?: 0 > 1) {
                when (fragment.recyclerView?.visibility) {
                    View.VISIBLE -> {}
                    else -> fragment.showRecyclerView()
                }
                when (fragment.progressBar?.visibility) {
                    View.VISIBLE -> fragment.progressBar?.visibility = View.GONE
                }
                when (fragment.errorText?.visibility) {
                    View.VISIBLE -> fragment.errorText?.visibility = View.GONE
                }
            } else {
                fragment.showEmptyView()
            }
        } else if (response.isSuccessful.not()) {
            fragment.showErrorView()
        }
    }

}
