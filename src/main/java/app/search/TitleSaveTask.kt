/*
 * Saves a title as a SeriesEntity through the database's historyDao when run, and does nothing if
 * the title or the context is null.
 */
package app.search

import android.content.Context
import app.entity.SeriesEntity
import `in`.calsanex.androidapp.data.model.TTitle
import `in`.calsanex.androidapp.room.db.ElmeVikDb

class TitleSaveTask(val title: TTitle?, val appContext: Context?) : Runnable {
    override fun run() {
        if (title != null && appContext != null) {
            // A null id is stored as an empty string.
            ElmeVikDb.getInstance(appContext).historyDao.save(SeriesEntity(title.id ?: "",
                    title.url,
                    title.label,
                    title.thumbnail,
                    null,
                    1,
                    false,
                    -1L))
        }
    }
}
