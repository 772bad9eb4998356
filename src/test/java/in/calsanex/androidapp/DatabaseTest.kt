/*
 * Writes a version 1 database file by hand at the app's database path, then opens it through the
 * app's db. In the first case the series table matches the schema the app expects, and its row is
 * read back. In the second, one column's type differs and the open is refused.
 */
package `in`.calsanex.androidapp

import android.database.sqlite.SQLiteDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DatabaseTest : AppTest() {
    /**
     * This table is identical in both cases, so the outcome turns only on the series table.
     */
    private val episodeTable = "CREATE TABLE `t_episode` (`c_episode_url` TEXT, `c_episode_id` TEXT NOT NULL, `e_episode_duration` TEXT, `e_episode_time` TEXT, `e_is_played` INTEGER NOT NULL, `c_series_id` TEXT, `e_timestamp` INTEGER NOT NULL, PRIMARY KEY(`c_episode_id`))"

    /** A database left by a build without Room's identity row: its tables are checked on open. */
    private fun existingDatabase(seriesTable: String) {
        val file = app.getDatabasePath("calsanex_elmevik").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use {
            it.execSQL(episodeTable)
            it.execSQL(seriesTable)
            // The values follow the series columns in order, so c_watchlist is 1 and
            // getSeriesByWatchlist(true) returns this row.
            it.execSQL("INSERT INTO t_series VALUES ('101', 'the-chai-break', 'The Chai Break', NULL, NULL, 2, 1, 7)")
            it.version = 1
        }
    }

    @Test
    fun anExistingDatabaseOpensWhenItsTablesMatchAndIsRefusedOtherwise() {
        existingDatabase("CREATE TABLE `t_series` (`c_series_id` TEXT NOT NULL, `c_series_url` TEXT, `c_series_name` TEXT, `c_series_poster_url` TEXT, `c_current_episode` TEXT, `e_series_season` INTEGER NOT NULL, `c_watchlist` INTEGER NOT NULL, `e_timestamp` INTEGER NOT NULL, PRIMARY KEY(`c_series_id`))")
        assertEquals(listOf("101"), inBackground { db.historyDao.getSeriesByWatchlist(true) }.map { it.id })
        // Closed and deleted so the second case writes a fresh file; db is looked up anew on each
        // use.
        db.close()
        app.deleteDatabase("calsanex_elmevik")

        // The only difference from the first case is that e_series_season is TEXT here instead of
        // INTEGER.
        existingDatabase("CREATE TABLE `t_series` (`c_series_id` TEXT NOT NULL, `c_series_url` TEXT, `c_series_name` TEXT, `c_series_poster_url` TEXT, `c_current_episode` TEXT, `e_series_season` TEXT, `c_watchlist` INTEGER NOT NULL, `e_timestamp` INTEGER NOT NULL, PRIMARY KEY(`c_series_id`))")
        // The refusal surfaces on first use, on the worker thread, and inBackground rethrows it on
        // the test thread.
        val error = assertThrows(IllegalStateException::class.java) { inBackground { db.historyDao.findSeriesById("101") } }
        assertTrue(error.message, error.message!!.contains("Migration didn't properly handle t_series"))
    }
}
