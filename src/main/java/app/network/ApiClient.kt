/*
 * Process-wide holder of the Retrofit service, an auth token and a weak reference to a Context.
 * init must run before getApiService or getAppContext, because their lateinit fields are set only
 * there and reading them earlier throws. The token can be set at any time.
 */
package app.network

import android.content.Context
import com.google.gson.Gson
import `in`.calsanex.androidapp.remote.CalsanexApiService
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import app.gson.converter.GsonConverterFactory

object ApiClient {
    private lateinit var apiService: CalsanexApiService
    private var authToken: String? = null
    private lateinit var appContext : WeakReference<Context>

    /**
     * 5 MiB: 1024 × 1024 × 5 = 5,242,880 bytes for the HTTP response cache in the app's cache
     * directory.
     */
    const val CACHE_SIZE = 1024L * 1024L * 5L
    private lateinit var httpCache: Cache

    /**
     * The server's address: the "calsanex.api.baseUrl" system property when set, else the
     * production one.
     */
    fun getBaseUrl(): String = System.getProperty("calsanex.api.baseUrl") ?: "https://api.streamapp.example/"

    fun getApiService(): CalsanexApiService = apiService
    @JvmStatic fun getAuthToken(): String? = authToken
    @JvmStatic fun getAppContext() = appContext

    fun setAuthToken(token: String?) {
        this.authToken = token
    }
    fun init(appContext: Context) {

        httpCache = Cache (appContext.cacheDir, app.network.ApiClient.CACHE_SIZE)


        // logs
        val loggingInterceptor = HttpLoggingInterceptor()
        // Level NONE keeps the interceptor in the chain but logs nothing.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE

        // building client
        val httpClient = OkHttpClient.Builder()
                .cache(httpCache)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(ApiInterceptor.queryInstance)
                .addInterceptor(ApiInterceptor.cacheInstance)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS).build()
        val dispatcher = httpClient.dispatcher();
        // The dispatcher runs at most one asynchronous call at a time, so further calls wait in
        // its queue.
        dispatcher.maxRequests = 1

        // building retrofit with client
        this.apiService = retrofit2.Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory(Gson()))
                .client(httpClient)
                .build()
                .create(CalsanexApiService::class.java)

        // Held weakly so this singleton does not keep the Context from being collected.
        this.appContext = WeakReference(appContext)
    }

}
