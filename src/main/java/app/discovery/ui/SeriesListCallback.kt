/*
 * Retrofit callback for the see-more request started by FetchSeriesClickListener. Both outcomes
 * put back the more button and hide the progress bar. A successful response builds a copy of the
 * fragment's category that carries the fetched series and opens it in BrowseMoreCategoryFragment
 * through the activity.
 */
package app.discovery.ui

import android.view.View
import `in`.calsanex.androidapp.data.model.TCategory
import `in`.calsanex.androidapp.data.model.TSeriesListResponsePage
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import ui.callback.FragmentTransitionCallback

class SeriesListCallback(val fragment: FetchSeriesClickListener) : Callback<TSeriesListResponsePage> {
    override fun onResponse(call: Call<TSeriesListResponsePage>, response: Response<TSeriesListResponsePage>) {
        fragment.fragment.moreButton?.visibility = View.VISIBLE
        fragment.fragment.progressBar?.visibility = View.GONE
        // A non-successful HTTP response only resets the views; nothing else is shown.
        if (response.isSuccessful) {
            // The body may be null, and then the new category gets null titles.
            val tSeriesListResponse = response.body()
            val category = TCategory(
                fragment.fragment.category.name,
                fragment.fragment.category.link,
                fragment.fragment.category.param,
                tSeriesListResponse?.result
            )
            val activity = fragment.fragment.getActivity()
            // Only the activity is checked, not a parent fragment, and a detached fragment has no
            // activity, so nothing opens.
            if (activity is FragmentTransitionCallback) activity.showFragmentWithTransition(
                BrowseMoreCategoryFragment.newInstance(
                    activity,
                    category,
                    false
                )
            )
        }
    }

    /**
     * A failed call only restores the views, so the button can be tapped again.
     */
    override fun onFailure(call: Call<TSeriesListResponsePage>, t: Throwable) {
        fragment.fragment.moreButton?.visibility = View.VISIBLE
        fragment.fragment.progressBar?.visibility = View.GONE
    }
}
