/*
 * Clears the active search when the empty-result button is tapped. It drops the search box focus
 * and asks a Reloadable parent fragment and a Reloadable activity to reload, so both may reload.
 * It then reruns the search with a null query.
 */
package app.search.adapter

import android.view.View
import app.discovery.ui.SearchFragment
import ui.callback.Reloadable

internal class ClearFiltersClickListener(private val adapter: AutoSuggestAdapter) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.searchFragment?.let { fragment ->
            (fragment as SearchFragment).run {
                searchView?.clearFocus()
                val parent = parentFragment
                if (parent != null && parent is Reloadable) {
                    parent.reload()
                }
                activity?.takeIf { act -> act is Reloadable }?.let { act -> (act as Reloadable).reload() }
                (this@ClearFiltersClickListener.adapter.searchFragment as? SearchFragment)?.performSearch(null)
            }
        }
    }
}
