/*
 * Turns an EpisodeEntity into one row of t_episode: createQuery gives an INSERT OR IGNORE with
 * seven placeholders, and bind fills them from the entity's getters in the same column order.
 */
package app.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.EpisodeEntity;

public class EpisodeInsertionAdapter extends EntityInsertionAdapter<EpisodeEntity> {
  public EpisodeInsertionAdapter(EpisodeDaoImpl episodeDaoImpl, RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override
  public String createQuery() {
    // Placeholder positions follow the column list, so adding or reordering a column means
    // changing the matching index in bind. OR IGNORE drops a conflicting row without raising an
    // error.
    return "INSERT OR IGNORE INTO `t_episode`(`c_episode_url`,`c_episode_id`,`e_episode_duration`,`e_episode_time`,`e_is_played`,`c_series_id`,`e_timestamp`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement supportSQLiteStatement, EpisodeEntity episodeEntity) {
    // Android's bindString rejects null, so each absent text value is bound with bindNull instead.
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
    // The played flag is stored as 1 or 0, which the DAO's reader maps back with a non-zero test.
    long playedFlag = episodeEntity.isPlayed() ? 1 : 0;
    supportSQLiteStatement.bindLong(5, playedFlag);
    if (episodeEntity.getSeriesId() == null) {
      supportSQLiteStatement.bindNull(6);
    } else {
      supportSQLiteStatement.bindString(6, episodeEntity.getSeriesId());
    }
    supportSQLiteStatement.bindLong(7, episodeEntity.getTimestamp());
  }
}
