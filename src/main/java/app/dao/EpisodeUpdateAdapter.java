/*
 * Writes every column of an EpisodeEntity back into its existing t_episode row. createQuery gives
 * an UPDATE with eight placeholders: seven for the new values and an eighth for the id in the
 * WHERE clause. bind fills all eight from the entity.
 */
package app.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.EpisodeEntity;

public class EpisodeUpdateAdapter extends EntityDeletionOrUpdateAdapter<EpisodeEntity> {
  public EpisodeUpdateAdapter(EpisodeDaoImpl episodeDaoImpl, RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override
  public String createQuery() {
    // OR ABORT makes a constraint violation fail this statement and undo its changes, and the
    // exception reaches the caller's transaction.
    return "UPDATE OR ABORT `t_episode` SET `c_episode_url` = ?,`c_episode_id` = ?,`e_episode_duration` = ?,`e_episode_time` = ?,`e_is_played` = ?,`c_series_id` = ?,`e_timestamp` = ? WHERE `c_episode_id` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement supportSQLiteStatement, EpisodeEntity episodeEntity) {
    if (episodeEntity.getUrl() == null) {
      supportSQLiteStatement.bindNull(1);
    } else {
      supportSQLiteStatement.bindString(1, episodeEntity.getUrl());
    }
    if (episodeEntity.getId() == null) {
      supportSQLiteStatement.bindNull(2);
    } else {
      supportSQLiteStatement.bindString(2, episodeEntity.getId());
    }
    if (episodeEntity.getDuration() == null) {
      supportSQLiteStatement.bindNull(3);
    } else {
      supportSQLiteStatement.bindString(3, episodeEntity.getDuration());
    }
    if (episodeEntity.getPlaytime() == null) {
      supportSQLiteStatement.bindNull(4);
    } else {
      supportSQLiteStatement.bindString(4, episodeEntity.getPlaytime());
    }
    // Played is stored as 1 for true and 0 for false, the encoding the reader tests with a
    // non-zero check.
    supportSQLiteStatement.bindLong(5, episodeEntity.isPlayed() ? 1 : 0);
    if (episodeEntity.getSeriesId() == null) {
      supportSQLiteStatement.bindNull(6);
    } else {
      supportSQLiteStatement.bindString(6, episodeEntity.getSeriesId());
    }
    supportSQLiteStatement.bindLong(7, episodeEntity.getTimestamp());
    // The id is bound a second time for the WHERE clause, so the row is found by the same id it is
    // set to, and the id itself never changes. A null id matches no row, since "= NULL" is never
    // true.
    if (episodeEntity.getId() == null) {
      supportSQLiteStatement.bindNull(8);
    } else {
      supportSQLiteStatement.bindString(8, episodeEntity.getId());
    }
  }
}
