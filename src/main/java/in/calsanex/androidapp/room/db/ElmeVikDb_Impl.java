/*
 * Room database implementation over two tables, t_episode and t_series. createOpenHelper wraps an
 * ElmeVikDbDelegate in a RoomOpenHelper and hands it to the configured SQLite helper factory. The
 * delegate lives in another package, so it reaches back through the static accessors to read
 * mCallbacks, store the opened database and start the invalidation tracker.
 * createInvalidationTracker watches both tables, and each DAO getter builds its implementation
 * once on first use and then reuses it.
 */
package in.calsanex.androidapp.room.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.EpisodeDao;
import app.dao.EpisodeDaoImpl;
import app.dao.SeriesDao;
import app.dao.SeriesDaoImpl;

import app.elmevik.schema.ElmeVikDbDelegate;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class ElmeVikDb_Impl extends ElmeVikDb {
  /**
   * Null until getEpisodeDao first runs; volatile so the unlocked read in the getter sees a fully
   * built instance.
   */
  public volatile EpisodeDao _episodeDao;

  public volatile SeriesDao _historyDao;

  // Static accessors used by the open helper delegate, which lives in another package.
  public static List getCallbacksForCreateCheck(ElmeVikDb_Impl impl) {
    // All six accessors return the same mCallbacks list; only their names differ.
    return impl.mCallbacks;
  }

  public static List getCallbacksForCreateCount(ElmeVikDb_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacksForCreateDispatch(ElmeVikDb_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacksForOpenCheck(ElmeVikDb_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacksForOpenCount(ElmeVikDb_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacksForOpenDispatch(ElmeVikDb_Impl impl) {
    return impl.mCallbacks;
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so the tables are cleared together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `t_episode`");
      _db.execSQL("DELETE FROM `t_series`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends so the deleted rows leave the write-ahead
      // log. VACUUM is skipped while an outer transaction is still open, because SQLite refuses it
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty, with no shadow tables and no views, so the tracker watches only the two
    // listed tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "t_episode","t_series");
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new ElmeVikDbDelegate(this, 1), "3e6a08ec3a6d80a001b005b00f3aa3d2", "98bc44920f5ab8a461cbba4cb5a7759c");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  public static SupportSQLiteDatabase setDatabase(ElmeVikDb_Impl impl, SupportSQLiteDatabase database) {
    impl.mDatabase = database;
    return database;
  }

  public static void initInvalidationTracker(ElmeVikDb_Impl impl, SupportSQLiteDatabase database) {
    impl.internalInitInvalidationTracker(database);
  }

  @Override
  public EpisodeDao getEpisodeDao() {
    if (_episodeDao != null) {
      return _episodeDao;
    } else {
      // The second null check under the lock keeps two threads from each building an
      // EpisodeDaoImpl; getHistoryDao repeats this pattern for SeriesDaoImpl.
      synchronized(this) {
        if(_episodeDao == null) {
          _episodeDao = new EpisodeDaoImpl(this);
        }
        return _episodeDao;
      }
    }
  }

  @Override
  public SeriesDao getHistoryDao() {
    if (_historyDao != null) {
      return _historyDao;
    } else {
      synchronized(this) {
        if(_historyDao == null) {
          _historyDao = new SeriesDaoImpl(this);
        }
        return _historyDao;
      }
    }
  }
}
