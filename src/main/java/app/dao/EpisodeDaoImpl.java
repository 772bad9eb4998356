/*
 * Stores and reads episode rows of the t_episode table through Room. The constructor builds an
 * insertion adapter, an update adapter and a shared delete-all statement, all around the same
 * database. Each write method runs its adapter or statement inside a database transaction. The
 * lookup binds the id to a pooled query, turns the first cursor row into an EpisodeEntity, and
 * then closes the cursor and releases the query.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.EpisodeEntity;

public final class EpisodeDaoImpl extends EpisodeDao {
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;
  public final EntityDeletionOrUpdateAdapter<EpisodeEntity> __updateAdapterOfEpisodeEntity;
  public final EntityInsertionAdapter<EpisodeEntity> __insertionAdapterOfEpisodeEntity;
  public final RoomDatabase __db;

  /**
   * Each helper is created once here and reused by every later call on this object.
   */
  public EpisodeDaoImpl(RoomDatabase roomDatabase) {
    this.__db = roomDatabase;
    this.__insertionAdapterOfEpisodeEntity = new EpisodeInsertionAdapter(this, roomDatabase);
    this.__updateAdapterOfEpisodeEntity = new EpisodeUpdateAdapter(this, roomDatabase);
    this.__preparedStmtOfDeleteAll = new EpisodeDeleteAllStatement(this, roomDatabase);
  }

  @Override
  public void insert(EpisodeEntity episode) {
    this.__db.assertNotSuspendingTransaction();
    // The adapter's SQL is INSERT OR IGNORE, so a row that would break a table constraint is
    // dropped without an error and the stored row stays as it was.
    this.__db.runInTransaction(() -> this.__insertionAdapterOfEpisodeEntity.insert(episode));
  }

  @Override
  public void updateEpisode(EpisodeEntity episode) {
    this.__db.assertNotSuspendingTransaction();
    // The update matches on the entity's own id, so an episode with no stored row changes nothing;
    // the adapter's count of changed rows is not returned.
    this.__db.runInTransaction(() -> this.__updateAdapterOfEpisodeEntity.handle(episode));
  }

  @Override
  public void deleteAll() {
    this.__db.assertNotSuspendingTransaction();
    // The statement is handed back through release in the finally block even if the delete throws,
    // so the compiled statement can be reused by the next caller.
    SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteAll.acquire();
    try {
      this.__db.runInTransaction(acquire::executeUpdateDelete);
    } finally {
      this.__preparedStmtOfDeleteAll.release(acquire);
    }
  }

  @Override
  public EpisodeEntity findEpisodeById(String str) {
    boolean played;
    EpisodeEntity episodeEntity;
    // The 1 is the number of ? placeholders. A null id is bound as NULL, and "c_episode_id = NULL"
    // is never true in SQL, so a null id finds no row and the method returns null.
    RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM t_episode where c_episode_id = ?", 1);
    if (str == null) {
      acquire.bindNull(1);
    } else {
      acquire.bindString(1, str);
    }
    this.__db.assertNotSuspendingTransaction();
    Cursor query = DBUtil.query(this.__db, acquire, false);
    try {
      // Columns are looked up by name, so the order of SELECT * does not matter, and a missing
      // column throws before any row is read.
      int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "c_episode_url");
      int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "c_episode_id");
      int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "e_episode_duration");
      int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "e_episode_time");
      int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "e_is_played");
      int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "c_series_id");
      int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "e_timestamp");
      // Only the first row is read; an empty result yields null.
      if (query.moveToFirst()) {
        String string = query.getString(columnIndexOrThrow);
        String string2 = query.getString(columnIndexOrThrow2);
        String string3 = query.getString(columnIndexOrThrow3);
        String string4 = query.getString(columnIndexOrThrow4);
        // e_is_played holds an integer flag: 1 becomes true and 0 becomes false, matching how both
        // adapters write it.
        if (query.getInt(columnIndexOrThrow5) != 0) {
          played = true;
        } else {
          played = false;
        }
        episodeEntity = new EpisodeEntity(string, string2, string3, string4, played, query.getString(columnIndexOrThrow6), query.getLong(columnIndexOrThrow7));
      } else {
        episodeEntity = null;
      }
      return episodeEntity;
    } finally {
      // The cursor is closed before the query object goes back to its pool, on the found,
      // not-found and exception paths alike.
      query.close();
      acquire.release();
    }
  }
}
