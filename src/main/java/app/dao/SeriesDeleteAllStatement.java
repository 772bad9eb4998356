/*
 * Supplies the SQL for a reusable statement that empties t_series; the series DAO's delete-all
 * call runs it inside a transaction.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class SeriesDeleteAllStatement extends SharedSQLiteStatement {
  public SeriesDeleteAllStatement(SeriesDaoImpl seriesDaoImpl, RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM t_series";
  }
}
