/*
 * Room row for one episode, keyed by its id and linked to a series through seriesId. Equality,
 * hashing and text output cover all seven columns, so two rows compare equal only when every
 * stored value matches.
 */
package app.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
  tableName = "t_episode"
)
class EpisodeEntity(

  @ColumnInfo(name = "c_episode_url")
  val url: String?,

  @PrimaryKey @ColumnInfo(name = "c_episode_id")
  val id: String,

  @ColumnInfo(name = "e_episode_duration")
  var duration: String?,

  @ColumnInfo(name = "e_episode_time")
  var playtime: String?,

  @ColumnInfo(name = "e_is_played")
  var isPlayed: Boolean,

  @ColumnInfo(name = "c_series_id")
  var seriesId: String?,

  @ColumnInfo(name = "e_timestamp")
  var timestamp: Long
)
{
  override fun equals(other: Any?): Boolean
  {
    if(this === other) return true
    if (other !is EpisodeEntity) return false

    if (url != other.url) return false
    if (id != other.id) return false
    if (duration != other.duration) return false
    if (playtime != other.playtime) return false
    if (isPlayed != other.isPlayed) return false
    if (seriesId != other.seriesId) return false
    if (timestamp != other.timestamp) return false

    return true
  }

  /**
   * Combines the fields in the same order as equals with the factor 31, using 0 for a null string
   * and 1 or 0 for isPlayed.
   */
  override fun hashCode(): Int
  {
    var result = url?.hashCode() ?: 0
    result = 31 * result + id.hashCode()
    result = 31 * result + (duration?.hashCode() ?: 0)
    result = 31 * result + (playtime?.hashCode() ?: 0)
    result = 31 * result + (if (isPlayed) 1 else 0)
    result = 31 * result + (seriesId?.hashCode() ?: 0)
    result = 31 * result + timestamp.hashCode()
    return result
  }

  /**
   * The text is labelled REpisode rather than with the class name.
   */
  override fun toString(): String
  {
    return "REpisode(url=$url, id=$id, duration=$duration, playtime=$playtime, isPlayed=$isPlayed, series_Id=$seriesId, timestamp=$timestamp)"
  }
}
