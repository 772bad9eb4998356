/*
 * Covers sign-in, the watchlist and sign-out on the Profile tab. Sign-in tests tap a button,
 * answer the activity started for a result through the Robolectric shadow, and wait for the
 * server's token to reach ApiClient, the stored LoginPrefs and the screen. Watchlist tests seed
 * series rows and store a login token so the profile shows its watchlist, then inspect the
 * CategorySeriesFragment placed in the watchlist container. The prefs instance is taken before
 * each test, and every trace of a session (stored token, client token, Facebook and Google state)
 * is cleared after it so tests stay independent.
 */
package `in`.calsanex.androidapp

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.discovery.ui.CategorySeriesFragment
import app.discovery.ui.ProfileLoginFragment
import app.entity.EpisodeEntity
import app.entity.SeriesEntity
import app.network.ApiClient
import app.prefs.LoginPrefs
import app.search.adapter.TitleAdapter
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.signin.GoogleSignIn
import `in`.calsanex.androidapp.ui.activity.MainActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.security.MessageDigest

@RunWith(RobolectricTestRunner::class)
class ProfileTest : AppTest() {
    /** Held for the test, so the app's LoginPrefs.getInstance returns this same instance throughout. */
    private lateinit var prefs: LoginPrefs

    @Before
    fun holdLoginPrefs() {
        prefs = LoginPrefs.getInstance(app)
    }

    @After
    fun signOut() {
        // commit writes at once, so the next test starts with no stored token.
        prefs.prefs.edit().remove("login_token").commit()
        ApiClient.setAuthToken(null)
        AccessToken.setCurrentAccessToken(null)
        GoogleSignIn.getClient(null, null).signOut()
    }

    /** Starts the main screen and taps Profile. */
    private fun openProfile(): MainActivity {
        val main = startMain()
        // Tapping the bottom navigation item swaps fragments; the wait covers that transaction.
        main.findViewById<View>(R.id.navigation_profile).performClick()
        waitUntil { shownFragment(main) is ProfileLoginFragment }
        return main
    }

    /**
     * findFragmentById returns null until the profile has placed a fragment in the watchlist
     * container.
     */
    private fun watchlist(main: MainActivity) =
        (shownFragment(main) as ProfileLoginFragment).childFragmentManager.findFragmentById(R.id.watchlist_fragment_container)

    /**
     * False when the view is absent as well as when it or a parent is hidden.
     */
    private fun shown(main: MainActivity, id: Int) = main.findViewById<View>(id)?.isShown == true

    /** The stub server's token: SHA-256 hex of "userId:type". */
    private fun serverToken(userId: String, type: Int) =
        MessageDigest.getInstance("SHA-256").digest("$userId:$type".toByteArray()).joinToString("") { "%02x".format(it) }

    /**
     * Takes the next activity started for a result, checks its action, and delivers RESULT_OK with
     * result to main, as the sign-in screen would.
     */
    private fun answer(main: MainActivity, action: String, result: Intent) {
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(action, started.intent.action)
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result)
    }

    @Test
    fun googleSignInLogsInAtTheServerAndShowsSignOut() {
        val main = openProfile()
        main.findViewById<View>(R.id.google_sign_in_button).performClick()
        answer(main, GoogleSignIn.ACTION_SIGN_IN,
            Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, "g-42").putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "code-42"))
        // Type 1 is Google in the server's token; Facebook uses 2 below.
        val token = serverToken("g-42", 1)
        waitUntil { ApiClient.getAuthToken() == token }
        assertEquals(token, prefs.getLoginToken())
        // Sends a real request off the main thread to show the client attaches the token as the
        // token query parameter.
        val sent = inBackground { ApiClient.getApiService().getElmeVik("chai-break").execute().raw().request() }
        assertEquals(token, sent.url().queryParameter("token"))
        // Signed in, only the sign-out button remains; both sign-in buttons are hidden.
        waitUntil { shown(main, R.id.google_sign_out_button) }
        assertFalse(shown(main, R.id.google_sign_in_button))
        assertFalse(shown(main, R.id.facebook_sign_in_button))
    }

    @Test
    fun googleResultWithoutAccountLogsTheFailureAndChangesNothing() {
        val main = openProfile()
        main.findViewById<View>(R.id.google_sign_in_button).performClick()
        // An empty result has no account id, which the app logs as SIGN_IN_FAILED.
        answer(main, GoogleSignIn.ACTION_SIGN_IN, Intent())
        waitUntil { ShadowLog.getLogs().any { it.msg == "signInResult:failed code=${GoogleSignIn.SIGN_IN_FAILED}" } }
        assertNull(ApiClient.getAuthToken())
        assertNull(prefs.getLoginToken())
        assertTrue(shown(main, R.id.google_sign_in_button))
        assertFalse(shown(main, R.id.google_sign_out_button))
    }

    @Test
    fun facebookSignInLogsInAtTheServerAndOffersLogOut() {
        val main = openProfile()
        main.findViewById<View>(R.id.facebook_sign_in_button).performClick()
        answer(main, LoginButton.ACTION_LOGIN,
            Intent().putExtra(CallbackManager.EXTRA_USER_ID, "fb-7").putExtra(CallbackManager.EXTRA_ACCESS_TOKEN, "fb-token"))
        val token = serverToken("fb-7", 2)
        waitUntil { ApiClient.getAuthToken() == token }
        assertEquals(token, prefs.getLoginToken())
        waitUntil { !shown(main, R.id.google_sign_in_button) }
        // The Facebook LoginButton itself shows Log out while signed in, rather than a separate
        // sign-out button.
        assertEquals("Log out", main.findViewById<LoginButton>(R.id.facebook_sign_in_button).text)
    }

    @Test
    fun watchlistShowsTheFlaggedSeriesAsAGrid() {
        // 101 and 103 are flagged through updateWatchlistStatus; 102 stays unflagged and must not
        // appear.
        inBackground {
            listOf("101", "103").forEach { id ->
                db.historyDao.save(SeriesEntity(id, "slug-$id", "Series $id", null, null, 1, false, 0L))
                db.historyDao.updateWatchlistStatus(true, id)
            }
            db.historyDao.save(SeriesEntity("102", "slug-102", "Not flagged", null, null, 1, false, 0L))
        }
        // Any stored token makes the profile treat the user as signed in and show the watchlist.
        prefs.prefs.edit().putString("login_token", "saved").commit()
        val main = openProfile()
        waitUntil { watchlist(main) is CategorySeriesFragment }
        val grid = watchlist(main) as CategorySeriesFragment
        assertTrue(grid.recyclerView!!.layoutManager is GridLayoutManager)
        // Labels are compared as a set because their order is not checked.
        assertEquals(setOf("Series 101", "Series 103"), (grid.recyclerView!!.adapter as TitleAdapter).titles!!.map { it.label }.toSet())
        assertFalse(shown(main, R.id.watchlist_message))
    }

    @Test
    fun removingTheLastWatchlistTitleClearsOnlyItsFlagAndTakesTheGridAlong() {
        inBackground {
            // Here the flag is set in the entity itself, without updateWatchlistStatus.
            db.historyDao.save(SeriesEntity("101", "slug-101", "Series 101", null, null, 1, true, 0L))
        }
        prefs.prefs.edit().putString("login_token", "saved").commit()
        val main = openProfile()
        waitUntil { (watchlist(main) as? CategorySeriesFragment)?.recyclerView?.findViewHolderForAdapterPosition(0) != null }
        val grid = watchlist(main) as CategorySeriesFragment
        // A long click turns on delete mode; the row's delete icon must show before the plain
        // click removes the title.
        grid.recyclerView!!.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        waitUntil { grid.recyclerView!!.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_delete).isShown }
        grid.recyclerView!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // With its only title gone, the grid fragment is taken off the profile.
        waitUntil { !grid.isAdded }
        val series = inBackground { db.historyDao.findSeriesById("101") }!!
        // The series row remains with only its watchlist flag cleared.
        assertFalse(series.watchlist)
    }

    @Test
    fun emptyWatchlistShowsTheCardAndEachReturnReloadsTheWatchlist() {
        prefs.prefs.edit().putString("login_token", "saved").commit()
        val main = openProfile()
        // No flagged rows yet, so the empty-watchlist card shows.
        waitUntil { shown(main, R.id.watchlist_message) }
        inBackground { db.historyDao.save(SeriesEntity("101", "slug-101", "Series 101", null, null, 1, true, 0L)) }
        // Each lifecycle round trip must put a new CategorySeriesFragment in place, checked by
        // identity against before; the first one also picks up the row saved while the screen was
        // open.
        repeat(2) {
            val before = watchlist(main)
            controllerOf(main).pause().stop().restart().resume()
            waitUntil { watchlist(main) is CategorySeriesFragment && watchlist(main) !== before }
        }
        assertFalse(shown(main, R.id.watchlist_message))
        // Reloading on each return keeps one back-stack entry instead of adding one per reload.
        assertEquals(1, (shownFragment(main) as ProfileLoginFragment).childFragmentManager.backStackEntryCount)
    }

    @Test
    fun signOutForgetsTheTokenEmptiesTheTablesAndRebuildsTheScreen() {
        inBackground {
            db.historyDao.save(SeriesEntity("101", "slug-101", "Series 101", null, null, 1, true, 0L))
            db.episodeDao.insert(EpisodeEntity("link", "e1", "100", "50", true, "101", 0L))
        }
        // Starts a Google session so that the Google sign-out button is offered.
        GoogleSignIn.getSignedInAccountFromIntent(Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, "g-42"))
        prefs.prefs.edit().putString("login_token", "saved").commit()
        ApiClient.setAuthToken("saved")
        val main = openProfile()
        waitUntil { watchlist(main) is CategorySeriesFragment }
        main.findViewById<View>(R.id.google_sign_out_button).performClick()
        // Sign-out recreates MainActivity; activityRef then points to the new instance.
        waitUntil { MainActivity.activityRef?.get() !== main }
        val rebuilt = MainActivity.activityRef!!.get()!!
        assertNull(prefs.getLoginToken())
        assertNull(ApiClient.getAuthToken())
        // Both tables are emptied: no flagged series and no episode row.
        inBackground {
            assertTrue(db.historyDao.getSeriesByWatchlist(true).isEmpty())
            assertNull(db.episodeDao.findEpisodeById("e1"))
        }
        waitUntil { shown(rebuilt, R.id.google_sign_in_button) }
        assertTrue(shown(rebuilt, R.id.facebook_sign_in_button))
        assertFalse(shown(rebuilt, R.id.google_sign_out_button))
        assertEquals(0, rebuilt.findViewById<ViewGroup>(R.id.watchlist_fragment_container).childCount)
    }

    @Test
    fun savedTokenIsSetOnTheClientAtStartUp() {
        prefs.prefs.edit().putString("login_token", "saved").commit()
        (app as CalsanexApp).onCreate()
        assertEquals("saved", ApiClient.getAuthToken())
    }
}
