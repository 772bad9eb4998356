/*
 * Turns a SeriesEntity into one t_series row: createQuery gives an INSERT OR IGNORE with eight
 * placeholders, and bind fills them from the entity's getters in the same column order.
 */
package app.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.SeriesEntity;

public class SeriesInsertionAdapter extends EntityInsertionAdapter<SeriesEntity> {
  public SeriesInsertionAdapter(SeriesDaoImpl seriesDaoImpl, RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override
  public String createQuery() {
    // OR IGNORE skips a row that would violate a table constraint without raising an error.
    // Placeholder positions follow the column list, so reordering columns means reindexing bind.
    return "INSERT OR IGNORE INTO `t_series`(`c_series_id`,`c_series_url`,`c_series_name`,`c_series_poster_url`,`c_current_episode`,`e_series_season`,`c_watchlist`,`e_timestamp`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement supportSQLiteStatement, SeriesEntity seriesEntity) {
    // Android's bindString rejects null, so each absent text value is bound with bindNull instead.
    if (seriesEntity.getId() == null) {
      supportSQLiteStatement.bindNull(1);
    } else {
      supportSQLiteStatement.bindString(1, seriesEntity.getId());
    }
    if (seriesEntity.getUrl() == null) {
      supportSQLiteStatement.bindNull(2);
    } else {
      supportSQLiteStatement.bindString(2, seriesEntity.getUrl());
    }
    if (seriesEntity.getName() == null) {
      supportSQLiteStatement.bindNull(3);
    } else {
      supportSQLiteStatement.bindString(3, seriesEntity.getName());
    }
    if (seriesEntity.getPosterUrl() == null) {
      supportSQLiteStatement.bindNull(4);
    } else {
      supportSQLiteStatement.bindString(4, seriesEntity.getPosterUrl());
    }
    if (seriesEntity.getCurrentEpisodeId() == null) {
      supportSQLiteStatement.bindNull(5);
    } else {
      supportSQLiteStatement.bindString(5, seriesEntity.getCurrentEpisodeId());
    }
    // Season and timestamp are bound as integers and the watchlist flag as 1 or 0, which the
    // readers turn back into a boolean with a non-zero test.
    supportSQLiteStatement.bindLong(6, seriesEntity.getSeason());
    supportSQLiteStatement.bindLong(7, seriesEntity.isWatchlist() ? 1 : 0);
    supportSQLiteStatement.bindLong(8, seriesEntity.getTimestamp());
  }
}
