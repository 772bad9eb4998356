/*
 * Reads and writes series rows of t_series through Room. The constructor builds one insertion
 * adapter and several shared statements around a single database. Each write acquires its
 * statement, binds arguments in placeholder order, runs it in a transaction, and releases it in a
 * finally block. Reads bind a pooled query, map each cursor row to a SeriesEntity by column name,
 * and always close the cursor and release the query. The recently-watched query also reads
 * t_episode, whose e_is_played flag decides which series appear.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.SeriesEntity;

import java.util.ArrayList;
import java.util.List;

final public class SeriesDaoImpl extends SeriesDao {
    /**
     * Every public method here calls assertNotSuspendingTransaction on this database before
     * touching it, as a guard against running these blocking calls inside a suspending Room
     * transaction.
     */
    public final RoomDatabase __db;
    public final SharedSQLiteStatement __preparedStmtOfDeleteAllSeries;
    public final SharedSQLiteStatement __preparedStmtOfDeleteSeries;
    public final SharedSQLiteStatement __preparedStmtOfUpdateSeriesProgress;
    public final SharedSQLiteStatement __preparedStmtOfUpdateSeriesSeason;
    public final EntityInsertionAdapter<SeriesEntity> __insertionAdapterOfSeriesEntity;
    public final SharedSQLiteStatement __preparedStmtOfUpdateWatchlistStatus;

    /**
     * Each adapter and statement is created once and reused for every later call on this DAO.
     */
    public SeriesDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfSeriesEntity = new SeriesInsertionAdapter(this, roomDatabase);
        new SeriesDeletionAdapter(this, roomDatabase);
        this.__preparedStmtOfUpdateSeriesProgress = new SeriesProgressUpdateStatement(this, roomDatabase);
        this.__preparedStmtOfUpdateSeriesSeason = new SeriesSeasonUpdateStatement(this, roomDatabase);
        this.__preparedStmtOfDeleteSeries = new SeriesDeleteStatement(this, roomDatabase);
        this.__preparedStmtOfUpdateWatchlistStatus = new SeriesWatchlistUpdateStatement(this, roomDatabase);
        this.__preparedStmtOfDeleteAllSeries = new SeriesDeleteAllStatement(this, roomDatabase);
    }

    @Override
    public void updateSeriesProgress(String seriesId, String currentEpisode, long timestamp) {
        this.__db.assertNotSuspendingTransaction();
        // Bindings follow "SET e_timestamp = ?, c_current_episode = ? WHERE c_series_id = ?":
        // index 1 is the timestamp, 2 the episode id and 3 the series id. A null series id updates
        // nothing, because "= NULL" never matches.
        SupportSQLiteStatement acquire = this.__preparedStmtOfUpdateSeriesProgress.acquire();
        acquire.bindLong(1, timestamp);
        if (currentEpisode == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, currentEpisode);
        }
        if (seriesId == null) {
            acquire.bindNull(3);
        } else {
            acquire.bindString(3, seriesId);
        }
        // setTransactionSuccessful runs only when the update did not throw; otherwise
        // endTransaction rolls the change back. The transaction is ended before the statement is
        // released.
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateSeriesProgress.release(acquire);
        }
    }

    @Override
    public void updateWatchlistStatus(boolean watchlist, String seriesId) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfUpdateWatchlistStatus.acquire();
        // true is stored as 1 and false as 0, the same encoding the readers test with a non-zero
        // check.
        acquire.bindLong(1, watchlist ? 1 : 0);
        if (seriesId == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, seriesId);
        }
        // If executeUpdateDelete throws, the transaction is never marked successful and
        // endTransaction undoes it. The statement is still released in the finally block.
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateWatchlistStatus.release(acquire);
        }
    }

    @Override
    public void save(SeriesEntity seriesEntity) {
        this.__db.assertNotSuspendingTransaction();
        // INSERT OR IGNORE means that a series conflicting with a stored row on a table constraint
        // is skipped without error, and the stored row keeps its old values.
        this.__db.runInTransaction(() -> this.__insertionAdapterOfSeriesEntity.insert(seriesEntity));
    }

    @Override
    public void updateSeason(int season, String seriesId) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfUpdateSeriesSeason.acquire();
        // The season is bound at index 1 and the series id at index 2, the order of "SET
        // e_series_season = ? WHERE c_series_id = ?"; a null id updates no row.
        acquire.bindLong(1, season);
        if (seriesId == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, seriesId);
        }
        executeAndRelease(this.__preparedStmtOfUpdateSeriesSeason, acquire);
    }

    @Override
    public void deleteAllSeries() {
        this.__db.assertNotSuspendingTransaction();
        // The statement is acquired inline and passed to executeAndRelease, which then owns
        // releasing it.
        executeAndRelease(this.__preparedStmtOfDeleteAllSeries, this.__preparedStmtOfDeleteAllSeries.acquire());
    }

    /**
     * Runs an acquired statement in a transaction and returns it to its SharedSQLiteStatement in
     * the finally block, whether or not the update throws. Callers must bind every placeholder
     * before calling it.
     */
    private void executeAndRelease(SharedSQLiteStatement statement, SupportSQLiteStatement acquire) {
        try {
            this.__db.runInTransaction(acquire::executeUpdateDelete);
        } finally {
            statement.release(acquire);
        }
    }

    @Override
    public SeriesEntity findSeriesById(String str) {
        boolean watchlist;
        // A null id is bound as NULL and matches no row, so the method returns null, just as it
        // does for an unknown id.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM t_series WHERE c_series_id = ? ", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false);
        SeriesEntity seriesEntity = null;
        try {
            // Columns are found by name, so SELECT * may return them in any order; a missing
            // column throws before any row is read.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "c_series_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "c_series_url");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "c_series_name");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "c_series_poster_url");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "c_current_episode");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "e_series_season");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "c_watchlist");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "e_timestamp");
            // Only the first row is used; with no rows, seriesEntity stays null and null is
            // returned.
            if (query.moveToFirst()) {
                String string = query.getString(columnIndexOrThrow);
                String string2 = query.getString(columnIndexOrThrow2);
                String string3 = query.getString(columnIndexOrThrow3);
                String string4 = query.getString(columnIndexOrThrow4);
                String currentEpisode = query.getString(columnIndexOrThrow5);
                int season = query.getInt(columnIndexOrThrow6);
                // Both branches build the same entity and differ only in the watchlist flag, which
                // is true for any non-zero c_watchlist.
                if (query.getInt(columnIndexOrThrow7) != 0) {
                    watchlist = true;
                    seriesEntity = new SeriesEntity(string, string2, string3, string4, currentEpisode, season, watchlist, query.getLong(columnIndexOrThrow8));
                } else {
                    watchlist = false;
                    seriesEntity = new SeriesEntity(string, string2, string3, string4, currentEpisode, season, watchlist, query.getLong(columnIndexOrThrow8));
                }
            }
            return seriesEntity;
        } finally {
            query.close();
            acquire.release();
        }
    }

    // Series with at least one played episode, most recently updated first
    @Override
    public List<SeriesEntity> getRecentlyWatchedSeries() {
        // The subquery collects series ids with at least one episode where e_is_played = 1, and
        // DISTINCT removes repeats. The outer query sorts by the series' own e_timestamp, the
        // value updateSeriesProgress writes. With 12 such series, LIMIT 10 returns only the 10
        // with the newest timestamps. The 0 is the placeholder count, since nothing is bound.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM t_series WHERE c_series_id IN (SELECT DISTINCT c_series_id FROM t_episode WHERE e_is_played = 1 ) ORDER BY e_timestamp DESC LIMIT 10",
                0);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "c_series_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "c_series_url");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "c_series_name");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "c_series_poster_url");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "c_current_episode");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "e_series_season");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "c_watchlist");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "e_timestamp");
            // The list is sized to the cursor's row count up front; an empty result gives an empty
            // list, never null.
            List<SeriesEntity> list = new ArrayList<>(query.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on row one and
            // the loop visits every row.
            while (query.moveToNext()) {
                String string = query.getString(columnIndexOrThrow);
                String string2 = query.getString(columnIndexOrThrow2);
                String string3 = query.getString(columnIndexOrThrow3);
                String string4 = query.getString(columnIndexOrThrow4);
                String currentEpisode = query.getString(columnIndexOrThrow5);
                int season = query.getInt(columnIndexOrThrow6);
                boolean watchlist = query.getInt(columnIndexOrThrow7) != 0;
                long timestamp = query.getLong(columnIndexOrThrow8);
                list.add(new SeriesEntity(string, string2, string3, string4, currentEpisode, season, watchlist, timestamp));
            }
            return list;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public List<SeriesEntity> getSeriesByWatchlist(boolean watchlist) {
        // The flag is bound as 1 or 0, so only rows storing exactly that value match, while the
        // reader below treats any non-zero value as true.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM t_series WHERE c_watchlist = ?", 1);
        acquire.bindLong(1, watchlist ? 1 : 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "c_series_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "c_series_url");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "c_series_name");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "c_series_poster_url");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "c_current_episode");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "e_series_season");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "c_watchlist");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "e_timestamp");
            List<SeriesEntity> list = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                String string = query.getString(columnIndexOrThrow);
                String string2 = query.getString(columnIndexOrThrow2);
                String string3 = query.getString(columnIndexOrThrow3);
                String string4 = query.getString(columnIndexOrThrow4);
                String currentEpisode = query.getString(columnIndexOrThrow5);
                int season = query.getInt(columnIndexOrThrow6);
                // A local named watchlist would clash with the method parameter of that name,
                // which Java does not allow.
                boolean inWatchlist = query.getInt(columnIndexOrThrow7) != 0;
                long timestamp = query.getLong(columnIndexOrThrow8);
                list.add(new SeriesEntity(string, string2, string3, string4, currentEpisode, season, inWatchlist, timestamp));
            }
            return list;
        } finally {
            // The cursor is closed and then the pooled query released, on both the normal and the
            // exception path.
            query.close();
            acquire.release();
        }
    }
}
