/*
 * Describes one title record that Gson fills from a JSON object, matching each property to the key
 * in its @SerializedName. Every property is nullable and defaults to null, so a key missing from
 * the JSON leaves that property null. Counts, ratings, dates and flags all arrive as Strings;
 * inlineWatch is the only numeric property. One object holds both title fields (t_ keys) and
 * episode fields (e_ keys), alongside nested trailer, cast, director, season-detail and episode
 * data. Serializable lets instances go through Java serialization.
 */
package `in`.calsanex.androidapp.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Being a data class, equals, hashCode and copy cover every constructor property, so two titles
 * are equal only if all fields match. Most properties are val; only seasonNumber and seasons are
 * var, so those two can be reassigned after parsing, for example to attach a season's episodes to
 * an already parsed title. The three HashMap fields keep the JSON objects under
 * t_feeling_suggestion, t_top_feelings and t_manual_top_feelings as String-to-String maps.
 */
data class TTitle(
    @SerializedName("awesome_rating")
    val awesomeRating: String? = null,
    @SerializedName("t_id")
    val id: String? = null,
    @SerializedName("t_original_title")
    val originalTitle: String? = null,
    @SerializedName("t_title")
    val label: String? = null,
    @SerializedName("t_url")
    val url: String? = null,
    @SerializedName("t_rating")
    val rating: String? = null,
    @SerializedName("t_is_online")
    val isOnline: String? = null,
    @SerializedName("t_type")
    val type: String? = null,
    @SerializedName("t_sub_type")
    val subType: String? = null,
    @SerializedName("t_year")
    val year: String? = null,
    @SerializedName("t_genre")
    val genre: String? = null,
    @SerializedName("t_trailer")
    val trailers: List<TTrailer>? = null,
    @SerializedName("t_released")
    val releaseDate: String? = null,
    @SerializedName("t_feeling_suggestion")
    val feelingSuggestions: HashMap<String, String>? = null,
    @SerializedName("t_indian_released")
    val indiaRelease: String? = null,
    @SerializedName("t_us_released")
    val usRelease: String? = null,
    @SerializedName("t_tmdb_img_link")
    val tmdbImgLink: String? = null,
    @SerializedName("t_top_feelings")
    val topFeelings: HashMap<String, String>? = null,
    @SerializedName("t_user_count")
    val userCount: String? = null,
    @SerializedName("t_licenced")
    val licenced: String? = null,
    @SerializedName("t_feeling_count")
    val feelingCount: String? = null,
    @SerializedName("t_manual_feeling_count")
    val manualFeelingCount: String? = null,
    @SerializedName("t_add_count")
    val addCount: String? = null,
    @SerializedName("t_v_quality")
    val tvQuality: String? = null,
    @SerializedName("t_base_count")
    val baseCount: String? = null,
    @SerializedName("t_language")
    val language: String? = null,
    @SerializedName("t_root_sumsq_combined")
    val rootSumSqCombined: String? = null,
    @SerializedName("t_plot")
    val plot: String? = null,
    @SerializedName("e_id")
    val episodeId: String? = null,
    @SerializedName("e_title_id")
    val episodeTitleId: String? = null,
    @SerializedName("e_tmdb_id")
    val episodeTmdbId: String? = null,
    @SerializedName("e_season_no")
    val episodeSeasonNumber: String? = null,
    @SerializedName("e_episode_no")
    val episodeEpisodeNumber: String? = null,
    @SerializedName("e_name")
    val episodeName: String? = null,
    @SerializedName("e_air_date")
    val episodeAirDate: String? = null,
    @SerializedName("e_tmdb_image")
    val episodeTmdbImageLink: String? = null,
    @SerializedName("e_image_link")
    val episodeImageLink: String? = null,
    @SerializedName("e_watch_link")
    val episodeWatchLink: String? = null,
    @SerializedName("watch_link")
    val watchLink: String? = null,
    @SerializedName("thumbnail")
    val thumbnail: String? = null,
    @SerializedName("t_cast")
    val cast: List<TCast>? = null,
    @SerializedName("t_director")
    val director: List<TDirector>? = null,
    @SerializedName("t_runtime")
    val runtime: String? = null,
    @SerializedName("t_trend_time")
    val trendTime: String? = null,
    @SerializedName("t_imdb_link")
    val imdbLink: String? = null,
    @SerializedName("t_img_link")
    val imageLink: String? = null,
    @SerializedName("t_watchlist_count")
    val watchListCount: String? = null,
    @SerializedName("t_review_count")
    val reviewCount: String? = null,
    @SerializedName("t_buzz_count")
    val buzzCount: String? = null,
    @SerializedName("t_manual_top_feelings")
    val manualTopFeelings: HashMap<String, String>? = null,
    @SerializedName("t_season_detail")
    val seasonDetail: TSeasonDetail? = null,
    @SerializedName("t_wiki_link")
    val wikiLink: String? = null,
    @SerializedName("t_added_by")
    val addedBy: String? = null,
    @SerializedName("t_tmdb_id")
    val tmdbId: String? = null,
    @SerializedName("season_no")
    var seasonNumber: String? = null,
    @SerializedName("inlinewatch")
    val inlineWatch: Int? = null,
    @SerializedName("season_data")
    var seasons: List<TEpisode>? = null
) : Serializable {
    // Passes arguments by position: the four nulls go to awesomeRating, id, originalTitle and
    // label, and url goes to the fifth parameter, url. Every other property takes its null
    // default, so TTitle("x") has url "x" and all else null. Reordering the first five
    // primary-constructor parameters would send url into a different property.
    constructor(url: String) : this(null, null, null, null, url)
}
