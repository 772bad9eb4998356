/*
 * Logs add-to-watchlist and title-page events; only when the title has an id does it post a
 * SeriesCacheUpdater to the worker handler and refresh the watched state.
 */
package app.discovery.ui

import android.view.View
import app.search.logAddToWatchlist
import app.search.logPageOpen

class TitleWatchClickListener(private val fragment: SeriesDetailsFragment) : View.OnClickListener {
    override fun onClick(v: View) {

        logAddToWatchlist(fragment.mFirebaseAnalytics, fragment.title?.url, fragment.title?.label)
        logPageOpen(fragment.mFirebaseAnalytics, "title_page")

        fragment.title?.let {
            it.id?.let {
                // Without a handler the update is not posted, but the watched state is still
                // refreshed.
                fragment.async?.workerHandler()?.post(SeriesCacheUpdater(it, this, v))
                fragment.refreshWatchedState(v.context)
            }
        }
    }
}
