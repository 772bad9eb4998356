/*
 * Loads the next page when a downward scroll reaches the list's end, unless a load is running, the
 * owner has no link, or fewer than four items exist.
 */
package app.discovery.ui

import androidx.recyclerview.widget.RecyclerView

class SeriesScrollListener(private val owner: BrowseMoreCategoryFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (owner.adapter.titles == null) return
        if (dy > 0) {
            val visibleItemCount = owner.layoutManager.childCount
            val totalItemCount = owner.layoutManager.itemCount
            val pastVisibleItems = owner.layoutManager.findFirstVisibleItemPosition()
            if (!owner.isLoadingMore && !owner.isNoLink) {
                // E.g. 5 children shown from position 15 of 20 items gives 5 + 15 >= 20, so the
                // last item is on screen.
                if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                    if (pastVisibleItems >= 0) {
                        if (totalItemCount >= 4) {
                            owner.isLoadingMore = true
                            owner.page++
                            owner.fetchSeries()
                        }
                    }
                }
            }
        }
    }
}
