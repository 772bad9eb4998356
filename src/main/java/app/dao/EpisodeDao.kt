package app.dao

import androidx.room.Dao
import androidx.room.Query
import app.entity.EpisodeEntity

@Dao
abstract class EpisodeDao {

    /**
     * Returns null when no episode has this id.
     */
    @Query("SELECT * FROM t_episode where c_episode_id = :id")
    abstract fun findEpisodeById(id:String): EpisodeEntity?
}
