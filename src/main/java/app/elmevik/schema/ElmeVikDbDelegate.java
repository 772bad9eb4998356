/*
 * Defines the SQLite schema for the t_episode and t_series tables and connects it to Room's
 * open-helper life cycle, which calls these methods as it creates, migrates or opens the file. The
 * only state they share is the ElmeVikDb_Impl instance held in db, whose callback lists they read
 * and to which onOpen hands the connection. The DDL in createAllTables and the column maps in
 * validateMigration must describe the same columns, or a migrated database fails validation.
 */
package app.elmevik.schema;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import in.calsanex.androidapp.room.db.ElmeVikDb_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room open-helper delegate for the web series database: creates and drops the
 * tables, dispatches the database callbacks and validates the schema after migrations.
 */
public class ElmeVikDbDelegate extends RoomOpenHelper.Delegate
{
    /**
     * The generated database instance that the life-cycle methods read from and update; set once,
     * in the constructor.
     */
    public final ElmeVikDb_Impl db;

    @Override
    public void dropAllTables(SupportSQLiteDatabase database)
    {
        // Neither table declares a foreign key, so the drop order does not matter, and IF EXISTS
        // keeps a partly built file from failing here.
        database.execSQL("DROP TABLE IF EXISTS `t_episode`");
        database.execSQL("DROP TABLE IF EXISTS `t_series`");
    }

    @Override
    public void onCreate(SupportSQLiteDatabase database)
    {
        // The list is only walked when the accessor returns non-null, and the count is read once
        // before the loop, so each registered RoomDatabase.Callback gets onCreate in list order.
        if (ElmeVikDb_Impl.getCallbacksForCreateCheck(db) != null) {
            int i = ElmeVikDb_Impl.getCallbacksForCreateCount(db).size();
            for (int j = 0; j < i; j++) {
                ((RoomDatabase.Callback) ElmeVikDb_Impl.getCallbacksForCreateDispatch(db).get(j)).onCreate(database);
            }
        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase database)
    {
        // The connection is handed over and the invalidation tracker is set up before any open
        // callback runs, so callbacks see a ready instance.
        ElmeVikDb_Impl.setDatabase(db, database);
        ElmeVikDb_Impl.initInvalidationTracker(db, database);
        if (ElmeVikDb_Impl.getCallbacksForOpenCheck(db) != null) {
            int i = ElmeVikDb_Impl.getCallbacksForOpenCount(db).size();
            for (int j = 0; j < i; j++) {
                ((RoomDatabase.Callback) ElmeVikDb_Impl.getCallbacksForOpenDispatch(db).get(j)).onOpen(database);
            }
        }
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase database)
    {
        // Room's FTS sync triggers are removed before migration steps alter tables; onPostMigrate
        // recreates none.
        DBUtil.dropFtsSyncTriggers(database);
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase database) {}

    @Override
    public void createAllTables(SupportSQLiteDatabase database)
    {
        // c_episode_id is the sole primary key column, and c_series_id here is nullable TEXT with
        // no foreign key constraint.
        database.execSQL("CREATE TABLE IF NOT EXISTS `t_episode` (`c_episode_url` TEXT, `c_episode_id` TEXT NOT NULL, `e_episode_duration` TEXT, `e_episode_time` TEXT, `e_is_played` INTEGER NOT NULL, `c_series_id` TEXT, `e_timestamp` INTEGER NOT NULL, PRIMARY KEY(`c_episode_id`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS `t_series` (`c_series_id` TEXT NOT NULL, `c_series_url` TEXT, `c_series_name` TEXT, `c_series_poster_url` TEXT, `c_current_episode` TEXT, `e_series_season` INTEGER NOT NULL, `c_watchlist` INTEGER NOT NULL, `e_timestamp` INTEGER NOT NULL, PRIMARY KEY(`c_series_id`))");
        // Room keeps the schema identity hash in row 42 and compares it on later opens to detect a
        // schema change.
        database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3e6a08ec3a6d80a001b005b00f3aa3d2')");
    }

    public ElmeVikDbDelegate(ElmeVikDb_Impl impl, int version)
    {
        // RoomOpenHelper compares this version with the file's stored version to choose between
        // create, migrate or plain open.
        super(version);
        this.db = impl;
    }

    @Override
    public void validateMigration(SupportSQLiteDatabase database)
    {
        // Each Column takes a name, a declared type, a NOT NULL flag and a primary key position,
        // where 0 means the column is not in the key.
        HashMap<String, TableInfo.Column> hashMap = new HashMap<>(7);
        hashMap.put("c_episode_url", new TableInfo.Column("c_episode_url", "TEXT", false, 0));
        hashMap.put("c_episode_id", new TableInfo.Column("c_episode_id", "TEXT", true, 1));
        hashMap.put("e_episode_duration", new TableInfo.Column("e_episode_duration", "TEXT", false, 0));
        hashMap.put("e_episode_time", new TableInfo.Column("e_episode_time", "TEXT", false, 0));
        hashMap.put("e_is_played", new TableInfo.Column("e_is_played", "INTEGER", true, 0));
        hashMap.put("c_series_id", new TableInfo.Column("c_series_id", "TEXT", false, 0));
        hashMap.put("e_timestamp", new TableInfo.Column("e_timestamp", "INTEGER", true, 0));
        HashSet<TableInfo.ForeignKey> hashSet1 = new HashSet<>(0);
        HashSet<TableInfo.Index> hashSet2 = new HashSet<>(0);
        TableInfo tableInfo1 = new TableInfo("t_episode", hashMap, hashSet1, hashSet2);
        // equals compares the name, columns, foreign keys and indices, so an e_is_played read back
        // as nullable gives notNull false against true and fails the check.
        TableInfo tableInfo2 = TableInfo.read(database, "t_episode");
        if (tableInfo1.equals(tableInfo2))
        {
            HashMap<String, TableInfo.Column> hashMap1 = new HashMap<>(8);
            hashMap1.put("c_series_id", new TableInfo.Column("c_series_id", "TEXT", true, 1));
            hashMap1.put("c_series_url", new TableInfo.Column("c_series_url", "TEXT", false, 0));
            hashMap1.put("c_series_name", new TableInfo.Column("c_series_name", "TEXT", false, 0));
            hashMap1.put("c_series_poster_url", new TableInfo.Column("c_series_poster_url", "TEXT", false, 0));
            hashMap1.put("c_current_episode", new TableInfo.Column("c_current_episode", "TEXT", false, 0));
            hashMap1.put("e_series_season", new TableInfo.Column("e_series_season", "INTEGER", true, 0));
            hashMap1.put("c_watchlist", new TableInfo.Column("c_watchlist", "INTEGER", true, 0));
            hashMap1.put("e_timestamp", new TableInfo.Column("e_timestamp", "INTEGER", true, 0));
            HashSet<TableInfo.ForeignKey> hashSet3 = new HashSet<>(0);
            HashSet<TableInfo.Index> hashSet4 = new HashSet<>(0);
            TableInfo tableInfo = new TableInfo("t_series", hashMap1, hashSet3, hashSet4);
            // t_series is only read once t_episode has matched, so at most one mismatch is
            // reported per call.
            tableInfo2 = TableInfo.read(database, "t_series");
            if (!tableInfo.equals(tableInfo2))
            {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Migration didn't properly handle t_series(in.calsanex.androidapp.room.model.RSeries).\n Expected:\n");
                stringBuilder.append(tableInfo);
                stringBuilder.append("\n Found:\n");
                stringBuilder.append(tableInfo2);
                // The exception propagates out of the open, and its message holds both
                // descriptions so the differing column can be found.
                throw new IllegalStateException(stringBuilder.toString());
            }
        }
        else
        {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Migration didn't properly handle t_episode(in.calsanex.androidapp.room.model.REpisode).\n Expected:\n");
            stringBuilder.append(tableInfo1);
            stringBuilder.append("\n Found:\n");
            stringBuilder.append(tableInfo2);
            throw new IllegalStateException(stringBuilder.toString());
        }
    }
}
