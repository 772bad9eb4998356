/*
 * A pull-to-refresh gesture shows the loading state, fetches the categories again and then stops
 * the spinner at once.
 */
package app.discovery.ui

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class CategoryRefreshListener(val refreshLayout: SwipeRefreshLayout, val fragment: HomeFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        HomeFragment.restartLoading(fragment)
        HomeFragment.loadCategories(fragment)
        refreshLayout.isRefreshing = false
    }
}
