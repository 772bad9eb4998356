package app.discovery.ui

import android.view.View
import app.search.logAddToWatchlist
import app.search.logPageOpen

/**
 * Logging always runs; the cache update and details reload run only when the title has an id.
 */
class TitleWatchClickListener(private val fragment: SeriesDetailsFragment) : View.OnClickListener {
    override fun onClick(v: View) {

        logAddToWatchlist(fragment.mFirebaseAnalytics, fragment.title?.url, fragment.title?.label)
        fragment.mFirebaseAnalytics.logPageOpen("title_page")

        fragment.title?.let {
            it.id?.let {
                fragment.async2?.mainHandler()?.post(SeriesCacheUpdater(it, this, v))
                fragment.reloadDetails(v.context)
            }
        }
    }
}
