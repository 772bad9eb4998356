/*
 * Clears the watchlist flag for titleId through the history DAO, opening the database with the
 * view's context.
 */
package app.discovery.ui

import android.view.View
import `in`.calsanex.androidapp.room.db.ElmeVikDb

class TitleRemoveRunnable(private val titleId: String, listener: TitleUnwatchClickListener, private val view: View) : Runnable {
    override fun run() {
        ElmeVikDb.getInstance(view.context).historyDao
            .updateWatchlistStatus(false, titleId)
    }
}
