/*
 * Pairs each listing order with its query value and label resource. Renaming a constant leaves
 * requests unchanged, but editing a key changes what is sent.
 */
package app.search

import `in`.calsanex.androidapp.R

/**
 * The orders of the discovery listing, in the order of R.array.discovery_sort_options; key is sent
 * as the "sort" query parameter.
 */
enum class DiscoverySort(val key: String, val titleResId: Int) {
    RECOMMENDED("recommended", R.string.sort_recommended),
    NEWEST("newest", R.string.sort_newest),
    POPULAR("popular", R.string.sort_popular),
    TOP_RATED("top_rated", R.string.sort_top_rated)
}
