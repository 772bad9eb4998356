/*
 * Removes one title from a category list on a worker thread. For the watchlist category it updates
 * the title's watchlist status; for any other category it deletes the history row with a prepared
 * statement inside a transaction. It then takes the title out of the adapter's list and posts an
 * ItemRemovedNotifier to the main handler, so the adapter is notified on the UI thread.
 */
package app.discovery.ui

import android.view.View
import androidx.sqlite.db.SupportSQLiteStatement
import app.dao.SeriesDaoImpl
import `in`.calsanex.androidapp.R
import `in`.calsanex.androidapp.data.model.TTitle
import `in`.calsanex.androidapp.room.db.ElmeVikDb

class WatchlistRemover(val id: String, val title: TTitle, val holder: TitleLongClickListener, val view: View) :
    Runnable {
    override fun run() {
        // The category is recognized by comparing its display name with the watchlist string
        // resource.
        val isWatchlist = holder.fragment.category.name == holder.fragment.getResources().getString(R.string.watchlist)
        if (!isWatchlist) {
            // Deletes the history row for this id
            val dao = ElmeVikDb.getInstance(view.context).historyDao as SeriesDaoImpl
            // Room's check, run before this blocking write.
            dao.__db.assertNotSuspendingTransaction()
            // The shared prepared statement is acquired here and released in the finally block,
            // even when the delete throws.
            val statement: SupportSQLiteStatement = dao.__preparedStmtOfDeleteSeries.acquire()
            if (id == null) {
                statement.bindNull(1)
            } else {
                statement.bindString(1, id)
            }
            // The delete is kept only if setTransactionSuccessful is reached; otherwise
            // endTransaction rolls it back.
            dao.__db.beginTransaction()
            try {
                statement.executeUpdateDelete()
                dao.__db.setTransactionSuccessful()
            } finally {
                dao.__db.endTransaction()
                dao.__preparedStmtOfDeleteSeries.release(statement)
            }
        } else if (isWatchlist) {
            // Watchlist entries are updated in place rather than deleted.
            ElmeVikDb.getInstance(view.context).historyDao.updateWatchlistStatus(false, id)
        }
        val adapter = holder.fragment.adapter
        var index: Int? = null
        // Matching uses equality, so the first title equal to the pressed one is removed.
        val titles = adapter.titles
        if (titles != null) {
            for (i in titles.indices) {
                if (title == titles.get(i)) {
                    index = i
                    break
                }
            }
            if (index != null) {
                // The list is changed on this worker thread, and the adapter is told only later,
                // on the main thread, through the posted runnable.
                adapter.titles?.removeAt(index)
                // With no HandlerProvider, the title leaves the list but the adapter is not
                // notified.
                holder.fragment.async?.mainHandler()
                    ?.post(ItemRemovedNotifier(index, adapter, this))
            }
        }
    }
}
