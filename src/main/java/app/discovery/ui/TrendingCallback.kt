/*
 * Receives trending searches for SearchFragment. On success with data, it puts them in the primary
 * slot of the merged adapter and starts the full-list search, which fills the secondary slot. On
 * failure or an empty body it only shows the recycler view.
 */
package app.discovery.ui

import `in`.calsanex.androidapp.data.model.TResultTrendingSearch
import app.search.adapter.TrendingSearchAdapter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TrendingCallback(val fragment: SearchFragment) : Callback<TResultTrendingSearch> {
    override fun onResponse(call: Call<TResultTrendingSearch?>, response: Response<TResultTrendingSearch?>) {
        fragment.showRecyclerView()
        if (response.isSuccessful) {
            val responseData = response.body()
            responseData?.data?.let {
                // Scroll paging is detached while trending loads; SearchPageCallback adds it back
                // once series results arrive.
                fragment.recyclerView?.removeOnScrollListener(fragment.scrollListener)
                fragment.trendingAdapter = TrendingSearchAdapter(fragment.host, responseData.data)
                fragment.adapter?.primaryAdapter = fragment.trendingAdapter
                fragment.adapter?.notifyDataSetChanged()
                fragment.performSearch(null)
            }
        }
    }

    override fun onFailure(call: Call<TResultTrendingSearch?>, t: Throwable) {
        fragment.showRecyclerView()
    }

}
