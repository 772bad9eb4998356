/*
 * Room access to the t_series table, with targeted column updates for watchlist, progress and
 * season instead of whole-row writes.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.entity.SeriesEntity

@Dao
abstract class SeriesDao {

    @Query ("SELECT * FROM t_series WHERE c_series_id = :id ")
    abstract fun findSeriesById(id: String): SeriesEntity?

    @Query("UPDATE t_series SET c_watchlist = :watchlistStatus WHERE c_series_id = :seriesId")
    abstract fun updateWatchlistStatus(watchlistStatus: Boolean, seriesId: String)

    /**
     * Only series with at least one played episode in t_episode qualify; they are ordered by the
     * series' own e_timestamp, newest first, capped at ten.
     */
    @Query("SELECT * FROM t_series WHERE c_series_id IN (SELECT DISTINCT c_series_id FROM t_episode WHERE e_is_played = 1 ) ORDER BY e_timestamp DESC LIMIT 10")
    abstract fun getRecentlyWatchedSeries(): List<SeriesEntity>

    @Query("SELECT * FROM t_series WHERE c_watchlist = :watchlistStatus")
    abstract fun getSeriesByWatchlist(watchlistStatus: Boolean): List<SeriesEntity>

    /**
     * Writing e_timestamp here moves the series up in getRecentlyWatchedSeries.
     */
    @Query ("UPDATE t_series SET e_timestamp = :timestamp , c_current_episode = :currentEpisodeId WHERE c_series_id = :seriesId")
    abstract fun updateSeriesProgress(seriesId: String, currentEpisodeId: String, timestamp: Long)

    /**
     * A series whose id is already stored is left unchanged.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun save(series: SeriesEntity)

    /**
     * With a null seriesId the comparison is never true in SQL, so no row changes.
     */
    @Query("UPDATE t_series SET e_series_season = :season WHERE c_series_id = :seriesId")
    abstract fun updateSeason(season: Int, seriesId: String?)

    @Query("DELETE FROM t_series")
    abstract fun deleteAllSeries()
}
