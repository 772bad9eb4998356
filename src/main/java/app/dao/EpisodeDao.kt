/*
 * Room access to the t_episode table: lookup by id, insert, update and clearing every row.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.entity.EpisodeEntity

@Dao
abstract class EpisodeDao {

    @Query("SELECT * FROM t_episode where c_episode_id = :id")
    abstract fun findEpisodeById(id:String): EpisodeEntity?

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(episode: EpisodeEntity)

    /**
     * Inserts skip an existing id, so changing a stored episode goes through this update.
     */
    @Update
    abstract fun updateEpisode(episode: EpisodeEntity)

    @Query("DELETE FROM t_episode")
    abstract fun deleteAll()
}
