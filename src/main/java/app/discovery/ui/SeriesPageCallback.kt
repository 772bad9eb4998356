/*
 * Adds the next page of series from a paging request to the browse-more grid's adapter, and tells
 * the owning fragment whether to ask for another page. The callback and the fragment share two
 * flags. isLoadingMore is cleared on every outcome, so another request can go out. isNoLink is set
 * when paging should stop: on a failed call, on an unsuccessful response, or on the last page.
 */
package app.discovery.ui

import android.net.Uri
import `in`.calsanex.androidapp.data.model.TSeriesListResponsePage
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class SeriesPageCallback(private val owner: BrowseMoreCategoryFragment) : Callback<TSeriesListResponsePage> {
    /**
     * A failed call stops further paging by marking that there is no next link.
     */
    override fun onFailure(call: Call<TSeriesListResponsePage>, t: Throwable) {
        Timber.e("call failure, do not call again")
        owner.isLoadingMore = false
        owner.isNoLink = true
    }

    override fun onResponse(call: Call<TSeriesListResponsePage>, response: Response<TSeriesListResponsePage>) {
        // Cleared first, so the flag is reset even when the body is null or holds no result.
        owner.isLoadingMore = false
        var addCount = 0
        if (response.isSuccessful) {
            val seriesListResponse = response.body()
            try {
                seriesListResponse?.run {
                    // A next link whose page parameter equals the request's page marks the last
                    // page, e.g. next page=3 for a request with page=3.
                    next?.let { next ->
                        val nextPage = Uri.parse(next).getQueryParameter("page")?.toIntOrNull()
                        // Both page numbers are nullable. So if neither the next link nor the
                        // request has a numeric page, they still compare equal and count as the
                        // last page.
                        val currentPage = Uri.parse(call.request().url().toString())
                            .getQueryParameter("page")?.toIntOrNull()
                        if (nextPage == currentPage) {
                            Timber.d("Last page loaded")
                            owner.isNoLink = true
                        }
                    }
                }
            } catch (t: Throwable) {}
            seriesListResponse?.result?.let { result ->
                val size  = when(val count = owner.adapter.titles) {
                    null -> 0
                    else -> count.size
                }
                owner.adapter.titles?.let { titles ->
                    for (seriesResponse in result) {
                        // Titles already present by id are skipped, so overlapping pages add no
                        // duplicates.
                        if (titles.find { it.id == seriesResponse.id } == null) {
                            titles.add(seriesResponse)
                            addCount++
                        }
                    }
                } ?: run {
                    // With no list yet, the page becomes the list and a full refresh announces it.
                    // addCount stays 0 on this path, so the range insert below is skipped.
                    owner.adapter.run {
                        titles = result
                        selectionMode.set(false)
                        notifyDataSetChanged()
                    }
                }
                // Only new rows are announced, e.g. 20 existing plus 5 new notifies positions 20
                // to 24.
                if (addCount > 0) owner.adapter.notifyItemRangeInserted(size, addCount)
            }
        } else {
            owner.isNoLink = true
        }
    }
}
