/*
 * Base class for the Robolectric tests. The companion starts one stub server per JVM and publishes
 * its address as a system property before any test runs. Each test launches activities through
 * launch or startMain, waits with waitUntil for main-looper work, and is torn down in
 * closeDatabase.
 */
package `in`.calsanex.androidapp

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import `in`.calsanex.androidapp.ui.activity.MainActivity
import `in`.calsanex.androidapp.room.db.ElmeVikDb
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread
import server.StubApiServer

/**
 * Runs the app against one stub API server for the whole test JVM, and lets a test wait for what
 * the app's threads and the network deliver to the main looper.
 */
open class AppTest {
    companion object {
        lateinit var server: StubApiServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // @BeforeClass runs once per test class, so this check keeps a single server for the
            // whole JVM.
            if (!::server.isInitialized) {
                // Port 0 lets the system choose a free port. Tests that stop the server save the
                // port first, so the restarted server keeps the same base URL.
                server = StubApiServer.start(0)
                System.setProperty("calsanex.api.baseUrl", server.baseUrl())
                // Retrofit hands responses to the main looper only on a Dalvik VM, as on a phone.
                System.setProperty("java.vm.name", "Dalvik")
            }
        }
    }

    /** No Custom Tabs browser is installed on the test device. */
    @Before
    fun noCustomTabsService() {
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("android.support.customtabs.action.CustomTabsService")
        // As on a phone, unbinding does not call onServiceDisconnected.
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false)
    }

    /** Idles the main looper until [condition] holds, or fails after [seconds]. */
    fun waitUntil(seconds: Long = 10, condition: () -> Boolean) {
        // The deadline is wall-clock time, not looper time, because the results come from real
        // server and worker threads. Each pass drains the due looper tasks, checks the condition,
        // then sleeps 20 ms.
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("condition not met in $seconds s")
            Thread.sleep(20)
        }
    }

    val app get() = RuntimeEnvironment.getApplication()
    val db get() = ElmeVikDb.getInstance(app)

    /** Room refuses the main thread, so the test stores and reads through a worker as the app does. */
    fun <T> inBackground(block: () -> T): T {
        // runCatching keeps a worker's exception, so getOrThrow rethrows it on the test thread.
        var result: Result<T>? = null
        thread { result = runCatching(block) }.join()
        return result!!.getOrThrow()
    }

    private val started = mutableListOf<ActivityController<*>>()

    /** Starts [activity] as the system would; it is destroyed after the test, which ends its threads. */
    fun <A : Activity> launch(activity: Class<A>, intent: Intent? = null): A =
        Robolectric.buildActivity(activity, intent).also { started += it }.setup().get()

    /** The controller that started [activity], to take it through its lifecycle as the system would. */
    fun controllerOf(activity: Activity) = started.first { it.get() === activity }

    /** Starts the main screen (with [intent], if given) and waits until the Home feed is loaded or failed. */
    fun startMain(intent: Intent? = null): MainActivity {
        val main = launch(MainActivity::class.java, intent)
        // A hidden progress bar means the load has ended, whether it succeeded or failed. While
        // the view is missing, null == false is false, so the wait goes on.
        waitUntil { main.findViewById<View>(R.id.progress_bar)?.isShown == false }
        return main
    }

    fun shownFragment(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.fragment_container)

    @After
    fun closeDatabase() {
        // Activities are destroyed newest first, skipping any a test already destroyed; only then
        // is the database singleton closed.
        started.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        ElmeVikDb.getInstance(RuntimeEnvironment.getApplication()).close()
    }
}
