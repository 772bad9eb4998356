/*
 * Supplies the SQL that sets e_series_season for the t_series rows with a given c_series_id, with
 * the season at index 1 and the id at index 2.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class SeriesSeasonUpdateStatement extends SharedSQLiteStatement {
  public SeriesSeasonUpdateStatement(SeriesDaoImpl seriesDaoImpl, RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override
  public String createQuery() {
    return "UPDATE t_series SET e_series_season = ? WHERE c_series_id = ?";
  }
}
