/*
 * Supplies the SQL that sets the c_watchlist flag, bound as 1 or 0 at index 1, for the t_series
 * rows whose id is bound at index 2.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class SeriesWatchlistUpdateStatement extends SharedSQLiteStatement {
  public SeriesWatchlistUpdateStatement(SeriesDaoImpl seriesDaoImpl, RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override
  public String createQuery() {
    return "UPDATE t_series SET c_watchlist = ? WHERE c_series_id = ?";
  }
}
