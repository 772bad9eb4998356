/*
 * Handles the see-more click. It swaps the more button for the progress bar, logs two analytics
 * events, then requests the category's series and passes the result to SeriesListCallback.
 */
package app.discovery.ui

import android.view.View
import app.search.logPageOpen
import app.search.logSeeMore
import app.network.ApiClient

class FetchSeriesClickListener(val fragment: CategoryFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.moreButton?.visibility = View.INVISIBLE
        fragment.progressBar?.visibility = View.VISIBLE
        logSeeMore(fragment.analytics, fragment.category.name)
        logPageOpen(fragment.analytics, "homepage")
        // With a null link nothing is requested, and the views keep the loading state set above.
        fragment.category.link?.let{
            ApiClient.getApiService().getSeriesByUrl(it,null)
                .enqueue(SeriesListCallback(this))
        }
    }
}
