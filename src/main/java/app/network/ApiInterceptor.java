/*
 * OkHttp interceptor whose mode picks one of two jobs: queryInstance (mode 0) rewrites each
 * request URL to carry shared query parameters and the auth token, and cacheInstance (mode 1) sets
 * a Cache-Control header from network state and endpoint. Both hand the rebuilt request on through
 * chain.proceed, and any other mode throws NullPointerException.
 */
package app.network;

import android.content.Context;

import app.search.CacheHelper;

import kotlin.text.StringsKt;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class ApiInterceptor implements Interceptor {
    public static final ApiInterceptor cacheInstance = new ApiInterceptor(1);
    public static final ApiInterceptor queryInstance = new ApiInterceptor(0);
    public final int mode;

    @Override
    public final Response intercept(Chain chain) throws IOException {
        switch (this.mode) {
            case 0:
                // Adds the common query parameters and the auth token to every request.
                Request originalRequest = chain.request();
                HttpUrl originalHttpUrl = originalRequest.url();
                String urlStr = originalHttpUrl.toString();
                // The match is case-insensitive and anywhere in the URL; despite the name, the
                // flag only decides whether lc=1 is added, while sonj=1 is added to every request.
                boolean updateSonj = !(StringsKt.contains(urlStr, "/watchList/delete", true) || StringsKt.contains(urlStr, "/watchList/add", true) || StringsKt.contains(urlStr, "/site/appLogin", true));
                // addQueryParameter appends, so a URL that already has sonj ends up with the
                // parameter twice.
                HttpUrl.Builder urlBuilder = originalHttpUrl.newBuilder().addQueryParameter("sonj", String.valueOf(1));
                if (updateSonj) {
                    urlBuilder.addQueryParameter("lc", String.valueOf(1));
                }
                String authToken = ApiClient.getAuthToken();
                if (authToken != null) {
                    urlBuilder.addQueryParameter("token", authToken);
                }
                // Method and body are copied so a POST keeps its payload while only the URL
                // changes.
                return chain.proceed(originalRequest.newBuilder().method(originalRequest.method(), originalRequest.body()).url(urlBuilder.build()).build());
            case 1:
                // Sets the cache headers depending on whether the network is available.
                Request request = chain.request();
                String url = request.url().toString();
                Context context = (Context) ApiClient.getAppContext().get();
                if (context == null) {
                    // With no context available the request goes on unchanged, without any
                    // Cache-Control header.
                    return chain.proceed(request);
                }
                if (CacheHelper.isNetworkAvailable(context)) {
                    // The default max-age is 0. elmeVikCategory gets 900 s (15 min) and
                    // trendingSearch gets 86400 s (1 day); elmeVikCategory is checked first.
                    long maxAge = 0;
                    if (StringsKt.contains(url, "api/elmeVikCategory", true)) {
                        // A URL holding both endpoint names gets 900 s because this test runs
                        // first.
                        maxAge = TimeUnit.MINUTES.toSeconds((long) 15);
                    } else if (StringsKt.contains(url, "api/trendingSearch", true)) {
                        maxAge = TimeUnit.DAYS.toSeconds((long) 1);
                    }
                    request = request.newBuilder().header("Cache-Control", "public, max-age=" + maxAge).build();
                } else {
                    // Offline, only cached responses are accepted, up to 604800 s (7 days) stale;
                    // OkHttp answers 504 when nothing suitable is cached.
                    request = request.newBuilder().header("Cache-Control", "public, only-if-cached, max-stale=" + TimeUnit.DAYS.toSeconds((long) 7)).build();
                }
                return chain.proceed(request);
            default:
                throw null;
        }
    }

    public ApiInterceptor(int mode2) {
        this.mode = mode2;
    }
}
