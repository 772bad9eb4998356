/*
 * Configures the process once at startup: multidex, a debug log tree, then the API client primed
 * with the stored login token.
 */
package `in`.calsanex.androidapp

import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import app.prefs.LoginPrefs
import app.network.ApiClient
import timber.log.Timber

class CalsanexApp : MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()

        MultiDex.install(this)

        //
        // Plant the logging sink
        //
        Timber.plant(Timber.DebugTree())

        //
        // Initialize API Client
        //
        ApiClient.init(this);
        // Called after init, so the token is applied to a client that has already been set up.
        ApiClient.setAuthToken(LoginPrefs.getInstance(this).getLoginToken())
    }
}
