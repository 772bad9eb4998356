package app.discovery.ui

import android.view.View
import `in`.calsanex.androidapp.room.db.ElmeVikDb

/**
 * Marks the stored series with this url as watched.
 */
class SeriesCacheUpdater(val url: String, watchedClickListener: TitleWatchClickListener,
                         private val view: View) : Runnable {
    override fun run() {
        ElmeVikDb.getInstance(view.context).historyDao.updateWatchlistStatus(true, url)
    }
}
