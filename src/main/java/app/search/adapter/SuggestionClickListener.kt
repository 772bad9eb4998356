/*
 * Handles a tap on a suggested title. When a url segment is present, it opens the series details
 * screen through the adapter's navigator. In every case it then empties the search box without
 * submitting and removes its focus.
 */
package app.search.adapter

import android.content.Context
import android.view.View
import app.discovery.ui.SearchFragment
import app.discovery.ui.SeriesDetailsFragment
import `in`.calsanex.androidapp.data.model.TAutoSuggestItem

class SuggestionClickListener(private val adapter: AutoSuggestAdapter, private val url: String?,
                              private val context: Context, private val item: TAutoSuggestItem, private val query: String?) : View.OnClickListener {

    override fun onClick(v: View) {
        url?.let {
            adapter.navigator?.showFragment(
                SeriesDetailsFragment.newInstanceForUrl(context, url, item.value, query?.trim()))
        }
        adapter.searchFragment?.let {
            val searchFragment = it as SearchFragment
            searchFragment.searchView?.run {
                setQuery("", false)
                clearFocus()
            }
        }
    }
}
