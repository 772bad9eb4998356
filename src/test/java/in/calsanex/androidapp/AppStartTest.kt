/*
 * Checks the launch path under Robolectric. Once its delay has passed, the splash screen starts
 * the main screen and finishes. The main screen then shows three bottom tabs with Home selected.
 */
package `in`.calsanex.androidapp

import android.os.Looper
import com.google.android.material.bottomnavigation.BottomNavigationView
import `in`.calsanex.androidapp.ui.activity.MainActivity
import `in`.calsanex.androidapp.ui.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStartTest : AppTest() {
    @Test
    fun launcherHandsOverToMainScreenWithHomeSelected() {
        val splash = launch(SplashActivity::class.java)
        // Idling two seconds of looper time runs the splash screen's one-second delayed navigation
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertTrue(splash.isFinishing)

        // The main screen is started with the very intent the splash screen sent, as the system
        // would do.
        val main = launch(MainActivity::class.java, next)
        val nav = main.findViewById<BottomNavigationView>(R.id.navigation)
        assertEquals(listOf("Home", "Search", "Profile"), (0 until nav.menu.size()).map { nav.menu.getItem(it).title.toString() })
        assertEquals(R.id.navigation_home, nav.selectedItemId)
    }
}
