/*
 * Room row for one series, holding its links, the id of the current episode, the season, the
 * watchlist flag and the timestamp that SeriesDao orders recently watched series by. Equality,
 * hashing and text output span all eight columns, so a copy read after any column update no longer
 * equals the earlier instance.
 */
package app.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "t_series"
)
class SeriesEntity (

    @PrimaryKey @ColumnInfo (name = "c_series_id")
    val id: String,

    @ColumnInfo (name = "c_series_url")
    val url: String?,

    @ColumnInfo (name = "c_series_name")
    val name: String?,

    @ColumnInfo (name = "c_series_poster_url")
    val posterUrl: String?,

    @ColumnInfo (name = "c_current_episode")
    val currentEpisodeId: String?,

    @ColumnInfo (name = "e_series_season", typeAffinity = ColumnInfo.INTEGER)
    var season: Int,

    @ColumnInfo (name = "c_watchlist")
    val watchlist: Boolean,

    @ColumnInfo (name = "e_timestamp")
    val timestamp: Long
    )
{
    /**
     * Read-only alias for the watchlist column; it has no backing field, so it adds no column of
     * its own.
     */
    val isWatchlist : Boolean
        get() = watchlist

    override fun equals(other: Any?): Boolean
    {
        if(this === other) return true
        if (other !is SeriesEntity) return false

        if (id != other.id) return false
        if (url != other.url) return false
        if (name != other.name) return false
        if (posterUrl != other.posterUrl) return false
        if (currentEpisodeId != other.currentEpisodeId) return false
        if (season != other.season) return false
        if (watchlist != other.watchlist) return false
        if (timestamp != other.timestamp) return false

        return true
    }

    override fun hashCode(): Int
    {
        var result = id.hashCode()
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (posterUrl?.hashCode() ?: 0)
        result = 31 * result + (currentEpisodeId?.hashCode() ?: 0)
        // season is an Int, so it is added directly instead of through hashCode.
        result = 31 * result + season
        result = 31 * result + (if (watchlist) 1 else 0)
        result = 31 * result + timestamp.hashCode()
        return result
    }

    /**
     * The text is labelled RSeries rather than with the class name.
     */
    override fun toString(): String
    {
        return "RSeries(id=$id, url=$url, name=$name, posterUrl=$posterUrl, currentEpisodeID=$currentEpisodeId, season=$season, watchlist=$watchlist, timestamp=$timestamp)"
    }
}
