/*
 * Long-press handler that reads the pressed title from the view's tag and posts a WatchlistRemover
 * to the worker thread.
 */
package app.discovery.ui

import android.view.View
import `in`.calsanex.androidapp.data.model.TTitle

class TitleLongClickListener(val fragment: CategoryFragment) : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        val title = view?.tag as TTitle?
        val id = title?.id
        var statusChanged = false
        // Returns true whenever the tag holds a title with an id, even if no worker handler is
        // available to run the removal.
        if (view != null && title != null && id != null) {
            fragment.async?.workerHandler()?.post(WatchlistRemover(id, title, this, view))
            statusChanged = true
        }
        return statusChanged
    }
}
