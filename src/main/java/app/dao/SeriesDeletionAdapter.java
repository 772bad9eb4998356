/*
 * Deletes the t_series row of a given SeriesEntity by binding the entity's id to the DELETE's only
 * placeholder.
 */
package app.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.SeriesEntity;

public class SeriesDeletionAdapter extends EntityDeletionOrUpdateAdapter<SeriesEntity> {
  public SeriesDeletionAdapter(SeriesDaoImpl seriesDaoImpl, RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `t_series` WHERE `c_series_id` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement supportSQLiteStatement, SeriesEntity seriesEntity) {
    // A null id is bound as NULL, and since "= NULL" never matches, nothing is deleted.
    if (seriesEntity.getId() == null) {
      supportSQLiteStatement.bindNull(1);
    } else {
      supportSQLiteStatement.bindString(1, seriesEntity.getId());
    }
  }
}
