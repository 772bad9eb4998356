/*
 * A Runnable that opens MainActivity from the splash screen and finishes SplashActivity, so
 * pressing back from MainActivity does not return to the splash.
 */
package app.ui.common

import android.content.Intent
import `in`.calsanex.androidapp.ui.activity.MainActivity
import `in`.calsanex.androidapp.ui.activity.SplashActivity

class SplashNavigator(private val activity: SplashActivity) : Runnable {

    override fun run() {
        val homeIntent = Intent(activity, MainActivity::class.java)
        activity.startActivity(homeIntent)
        activity.finish()
    }

}
