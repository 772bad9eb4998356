package app.discovery.ui

import android.view.View
import `in`.calsanex.androidapp.room.db.ElmeVikDb

/**
 * Puts the stored series with this id on the watchlist.
 */
class SeriesCacheUpdater(val seriesId: String, watchedClickListener: TitleWatchClickListener,
                         private val view: View) : Runnable {
    override fun run() {
        ElmeVikDb.getInstance(view.context).historyDao.updateWatchlistStatus(true, seriesId)
    }
}
