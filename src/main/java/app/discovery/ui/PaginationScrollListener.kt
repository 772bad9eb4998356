/*
 * Loads the next search page when the user scrolls down to the end of the list. It reads the
 * fragment's adapter, layout manager and isLoading, isLastPage and currentPage state. When a load
 * starts, it sets isLoading, advances the page, inserts an extra view into the series adapter and
 * calls performSearch.
 */
package app.discovery.ui

import androidx.recyclerview.widget.RecyclerView

class PaginationScrollListener(private val fragment: SearchFragment) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val adapter = fragment.adapter ?: return
        // Paging only runs while the adapter has a secondaryAdapter, and only on downward scrolls
        // (positive dy).
        if(adapter.secondaryAdapter != null) {
            if (dy > 0) {
                val visibleItemCount = fragment.getLayoutManager().childCount
                val totalItemCount = fragment.getLayoutManager().itemCount

                val firstVisibleItemPosition =
                        fragment.getLayoutManager().findFirstVisibleItemPosition()

                // isLoading is set before performSearch, so later scroll events are skipped until
                // isLoading is false again.
                if(fragment.isLoading == false &&
                        fragment.isLastPage == false) {
                    // Triggers once the last visible item reaches the end. For example, 5 visible
                    // from position 10 of 15 gives 5 + 10 >= 15. Lists shorter than 4 items, or an
                    // unknown first position (-1), never trigger.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                            && (firstVisibleItemPosition >= 0 && totalItemCount >= 4)) {
                        fragment.isLoading = true
                        fragment.currentPage += 1
                        fragment.seriesAdapter?.let { seriesAdapter ->
                            var progressPos = 0

                            // The slot comes after the leading item, the results and the existing
                            // ad views. For example, 20 results and 2 ad views give 1 + 20 + 2 =
                            // 23. With no result, progressPos stays 0.
                            seriesAdapter.getData().result?.let { result ->
                                progressPos = 1 + result.size + seriesAdapter.adViews.size
                            }
                            seriesAdapter.discoveryHelper?.let { helper ->
                                seriesAdapter.adViews[progressPos] = helper.createAdView()
                                // upsert
                                seriesAdapter.notifyItemInserted(progressPos)
                            }
                        }
                        fragment.performSearch()
                    }
                }
            }
        }
    }
}
