/*
 * Handles the search view closing by clearing its query without submitting and showing the
 * recycler view.
 */
package app.discovery.ui

import androidx.appcompat.widget.SearchView

class SearchCloseListener(private val fragment: SearchFragment) : SearchView.OnCloseListener {

    override fun onClose(): Boolean {
        fragment.searchView?.setQuery("", false)
        fragment.showRecyclerView()
        // Returning true marks the close as handled.
        return true
    }
}
