/*
 * Describes one episode read from JSON keys prefixed e_, plus thumbnail. The second constructor
 * builds one from only its id and watch link and leaves every other field null.
 */
package `in`.calsanex.androidapp.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Season, episode number, air date and runtime stay strings. The short constructor relies on this
 * parameter order and passes watchLink last.
 */
data class TEpisode(
    @SerializedName("e_id")
    val id: String,
    @SerializedName("e_title_id")
    val titleId: String?,
    @SerializedName("e_tmdb_id")
    val tmdbId: String?,
    @SerializedName("e_season_no")
    val seasonNo: String?,
    @SerializedName("e_episode_no")
    val episodeNo: String?,
    @SerializedName("e_name")
    val name: String?,
    @SerializedName("e_air_date")
    val airDate: String?,
    @SerializedName("e_tmdb_image")
    val tmdbImage: String?,
    @SerializedName("e_image_link")
    val imageLink: String?,
    @SerializedName("e_runtime")
    val runtime: String?,
    @SerializedName("e_overview")
    val overview: String?,
    @SerializedName("thumbnail")
    val thumbnail: String?,
    @SerializedName("e_watch_link")
    val watchLink: String?

) :Serializable {

    // Episode known only by its id and watch link
    constructor(id: String, watchLink: String?)
            : this(id, null, null, null, null, null, null, null, null, null, null, null, watchLink)

}
