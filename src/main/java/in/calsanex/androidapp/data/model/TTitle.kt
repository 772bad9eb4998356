package `in`.calsanex.androidapp.data.model

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

/**
 * Every field is nullable and defaults to null, so a payload that omits a key leaves that field
 * null. Counts, ratings and dates are kept as strings; only inlineWatch is typed as Int. Java
 * serialization also needs the nested TTrailer, TCast, TDirector, TSeasonDetail and TEpisode
 * objects to be Serializable, or writing fails. seasonNumber and seasons are var and take part in
 * equals and hashCode, so changing them after the object is stored as a hash key makes it
 * unfindable.
 */
data class TTitle(
    @c_2("awesome_rating")
    val awesomeRating: String? = null,
    @c_2("t_id")
    val id: String? = null,
    @c_2("t_original_title")
    val originalTitle: String? = null,
    @c_2("t_title")
    val label: String? = null,
    @c_2("t_url")
    val url: String? = null,
    @c_2("t_rating")
    val rating: String? = null,
    @c_2("t_is_online")
    val isOnline: String? = null,
    @c_2("t_type")
    val type: String? = null,
    @c_2("t_sub_type")
    val subType: String? = null,
    @c_2("t_year")
    val year: String? = null,
    @c_2("t_genre")
    val genre: String? = null,
    @c_2("t_trailer")
    val trailers: List<TTrailer>? = null,
    @c_2("t_released")
    val releaseDate: String? = null,
    @c_2("t_feeling_suggestion")
    val feelingSuggestions: HashMap<String, String>? = null,
    @c_2("t_indian_released")
    val indiaRelease: String? = null,
    @c_2("t_us_released")
    val usRelease: String? = null,
    @c_2("t_tmdb_img_link")
    val tmdbImgLink: String? = null,
    @c_2("t_top_feelings")
    val topFeelings: HashMap<String, String>? = null,
    @c_2("t_user_count")
    val userCount: String? = null,
    @c_2("t_licenced")
    val licenced: String? = null,
    @c_2("t_feeling_count")
    val feelingCount: String? = null,
    @c_2("t_manual_feeling_count")
    val manualFeelingCount: String? = null,
    @c_2("t_add_count")
    val addCount: String? = null,
    @c_2("t_v_quality")
    val tvQuality: String? = null,
    @c_2("t_base_count")
    val baseCount: String? = null,
    @c_2("t_language")
    val language: String? = null,
    @c_2("t_root_sumsq_combined")
    val rootSumSqCombined: String? = null,
    @c_2("t_plot")
    val plot: String? = null,
    @c_2("e_id")
    val episodeId: String? = null,
    @c_2("e_title_id")
    val episodeTitleId: String? = null,
    @c_2("e_tmdb_id")
    val episodeTmdbId: String? = null,
    @c_2("e_season_no")
    val episodeSeasonNumber: String? = null,
    @c_2("e_episode_no")
    val episodeEpisodeNumber: String? = null,
    @c_2("e_name")
    val episodeName: String? = null,
    @c_2("e_air_date")
    val episodeAirDate: String? = null,
    @c_2("e_tmdb_image")
    val episodeTmdbImageLink: String? = null,
    @c_2("e_image_link")
    val episodeImageLink: String? = null,
    @c_2("e_watch_link")
    val episodeWatchLink: String? = null,
    @c_2("watch_link")
    val watchLink: String? = null,
    @c_2("thumbnail")
    val thumbnail: String? = null,
    @c_2("t_cast")
    val cast: List<TCast>? = null,
    @c_2("t_director")
    val director: List<TDirector>? = null,
    @c_2("t_runtime")
    val runtime: String? = null,
    @c_2("t_trend_time")
    val trendTime: String? = null,
    @c_2("t_imdb_link")
    val imdbLink: String? = null,
    @c_2("t_img_link")
    val imageLink: String? = null,
    @c_2("t_watchlist_count")
    val watchListCount: String? = null,
    @c_2("t_review_count")
    val reviewCount: String? = null,
    @c_2("t_buzz_count")
    val buzzCount: String? = null,
    @c_2("t_manual_top_feelings")
    val manualTopFeelings: HashMap<String, String>? = null,
    @c_2("t_season_detail")
    val seasonDetail: TSeasonDetail? = null,
    @c_2("t_wiki_link")
    val wikiLink: String? = null,
    @c_2("t_added_by")
    val addedBy: String? = null,
    @c_2("t_tmdb_id")
    val tmdbId: String? = null,
    @c_2("season_no")
    var seasonNumber: String? = null,
    @c_2("inlinewatch")
    val inlineWatch: Int? = null,
    @c_2("season_data")
    var seasons: List<TEpisode>? = null
) : Serializable {
    // The arguments are positional, so url must stay the fifth parameter. If the primary
    // constructor's parameters are reordered, this value lands in another field. All other fields
    // stay null.
    constructor(url: String) : this(null, null, null, null, url)
}
