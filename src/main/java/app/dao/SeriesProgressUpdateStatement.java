/*
 * Supplies the SQL that sets a series' e_timestamp and c_current_episode by series id; the caller
 * binds timestamp, episode and id at indices 1, 2 and 3.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class SeriesProgressUpdateStatement extends SharedSQLiteStatement {
  public SeriesProgressUpdateStatement(SeriesDaoImpl seriesDaoImpl, RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override
  public String createQuery() {
    return "UPDATE t_series SET e_timestamp = ? , c_current_episode = ? WHERE c_series_id = ?";
  }
}
