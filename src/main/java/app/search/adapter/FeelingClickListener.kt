/*
 * Opens a SearchFragment for a fixed feeling URL through the adapter's navigator, and does nothing
 * when no navigator is set.
 */
package app.search.adapter

import android.view.View
import app.discovery.ui.SearchFragment

class FeelingClickListener(private val adapter: AutoSuggestAdapter, private val url: String) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.navigator?.showFragment(SearchFragment.newInstance(url))
    }
}
