package `in`.calsanex.androidapp.remote

import retrofit2.http.GET as d_2
import retrofit2.http.Path as o
import retrofit2.http.Query as p
import retrofit2.http.Url as t
import retrofit2.Call as b_2

import `in`.calsanex.androidapp.data.model.TCategoryListResponsePage
import `in`.calsanex.androidapp.data.model.TResultAutoSuggestResponsePage
import `in`.calsanex.androidapp.data.model.TResultTrendingSearch
import `in`.calsanex.androidapp.data.model.TSeasonResponsePage
import `in`.calsanex.androidapp.data.model.TSeriesListResponsePage
import `in`.calsanex.androidapp.data.model.TTitleDetailResponsePage
import `in`.calsanex.androidapp.data.model.ULoginResult

import okhttp3.ResponseBody

interface CalsanexApiService {

    /**
     * The leading slash here and on the watchList and feed paths differs from the other paths,
     * which have none.
     */
    @d_2("/site/appLogin")
    fun login(@p("userId") userId: String,
              @p("token") token: String,
              @p("type") type: Int,
              @p("returnUrl") returnUrl: String?): b_2<ULoginResult>

    @d_2("show/{show_name}")
    fun getElmeVik(@o("show_name") series: String): b_2<TTitleDetailResponsePage>

    /**
     * The full address comes in as url; page may be null.
     */
    @d_2
    fun getSeriesByUrl(@t url: String, @p("page") page: Int?): b_2<TSeriesListResponsePage>

    @d_2("api/elmeVikCategory")
    fun getCategoryList(): b_2<TCategoryListResponsePage>

    /**
     * The sort value travels under the "sort" key, even though the parameter is named search.
     */
    @d_2("web-series")
    fun searchSeries(@p("sort") search: String): b_2<TSeriesListResponsePage>

    /**
     * Overload of searchSeries that takes the full address plus sort and page, where the other
     * takes only a sort value.
     */
    @d_2
    fun searchSeries(@t url: String,
                     @p("sort") sort: String,
                     @p("page") page: Int): b_2<TSeriesListResponsePage>

    @d_2("episode/episodes")
    fun getSeason(@p("url") season: String,
                  @p("season") seasonNo: Int): b_2<TSeasonResponsePage>

    @d_2("api/trendingSearch")
    fun trendingSearch(): b_2<TResultTrendingSearch>

    @d_2("title/autoSuggest")
    fun autoSuggest(@p("term") query: String): b_2<TResultAutoSuggestResponsePage>

    /**
     * Watchlist calls take the title id as a String, while the seen-feed calls take it as an Int.
     */
    @d_2("/watchList/add")
    fun addToWatchlist(@p("tid") id: String): b_2<ResponseBody>

    @d_2("/watchList/delete")
    fun removeFromWatchlist(@p("tid") id: String): b_2<ResponseBody>

    @d_2("/feed/vanillaAdd")
    fun addToSeen(@p("tid") id: Int): b_2<ResponseBody>

    @d_2("/feed/vanillaRemove")
    fun removeFromSeen(@p("tid") id: Int): b_2<ResponseBody>

}
