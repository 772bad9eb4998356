/*
 * Hosts the app's screens as fragments in one container, and owns the toolbar, the bottom
 * navigation bar, a background HandlerThread and the Custom Tabs service binding. Screens call it
 * through the interfaces it implements. showFragment funnels into showFragmentWithTransition,
 * which hides the keyboard, adds or replaces the container fragment on the back stack, and pins
 * the container to the top of the layout. IntegerHolder fragments store the selected bottom-nav
 * item when they attach and hand it back on Back, so the bar follows the back stack. The handlers
 * returned by mainHandler and workerHandler are lateinit and exist only once onCreate has run.
 */
package `in`.calsanex.androidapp.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Process
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsSession
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment

import app.search.FeelingsSuggestions
import app.search.logPageOpen
import app.search.logTopMenuClick
import app.threads.HandlerProvider
import ui.callback.CustomTabsProvider
import ui.callback.FragmentTransitionCallback
import ui.callback.IntegerHolder
import ui.callback.Reloadable
import ui.callback.ToolbarHost
import app.ui.common.AdsActivity
import app.ui.common.BackStackListener
import app.ui.common.BottomNavListener
import app.ui.common.CustomTabsConnection
import app.discovery.ui.SeriesDetailsFragment

import com.google.android.material.bottomnavigation.BottomNavigationView

import `in`.calsanex.androidapp.R

import java.lang.ref.WeakReference
import timber.log.Timber

class MainActivity : AdsActivity(), FragmentTransitionCallback, ToolbarHost,
        CustomTabsProvider, HandlerProvider, Reloadable {
    /**
     * This is set in onCreate and nulled in onDestroy, so showKeyboard and reload do nothing after
     * destruction.
     */
    private var inputMethodManager: InputMethodManager? = null
    /**
     * The thread is started in onCreate and quit in onDestroy, and work posted through
     * workerHandler runs on it.
     */
    private lateinit var backgroundThread: HandlerThread
    private lateinit var backgroundHandler: Handler
    private lateinit var foregroundHandler: Handler
    /**
     * This is kept in a field so onBackPressed can remove this same listener and then put it back.
     */
    private val navigationListener = BottomNavListener(this)

    /**
     * The value is read from the shared companion field and stays null until something assigns it.
     */
    override val customTabsIntent: CustomTabsIntent?
        get() = MainActivity.customTabsIntent

    override fun setToolbar(toolbar: Toolbar?) {
        // A screen that lets go of its toolbar hands the bar to the one still shown, if any.
        setSupportActionBar(toolbar ?: findViewById(R.id.toolbar))
        // With a null toolbar the title and Up settings are left as they were.
        if (toolbar == null) {
            return
        }
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // The Up arrow appears only with more than one back-stack entry, because with one entry
        // Back leaves the activity (see onBackPressed).
        val showBack = supportFragmentManager.backStackEntryCount > 1
        supportActionBar?.setDisplayHomeAsUpEnabled(showBack)
    }

    override fun setTitle(title: String) {
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.title = title
    }

    /**
     * Each IntegerHolder fragment records the bottom-nav item selected when it attaches, so Back
     * can restore it later.
     */
    override fun onAttachFragment(fragment: Fragment) {
        if (fragment is IntegerHolder) {
            updateBottomNavigation(fragment, true)
        }
    }

    override fun showFragmentWithTransition(fragment: Fragment, sharedView: View?, sharedName: String?) {
        // The keyboard is hidden before the screen changes.
        reload()
        if (supportFragmentManager != null) {
            val currentFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
            val transaction = supportFragmentManager?.beginTransaction()
            sharedView?.let { view ->
                ViewCompat.getTransitionName(view)?.let {
                    transaction?.addSharedElement(view, it)
                }
            }
            // An empty container means this is the first screen, so the fragment is added.
            // Otherwise it replaces the current one. sharedName serves as both the tag and the
            // back-stack name.
            if (currentFragment != null)
                transaction?.replace(R.id.fragment_container, fragment, sharedName)
            else
                transaction?.add(R.id.fragment_container, fragment, sharedName)
            transaction?.addToBackStack(sharedName)
            transaction?.commit()
            // The container's top is connected to the parent's top with no margin (id 0 is
            // ConstraintSet.PARENT_ID), so the fragment fills from the top of the layout.
            val set = ConstraintSet()
            set.clone(findViewById<ConstraintLayout>(R.id.container))
            set.connect(R.id.fragment_container, ConstraintSet.TOP, 0, ConstraintSet.TOP, 0)
            set.applyTo(findViewById<ConstraintLayout>(R.id.container))
        }
    }

    override fun showFragment(fragment: Fragment) {
        // The class simple name becomes the tag, so a SeriesDetailsFragment is tagged
        // "SeriesDetailsFragment".
        showFragmentWithTransition(fragment, null, fragment.javaClass.simpleName)
    }

    override fun hideFragmentWithTransition(fragment: Fragment, sharedView: View?, sharedName: String?) {
    }

    override fun hideFragment(fragment: Fragment) {
        // Detaching and then attaching at once tears down and rebuilds the fragment's view while
        // keeping the fragment itself. commitNow runs each step synchronously, and
        // AllowingStateLoss lets it run even after state is saved.
        supportFragmentManager.beginTransaction().detach(fragment).commitNowAllowingStateLoss()
        supportFragmentManager.beginTransaction().attach(fragment).commitNowAllowingStateLoss()
    }

    override fun mainHandler(): Handler {
        return foregroundHandler
    }

    override fun workerHandler(): Handler {
        return backgroundHandler
    }

    override fun onBackPressed() {
        val supportFragmentManager = supportFragmentManager
        // With a single entry left, pop it and then let the second call leave the activity
        if (supportFragmentManager != null && supportFragmentManager.backStackEntryCount == 1) {
            super.onBackPressed()
        }
        super.onBackPressed()
        // After the pop, the fragment now in the container decides which bottom-nav item is
        // selected.
        val fragmentManager = supportFragmentManager
        if (fragmentManager != null) {
            val f = fragmentManager.findFragmentById(R.id.fragment_container)
            f?.let {
                if (f is IntegerHolder) {
                    val view: BottomNavigationView = findViewById(R.id.navigation)
                    // The listener is removed while the item is set back, so restoring the
                    // selection does not reach navigationListener and start another navigation.
                    view.setOnNavigationItemSelectedListener(null)
                    updateBottomNavigation(f, false)
                    view.setOnNavigationItemSelectedListener(navigationListener)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The worker thread runs at background priority so its work does not compete with the UI
        // thread.
        backgroundThread = HandlerThread(MainActivity::class.java.simpleName, Process.THREAD_PRIORITY_BACKGROUND)
        backgroundThread.start()
        backgroundHandler = Handler(backgroundThread.looper)
        foregroundHandler = Handler(Looper.getMainLooper())
        findViewById<BottomNavigationView>(R.id.navigation).setOnNavigationItemSelectedListener(navigationListener)
        // Home is selected only on a fresh start, which fires navigationListener. After
        // recreation, the restored fragments and selection are kept.
        if (savedInstanceState == null)
            findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_home
        inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        supportFragmentManager.addOnBackStackChangedListener(BackStackListener(this))
        handleIntent(this.intent)
        // A weak reference lets the static field point here without keeping a destroyed activity
        // alive.
        activityRef = WeakReference(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.action_main, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        inputMethodManager = null
        // quit drops pending messages, so work posted to workerHandler after this never runs.
        backgroundThread.quit()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.menu_item_privacy_policy -> {
                logTopMenuClick(firebaseAnalytics, "privacy_policy")
                logPageOpen(firebaseAnalytics, "main_activity")
                startActivity(WebPageActivity.createIntent(applicationContext, "http://seriesapp.example/page/privacy-policy.html"))
                return true
            }
            R.id.menu_terms -> {
                logTopMenuClick(firebaseAnalytics, "terms")
                logPageOpen(firebaseAnalytics, "main_activity")
                startActivity(WebPageActivity.createIntent(applicationContext, "http://seriesapp.example/page/tos.html"))
                return true
            }
            R.id.menu_item_share -> {
                logTopMenuClick(firebaseAnalytics, "share")
                logPageOpen(firebaseAnalytics, "main_activity")
                val sendIntent = Intent(android.content.Intent.ACTION_SEND)
                sendIntent.type = getString(R.string.plain_text_mime_type)
                // FLAG_ACTIVITY_NEW_DOCUMENT exists only from Lollipop, so older releases get
                // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET, the flag it superseded.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                else
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Download #SeriesApp from Play Store. https://play.google.com/store/apps/details?id=com.example.seriesapp")
                startActivity(Intent.createChooser(sendIntent, getString(R.string.share)))
                return true
            }
        }

        // Items not handled above fall through to the default handling.
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // Binding in onStart and unbinding in onStop ties the shared serviceConnection to the
        // activity's visible lifetime.
        CustomTabsClient.bindCustomTabsService(this, FeelingsSuggestions.chromePackage, serviceConnection)
    }

    override fun onStop() {
        super.onStop()
        unbindService(serviceConnection)
    }

    /**
     * Nothing happens when view is null or after onDestroy has cleared inputMethodManager.
     */
    fun showKeyboard(view: View?) {
        view?.let {
            inputMethodManager?.showSoftInput(view, 0)
        }
    }

    override fun reload() {
        // Nothing happens when no view has focus.
        currentFocus?.let {
            inputMethodManager?.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    /**
     * Runs from both onCreate and onNewIntent. Only an ACTION_VIEW intent with data opens a
     * screen, and its last path segment is the address: a path ending in /show/abc passes "abc".
     */
    private fun handleIntent(intent: Intent) {
        val appLinkAction = intent.action
        val appLinkData: Uri? = intent.data
        if (Intent.ACTION_VIEW == appLinkAction && appLinkData != null) {
            appLinkData.lastPathSegment?.let {
                showFragment(SeriesDetailsFragment.newInstanceForUrl(this, it, null, null))
            }
        }
    }

    /**
     * A value of -1 makes every item uncheckable, so no tab shows as selected for that screen. On
     * attach, the current selection is saved into the fragment. On Back, the saved id is selected
     * again; for example, a fragment attached while home was selected restores
     * R.id.navigation_home.
     */
    private fun updateBottomNavigation(fragment: IntegerHolder, isAttaching: Boolean) {
        findViewById<BottomNavigationView>(R.id.navigation)?.let {
            for (i in 0 until findViewById<BottomNavigationView>(R.id.navigation).menu.size()) {
                val menuItem = findViewById<BottomNavigationView>(R.id.navigation).menu.getItem(i)
                menuItem.isCheckable = fragment.value != -1
            }

            if (isAttaching) {
                fragment.value = findViewById<BottomNavigationView>(R.id.navigation).selectedItemId
            } else if (!isAttaching) {
                fragment.value?.let {
                    findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = it
                }
            }
        }
    }


    /**
     * These fields live once per process and are shared by every MainActivity instance.
     */
    companion object {
        val serviceConnection = CustomTabsConnection()
        var customTabsClient: CustomTabsClient? = null
        var customTabsSession: CustomTabsSession? = null
        var customTabsIntent: CustomTabsIntent? = null

        var activityRef: WeakReference<MainActivity>? = null
        /**
         * Does nothing when the shown fragment has the same class simple name. Opening a
         * SeriesDetailsFragment while one is already displayed is skipped even for a different
         * series, because the return inside the inline run exits navigateTo.
         */
        fun navigateTo(activity: MainActivity, fragmentToShow: Fragment, view: View? = null, sharedTransitionName: String? = null) {
            activity.supportFragmentManager?.let { supportFragmentManager ->
                run {
                    supportFragmentManager.findFragmentById(R.id.fragment_container)?.let { currentFragment ->
                        Timber.d("Current Fragment is ${currentFragment.javaClass.simpleName}")
                        if (currentFragment.javaClass.simpleName == fragmentToShow.javaClass.simpleName) {
                            return
                        }
                    }
                    activity.showFragmentWithTransition(fragmentToShow, view, sharedTransitionName)
                }
            }
        }
    }
}
