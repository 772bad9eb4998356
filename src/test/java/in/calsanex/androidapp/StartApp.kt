/*
 * start runs the flow and waits on a polled condition before each step. It uses two recursive
 * walkers over the decor view tree, which descend depth first in child order, so the printed texts
 * follow layout order. posters also drops views clipped off screen, while texts drops only views
 * that are not shown.
 */
package `in`.calsanex.androidapp

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import `in`.calsanex.androidapp.ui.activity.MainActivity
import `in`.calsanex.androidapp.ui.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command's host: starts the launcher activity against the stub server, lets the main
 * looper run until the Home feed and the posters in view have loaded, prints the visible texts
 * and writes a screenshot.
 * Run with `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class StartApp : AppTest() {
    @Test
    fun start() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Advances the paused main looper by two seconds of fake time, so work the splash posted
        // within that span runs before its started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Builds MainActivity from the intent the splash started, so any extras the splash put
        // there reach the main screen.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        // ?.run gives null when the container is missing, and == true turns that into false, so
        // polling goes on instead of failing.
        waitUntil(30) { main.findViewById<LinearLayout>(R.id.ll_category_container)?.run { isShown && childCount > 0 } == true }
        val root = main.window.decorView
        // isNotEmpty is needed because all is true on an empty list, which would end the wait
        // before any poster is in view.
        waitUntil(30) { posters(root).run { isNotEmpty() && all { it.drawable != null } } }
        texts(root).forEach { println(it) }
        // 1080x1920 is the configured 360x640dp at xxhdpi's density factor of 3.
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/screenshot.png")
    }

    private fun posters(view: View): List<ImageView> = when {
        // A hidden or fully clipped view prunes its whole subtree.
        !view.isShown || !view.getGlobalVisibleRect(Rect()) -> emptyList()
        view.id == R.id.iv_poster -> listOf(view as ImageView)
        view is ViewGroup -> (0 until view.childCount).flatMap { posters(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
