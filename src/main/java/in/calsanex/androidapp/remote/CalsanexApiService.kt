/*
 * Declares Retrofit GET endpoints, each returning a Call that the caller must execute or enqueue
 * before any request is sent. Paths that start with a slash resolve against the host root and
 * ignore any path in the base URL. The other fixed paths resolve relative to the base URL. Methods
 * marked @Url take their address from the caller instead, and Retrofit adds the query parameters
 * to it.
 */
package `in`.calsanex.androidapp.remote

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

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
     * Retrofit leaves returnUrl out of the query string when it is null.
     */
    @GET("/site/appLogin")
    fun login(@Query("userId") userId: String,
              @Query("token") token: String,
              @Query("type") type: Int,
              @Query("returnUrl") returnUrl: String?): Call<ULoginResult>

    @GET("show/{show_name}")
    fun getElmeVik(@Path("show_name") series: String): Call<TTitleDetailResponsePage>

    /**
     * A null page is dropped from the query, so a first page can be fetched by its URL alone.
     */
    @GET
    fun getSeriesByUrl(@Url url: String, @Query("page") page: Int?): Call<TSeriesListResponsePage>

    @GET("api/elmeVikCategory")
    fun getCategoryList(): Call<TCategoryListResponsePage>

    @GET("web-series")
    fun searchSeries(@Query("sort") search: String): Call<TSeriesListResponsePage>

    /**
     * This overload pages a search by following a caller-supplied URL with sort and page added,
     * unlike the fixed web-series path above.
     */
    @GET
    fun searchSeries(@Url url: String,
                     @Query("sort") sort: String,
                     @Query("page") page: Int): Call<TSeriesListResponsePage>

    @GET("episode/episodes")
    fun getSeason(@Query("url") season: String,
                  @Query("season") seasonNo: Int): Call<TSeasonResponsePage>

    @GET("api/trendingSearch")
    fun trendingSearch(): Call<TResultTrendingSearch>

    @GET("title/autoSuggest")
    fun autoSuggest(@Query("term") query: String): Call<TResultAutoSuggestResponsePage>

    /**
     * The watchlist calls send the id as a String, while the seen calls below send it as an Int.
     */
    @GET("/watchList/add")
    fun addToWatchlist(@Query("tid") id: String): Call<ResponseBody>

    @GET("/watchList/delete")
    fun removeFromWatchlist(@Query("tid") id: String): Call<ResponseBody>

    @GET("/feed/vanillaAdd")
    fun addToSeen(@Query("tid") id: Int): Call<ResponseBody>

    @GET("/feed/vanillaRemove")
    fun removeFromSeen(@Query("tid") id: Int): Call<ResponseBody>

}
