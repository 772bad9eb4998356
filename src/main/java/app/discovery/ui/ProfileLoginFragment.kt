/*
 * Manages sign-in to the app's server through Google or Facebook, and shows the local watchlist
 * once a login token is stored. Google results come back through onActivityResult and Facebook
 * results through the registered callback. Both paths pass the provider's user id and token to
 * loginWithServer, tagged with a source number. Signing out, or losing the Facebook token, runs
 * clearSession: it drops the stored token, wipes the series and episode tables on the worker
 * handler and then recreates the activity. Watchlist loading reads the database on the worker
 * handler and then swaps child fragments on the main handler.
 */
package app.discovery.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.facebook.AccessToken
import com.facebook.AccessTokenTracker
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.SignInButton
import com.google.android.gms.common.api.ApiException
import `in`.calsanex.androidapp.R
import `in`.calsanex.androidapp.data.model.TCategory
import `in`.calsanex.androidapp.remote.CalsanexApiService
import `in`.calsanex.androidapp.room.db.ElmeVikDb
import app.mapping.WatchlistItemMapper as TitleMapper
import ui.callback.FragmentTransitionCallback
import app.network.ApiClient
import app.prefs.LoginPrefs
import timber.log.Timber

class ProfileLoginFragment : SeriesDetailFragment(), FragmentTransitionCallback {

    companion object {
        /**
         * Request code for the Google sign-in activity; onActivityResult only parses a Google
         * account when the result carries this code.
         */
        private const val RC_SIGN_IN: Int = 31273

        @JvmStatic fun launchSignIn(fragment: ProfileLoginFragment) = fragment.signIn()
    }

    private lateinit var calsanexApiClient: CalsanexApiService

    private val emailScope: String = "email"

    private val publicProfileScope: String = "public_profile"

    /**
     * Lazy because getString needs an attached fragment; it is first read in onAttach. Requesting
     * the ID token with the server client id is what fills account.idToken, which loginWithServer
     * needs.
     */
    private val gso: GoogleSignInOptions by lazy {
        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.server_client_id))
            .requestEmail()
            .build()
    }

    private lateinit var mGoogleSignInClient: GoogleSignInClient
    private var googleSignInButton: SignInButton? = null
    private var facebookSignInButton: LoginButton? = null
    private var googleSignOutButton: Button? = null
    private var watchlistMessageCard: CardView? = null
    private var loginMessage: TextView? = null

    /**
     * Created once per fragment instance; the same manager is used for the button callback
     * registration and for onActivityResult, so the Facebook result reaches onSuccess.
     */
    private val callbackManager: CallbackManager = CallbackManager.Factory.create()

    private lateinit var accessTokenTracker: AccessTokenTracker

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile_login, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        mGoogleSignInClient = GoogleSignIn.getClient(activity as AppCompatActivity, gso)
        GoogleSignIn.getLastSignedInAccount(activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        calsanexApiClient = ApiClient.getApiService()

        // Only a change to a null token triggers a reaction, for example after a Facebook logout,
        // and that reaction is a full clearSession; a new or refreshed token is ignored here.
        accessTokenTracker = object : AccessTokenTracker() {
            override fun onCurrentAccessTokenChanged(oldAccessToken: AccessToken?, newAccessToken: AccessToken?) {
                if (newAccessToken == null) {
                    clearSession()
                }
            }
        }

        accessTokenTracker.startTracking()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Runs before the request-code check, so the Facebook SDK sees every result whatever its
        // request code.
        callbackManager.onActivityResult(requestCode, resultCode, data)

        if (requestCode == RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)

            try {
                // getResult throws ApiException when sign-in failed or was cancelled; that
                // exception is caught and logged below, so no server login happens.
                val account: GoogleSignInAccount? = task.getResult(ApiException::class.java)

                val userId: String? = account?.id

                val idToken: String? = account?.idToken
                // For example, an account with id "42" and a token calls loginWithServer("42",
                // token, 1); a missing id or token sends nothing.
                if (userId != null && idToken != null) {
                    loginWithServer(userId, idToken, 1)
                }

            } catch (e: ApiException) {
                // The ApiException status code indicates the detailed failure reason.
                Timber.w("signInResult:failed code=" + e.statusCode)
            }

        }
    }

    override fun onResume() {
        super.onResume()

        // A null context yields a null token, so a detached fragment skips loading just like a
        // signed-out user.
        val token = context?.let { LoginPrefs.getInstance(it).prefs.getString("login_token", null) }

        if (!token.isNullOrEmpty()) {
            loadWatchlist()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        googleSignInButton = view.findViewById(R.id.google_sign_in_button)

        googleSignInButton?.setOnClickListener(SignInClickListener(0, this))

        googleSignOutButton = view.findViewById(R.id.google_sign_out_button)

        // clearSession runs only after Google confirms sign-out, and the listener is tied to the
        // activity's lifecycle.
        googleSignOutButton?.setOnClickListener {
            mGoogleSignInClient.signOut()
                .addOnCompleteListener(activity as AppCompatActivity) { clearSession() }

        }

        facebookSignInButton = view.findViewById(R.id.facebook_sign_in_button)

        facebookSignInButton?.setReadPermissions(listOf(emailScope, publicProfileScope))
        // Lets the Facebook login flow deliver its result to this fragment's onActivityResult and
        // then to callbackManager.
        facebookSignInButton?.setFragment(this)

        facebookSignInButton?.setOnClickListener(SignInClickListener(1, this))

        facebookSignInButton?.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult?) {
                loginResult?.run {
                    // Facebook logins are tagged with source 2, while Google logins use 1.
                    loginWithServer(accessToken.userId, accessToken.token, 2)
                }

            }

            override fun onCancel() {

            }

            override fun onError(exception: FacebookException?) {

            }
        })

        loginMessage = view.findViewById(R.id.tv_login_msg)


        // A live Facebook token hides only the Google button and the message, leaving the Facebook
        // button visible. A remembered Google account instead hides both sign-in buttons and shows
        // the Google sign-out button.
        if (AccessToken.getCurrentAccessToken() != null) {
            googleSignInButton?.visibility = GONE
            loginMessage?.visibility = GONE

        } else if (GoogleSignIn.getLastSignedInAccount(context) != null) {
            facebookSignInButton?.visibility = GONE
            googleSignInButton?.visibility = GONE
            googleSignOutButton?.visibility = VISIBLE
            loginMessage?.visibility = GONE
        }

        watchlistMessageCard = view.findViewById(R.id.watchlist_message)
        // The empty-watchlist card starts hidden; loadWatchlist decides later whether to show it.
        watchlistMessageCard?.visibility = GONE

    }

    override fun onDestroyView() {

        // Views are dropped so that posted main-handler work, which uses safe calls, does nothing
        // once the view is gone.
        googleSignInButton = null
        facebookSignInButton = null
        googleSignOutButton = null
        watchlistMessageCard = null
        super.onDestroyView()

    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with startTracking in onCreate, so the tracker lives exactly as long as the
        // fragment instance.
        accessTokenTracker.stopTracking()
    }

    /**
     * Resets the buttons at once, even without a context. The token removal, cleanup and rebuild
     * below run only while attached.
     */
    internal fun clearSession() {
        googleSignOutButton?.visibility = GONE
        facebookSignInButton?.visibility = VISIBLE
        googleSignInButton?.visibility = VISIBLE
        context?.let {
            LoginPrefs.getInstance(it).prefs
                .edit()
                .remove("login_token")
                .apply()
            // Clears the client's auth token so later API calls go out without the old session.
            ApiClient.setAuthToken(null)
            // showFragment removes the fragment, so any watchlist fragment in the container is
            // taken out before the data is wiped.
            childFragmentManager.findFragmentById(R.id.watchlist_fragment_container)?.let(::showFragment)
            // Local data is wiped in the background, then the screen is rebuilt on the main thread
            async?.workerHandler()?.post {

                // Deleting the rows must finish before recreate, which is why recreate is posted
                // from inside this worker task.
                val db = ElmeVikDb.getInstance(it)
                db.historyDao.deleteAllSeries()
                db.episodeDao.deleteAll()

                async?.mainHandler()?.post {
                    activity?.recreate()
                }

            }
        }


    }

    private fun signIn() {
        val signInIntent: Intent = mGoogleSignInClient.signInIntent
        startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    /**
     * The watchlist is loaded right after the login call is enqueued, without waiting for
     * LoginCallback, so it reflects local data only.
     */
    internal fun loginWithServer(userId: String, authToken: String, d_SOURCE: Int) {
        calsanexApiClient.login(userId, authToken, d_SOURCE, null).enqueue(LoginCallback(this))
        loadWatchlist()
    }

    internal fun loadWatchlist() {


        // The elvis branch logs only when async or its worker handler is null; a handler that
        // refuses the post returns false, which is not null, so nothing is logged.
        async?.workerHandler()?.post {

            val context = this.context
            if (context != null) {

                val watchlistEntries = ElmeVikDb.getInstance(context)
                    .historyDao
                    .getSeriesByWatchlist(true)

                // A non-empty list builds the category fragment on the worker thread. Only the
                // fragment transaction is posted to the main handler.
                if (!watchlistEntries.isEmpty()) {
                    val titleMapper = TitleMapper()
                    val titles = watchlistEntries.map { entry ->
                        titleMapper.map(
                            entry
                        )
                    }
                    // Every stored entry becomes one title in a single category named by the
                    // watchlist string.
                    val category = TCategory(resources.getString(R.string.watchlist), null, null, titles)
                    val watchlistFragment = CategorySeriesFragment.newInstance(context, category)
                    async?.mainHandler()?.post {
                        watchlistMessageCard?.visibility = GONE
                        val fragmentTransaction = childFragmentManager.beginTransaction()

                        val fragment = childFragmentManager
                            .findFragmentById(R.id.watchlist_fragment_container)

                        // An occupied container is replaced, an empty one is filled; only filling
                        // goes onto the back stack, so a reload adds no entry.
                        if (fragment != null) {
                            fragmentTransaction.replace(R.id.watchlist_fragment_container, watchlistFragment, "watchlist_fragment")

                        } else {
                            fragmentTransaction.add(R.id.watchlist_fragment_container, watchlistFragment, tag)
                                .addToBackStack(tag)
                        }

                        // The posted transaction may run after the state is saved; allowing state
                        // loss keeps the commit from throwing in that case.
                        fragmentTransaction.commitAllowingStateLoss()

                    }
                } else {
                    // An emptied watchlist removes any old list fragment and shows the message
                    // card instead.
                    async?.mainHandler()?.post {

                        val fragment = childFragmentManager
                            .findFragmentById(R.id.watchlist_fragment_container)
                        if (fragment != null) {
                            showFragment(fragment)
                        }

                        watchlistMessageCard?.visibility = VISIBLE
                    }
                }
            } else {
                Timber.e("context is null")
            }
        } ?: Timber.e("background handler is null")

    }

    /**
     * Replaces the container's contents and records the change on the back stack, using the
     * transition name as both the tag and the back stack entry name.
     */
    override fun showFragmentWithTransition(view: Fragment, sharedElementView: View?, sharedElementTransitionName: String?) {
        childFragmentManager.beginTransaction()
            .replace(R.id.watchlist_fragment_container, view, sharedElementTransitionName)
            .addToBackStack(sharedElementTransitionName)
            .commitAllowingStateLoss()
    }

    /**
     * Despite its name, this removes the given child fragment; clearSession and the
     * empty-watchlist path rely on that removal.
     */
    override fun showFragment(view: Fragment) {
        Timber.d("remove fragment called")
        childFragmentManager.beginTransaction()
            .remove(view)
            .commitAllowingStateLoss()

    }

    /**
     * Adds over the container's current contents instead of replacing them, again recorded on the
     * back stack under the transition name.
     */
    override fun hideFragmentWithTransition(view: Fragment, sharedElementView: View?, sharedElementTransitionName: String?) {
        childFragmentManager.beginTransaction()
            .add(R.id.watchlist_fragment_container, view, sharedElementTransitionName)
            .addToBackStack(sharedElementTransitionName)
            .commitAllowingStateLoss()
    }

    /**
     * No-op; calls through this interface method leave the child fragments unchanged.
     */
    override fun hideFragment(view: Fragment) {
    }

}
