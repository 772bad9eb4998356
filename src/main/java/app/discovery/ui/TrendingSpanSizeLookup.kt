/*
 * Sizes grid cells for a list that may put a block of trending items before the series results.
 * Position 0 spans the full row, and each trending item takes one column. Positions after the
 * trending block are shifted back and sized by spanSizeFor against the series adapter.
 */
package app.discovery.ui

import androidx.recyclerview.widget.GridLayoutManager
import app.search.adapter.DiscoveryAdapter

class TrendingSpanSizeLookup(val fragment: SearchFragment, val spanCount: Int) : GridLayoutManager.SpanSizeLookup() {
    /**
     * A series header (index 0) or a position keyed in adViews spans all columns, and other titles
     * span one. The result is 0 when there is no seriesAdapter.
     */
    fun spanSizeFor(position: Int) =
        fragment.seriesAdapter?.let {
            when (when (position) {
                0 -> DiscoveryAdapter.headerViewType
                else ->
                    if (it.adViews.keys.contains(position)) DiscoveryAdapter.bannerViewType
                    else DiscoveryAdapter.titleViewType
            }) {
                DiscoveryAdapter.headerViewType -> spanCount
                DiscoveryAdapter.bannerViewType -> spanCount
                else -> 1
            }
        } ?: 0

    override fun getSpanSize(position: Int) =
            fragment.trendingAdapter?.let {
                when (position) {
                    0 -> spanCount
                    else -> {
                        // trending items fill one column each up to this position
                        val tranGridStart = it.data?.let { items -> items.size + 1 } ?: 0
                        if (1 > position || tranGridStart <= position)
                            spanSizeFor(position - tranGridStart)
                        else 1
                    }
                }
            } ?: spanSizeFor(position)
}
