/*
 * Supplies the SQL for a reusable statement that deletes the t_series rows whose c_series_id
 * equals its single placeholder.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class SeriesDeleteStatement extends SharedSQLiteStatement {
  public SeriesDeleteStatement(SeriesDaoImpl seriesDaoImpl, RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM t_series WHERE c_series_id = ?";
  }
}
