/*
 * Displays a cover image built in code, with no layout file. After a 1000 ms delay on the main
 * looper, it runs SplashNavigator with this activity.
 */
package `in`.calsanex.androidapp.ui.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.ui.common.SplashNavigator
import `in`.calsanex.androidapp.R

/**
 * Shows the cover for a second, then SplashNavigator opens the main screen.
 */
class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ImageView(this).apply { setImageResource(R.drawable.app_cover_background) })
        Handler(Looper.getMainLooper()).postDelayed(SplashNavigator(this), 1000L)
    }
}
