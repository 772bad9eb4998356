/*
 * Handles a tap on a title's unwatch control: it logs analytics, hands removal of the title to the
 * fragment's worker thread, and refreshes the stored series.
 */
package app.discovery.ui

import android.view.View
import app.search.logPageOpen
import app.search.logRemoveFromWatchlist

/**
 * Removes the current title from the watchlist and reloads its seasons.
 */
class TitleUnwatchClickListener(private val fragment: SeriesDetailsFragment) : View.OnClickListener {


    override fun onClick(v: View) {
        logRemoveFromWatchlist(fragment.mFirebaseAnalytics, fragment.title?.url, fragment.title?.label)
        logPageOpen(fragment.mFirebaseAnalytics, "title_page")

        fragment.title?.let {
            it.id?.let {
                // Both steps need a title id; the analytics above are logged regardless.
                fragment.async?.workerHandler()?.post(TitleRemoveRunnable(it, this, v))
                // The refresh runs even when there is no worker handler to take the removal, and
                // it never waits for the posted removal.
                fragment.refreshSeriesEntity(v.context)
            }
        }
    }
}
