/*
 * Supplies the SQL for a reusable statement that removes every row from t_episode, run by the
 * episode DAO's delete-all call.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class EpisodeDeleteAllStatement extends SharedSQLiteStatement {
  public EpisodeDeleteAllStatement(EpisodeDaoImpl episodeDaoImpl, RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM t_episode";
  }
}
