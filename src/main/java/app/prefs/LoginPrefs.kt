/*
 * Gives read access to the stored login token through one shared LoginPrefs, held by a weak
 * reference and recreated whenever it has been collected.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import java.lang.ref.WeakReference

class LoginPrefs private constructor(context: Context) {
    /**
     * All login values live in the private "calsanex_login" file.
     */
    val prefs: SharedPreferences = context.getSharedPreferences("calsanex_login", Context.MODE_PRIVATE)

    fun getLoginToken(): String? {
        return prefs.getString("login_token", null)
    }

    companion object {

        private var instance: WeakReference<LoginPrefs>? = null

        fun getInstance(context: Context): LoginPrefs {
            val instance1 = instance
            if (instance1 == null || instance1.get() == null) {
                instance = WeakReference(LoginPrefs(context))
            }

            // If the new instance is collected before this read, the call repeats and builds
            // another.
            return instance?.get() ?: app.prefs.LoginPrefs.getInstance(context)
        }

    }
}
