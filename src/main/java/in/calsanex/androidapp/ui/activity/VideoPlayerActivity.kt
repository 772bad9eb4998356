/*
 * Plays one YouTube video and, while it plays, keeps writing the linked episode's position and
 * length to the Room database from a background thread. onCreate reads the video key and episode
 * id from the intent, starts the worker thread and asks the player view to initialize.
 * onInitializationSuccess then stores the player, attaches both listeners and cues the video. The
 * listeners post, repost or cancel one shared SaveProgressTask on the worker handler, and that
 * task reposts itself every five seconds while the youTubePlayer field is set. onStop and onStart
 * move the player in and out of stoppedPlayer to pause and resume that chain.
 */
package `in`.calsanex.androidapp.ui.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Process
import android.widget.Toast
import app.search.FeelingsSuggestions
import app.search.logScreenView
import app.threads.HandlerProvider
import app.ui.common.VideoLoadTask
import b.d.b.c.a.a.t
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import com.google.firebase.analytics.FirebaseAnalytics
import `in`.calsanex.androidapp.R
import `in`.calsanex.androidapp.room.db.ElmeVikDb
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import timber.log.Timber

class VideoPlayerActivity : YouTubeBaseActivity(), YouTubePlayer.OnInitializedListener, HandlerProvider {

    private var youTubePlayerView: YouTubePlayerView? = null
    /**
     * Written on the main thread and read by SaveProgressTask on the worker thread, hence
     * volatile; null before initialization and while the activity is stopped.
     */
    @Volatile private var youTubePlayer: YouTubePlayer? = null
    /**
     * Holds the player only between onStop and onStart; null at all other times.
     */
    private var stoppedPlayer: YouTubePlayer? = null
    /**
     * Both come from the intent extras. A null episodeId stops saving in SaveProgressTask and
     * makes playVideo call play directly instead of posting VideoLoadTask.
     */
    private var videoKey: String? = null
    private var episodeId: String? = null

    /**
     * The same instance is used for every post and removeCallbacks, so a removeCallbacks call
     * clears all of its pending runs before a new one is posted.
     */
    private val saveTask = SaveProgressTask()

    /**
     * The worker thread runs SaveProgressTask and VideoLoadTask, and the two handlers are handed
     * out through HandlerProvider.
     */
    private lateinit var backgroundThread: HandlerThread
    private lateinit var backgroundHandler: Handler
    private lateinit var foregroundHandler: Handler

    private lateinit var firebaseAnalytics : FirebaseAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)
        firebaseAnalytics  = FirebaseAnalytics.getInstance(this)
        logScreenView(firebaseAnalytics, VideoPlayerActivity::class.java.simpleName)
        // Runs at background priority, below the main thread that drives the player.
        backgroundThread = HandlerThread(VideoPlayerActivity::class.java.simpleName,
                Process.THREAD_PRIORITY_BACKGROUND)
        // The thread must be started before its looper is read on the next line, or getLooper
        // returns null.
        backgroundThread.start()
        backgroundHandler = Handler(backgroundThread.looper)
        foregroundHandler = Handler(Looper.getMainLooper())

        // With no extras both fields stay null, so nothing is cued and no progress is saved.
        val bundle = intent.extras
        bundle?.let {
            videoKey = it.getString(FeelingsSuggestions.videoKeyName, null)
            episodeId = it.getString(FeelingsSuggestions.episodeIdKey, null)
        }
        youTubePlayerView = findViewById(R.id.youtube_view)
        // Initialization is asynchronous and ends in onInitializationSuccess or
        // onInitializationFailure.
        youTubePlayerView?.initialize(FeelingsSuggestions.apiKey, this)

        // These are attached to the player in onInitializationSuccess.
        stateListener = StateListener()
        playbackListener = PlaybackListener()
    }

    /**
     * Cancels any pending save and stops the worker looper; anything posted after quit is not run.
     */
    private fun releaseThreads() {
        backgroundHandler.removeCallbacks(saveTask)
        backgroundThread.quit()
    }

    /**
     * VideoLoadTask receives this activity as its HandlerProvider and posts through these two
     * handlers.
     */
    override fun workerHandler(): Handler {
        return backgroundHandler
    }

    override fun mainHandler(): Handler {
        return foregroundHandler
    }

    /**
     * Hands back the player that onStop set aside and saves at once, which starts the save chain
     * again.
     */
    override fun onStart() {
        super.onStart()
        stoppedPlayer?.let {
            youTubePlayer = it
            stoppedPlayer = null
            // Removing first leaves only the fresh post queued.
            backgroundHandler.removeCallbacks(saveTask)
            backgroundHandler.post(saveTask)
        }
    }

    override fun onStop() {
        // With the player null, the next SaveProgressTask run returns before rescheduling itself,
        // which ends the save chain until onStart.
        stoppedPlayer = youTubePlayer
        youTubePlayer = null
        super.onStop()
    }

    override fun onDestroy() {
        releaseThreads()
        super.onDestroy()
    }

    /**
     * When the new intent has no extras the old values stay; when it has extras, a missing key
     * sets that field to null. The player is not re-cued here.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            val bundle = it.extras
            bundle?.let {
                videoKey = it.getString(FeelingsSuggestions.videoKeyName, null)
                episodeId = it.getString(FeelingsSuggestions.episodeIdKey, null)
            }
        }
    }

    // Stores the current play state of the episode and reschedules itself every 5 seconds
    private inner class SaveProgressTask : Runnable {

        /**
         * The chain continues only when it reaches postDelayed at the end. A null player, a null
         * episode id, a missing episode or any exception stops it until a listener or onStart posts
         * it again.
         */
        override fun run() {
            // Read once, so that onStop setting the player aside meanwhile cannot null it between
            // the reads below.
            val youTubePlayer = this@VideoPlayerActivity.youTubePlayer ?: return
            episodeId ?: return
            val id = episodeId ?: ""
            try {
                // Runs on the worker thread, so these DAO calls block only that thread.
                val db = ElmeVikDb.getInstance(applicationContext)
                val episodeEntity = db.episodeDao
                        .findEpisodeById(id)
                if (episodeEntity == null) {
                    Timber.e("Episode with $id is null")
                    return
                }
                Timber.d("Going to save youtube play state to room")
                // Position and length are stored as millisecond strings: 65 s into a 10-minute
                // video gives playtime "65000" and duration "600000".
                val playtime = youTubePlayer.currentTimeMillis
                episodeEntity.playtime = playtime.toString()
                val duration = youTubePlayer.durationMillis
                episodeEntity.duration = duration.toString()
                // This save time is also passed to updateSeriesProgress as the series progress
                // time.
                episodeEntity.timestamp = System.currentTimeMillis()
                episodeEntity.isPlayed = true
                db.episodeDao.updateEpisode(episodeEntity)
                // A missing series or series id is only logged; the episode is already saved and
                // the chain still continues.
                if (episodeEntity.seriesId != null) {
                    if (db.historyDao
                            .findSeriesById(episodeEntity.seriesId!!) != null) {
                        Timber.d("updating $episodeEntity with $id for ${episodeEntity.seriesId}")
                        db.historyDao
                                .updateSeriesProgress(episodeEntity.seriesId!!, id,
                                        episodeEntity.timestamp)
                    } else {
                        Timber.e("Series with id ${episodeEntity.seriesId} not found in series table")
                    }
                } else {
                    Timber.e("Episode id $id 's series id is null")
                }
                // The delay counts from the end of this run, so saves land about 5 s plus the run
                // time apart.
                backgroundHandler.postDelayed(this, TimeUnit.SECONDS.toMillis(5))

            } catch (e: Throwable) {
                // Errors are only printed, and the activity keeps running.
                e.printStackTrace()
            }
        }
    }

    /**
     * Called from onLoaded. With an episode id, loading is handed to VideoLoadTask on the worker
     * thread and play is not called here; without one, the ready player starts at once.
     */
    private fun playVideo() {
        try {
            episodeId?.let {
                backgroundHandler.post(VideoLoadTask(it, this@VideoPlayerActivity))
                return
            }
            val player = youTubePlayer ?: return
            player.play()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Stores the player where SaveProgressTask reads it, attaches the listeners, and cues the key
     * from position 0 unless the player restored its own state or there is no key. Cueing loads
     * without playing; playback starts when onLoaded calls playVideo.
     */
    override fun onInitializationSuccess(provider: YouTubePlayer.Provider, youTubePlayer: YouTubePlayer, wasRestored: Boolean) {
        this.youTubePlayer = youTubePlayer
        youTubePlayer.setPlayerStateChangeListener(stateListener)
        youTubePlayer.setPlaybackEventListener(playbackListener)
        val keyName = videoKey
        if (!wasRestored && !keyName.isNullOrEmpty()) {
            try {
                youTubePlayer.cueVideo(keyName, 0)
            } catch (e: Throwable) {
                e.printStackTrace()
                Toast.makeText(this, "Sorry, This video can't be played", Toast.LENGTH_SHORT).show()
            }

        }
    }

    private lateinit var stateListener: StateListener
    private lateinit var playbackListener: PlaybackListener


    /**
     * Offers a dialog only for the three service problems the user can fix by installing, enabling
     * or updating the YouTube app; any other reason shows a toast.
     */
    override fun onInitializationFailure(provider: YouTubePlayer.Provider,
                                         errorReason: YouTubeInitializationResult) {

        val userRecoverable = when (errorReason) {
            YouTubeInitializationResult.SERVICE_MISSING,
            YouTubeInitializationResult.SERVICE_DISABLED,
            YouTubeInitializationResult.SERVICE_VERSION_UPDATE_REQUIRED -> true
            else -> false
        }
        if (userRecoverable) {
            val builder = AlertDialog.Builder(this)
            val intent = when (errorReason) {
                YouTubeInitializationResult.SERVICE_DISABLED ->
                    t.a(t.a(this))
                YouTubeInitializationResult.SERVICE_MISSING,
                YouTubeInitializationResult.SERVICE_VERSION_UPDATE_REQUIRED ->
                    t.b(t.a(this))
                else -> null
            }

            val dialogListener = YouTubeInitializationResult.a(this,
                    intent,
                    1)
            // Falls back to the default locale when resources or configuration is null.
            val locale = resources?.configuration?.locale ?: Locale.getDefault()
            // English defaults for every dialog text, copied into a mutable HashMap that the two
            // calls below receive and that the values are read back from afterwards.
            val i18n = mapOf(
                    "error_initializing_player" to "An error occurred while initializing the YouTube player.",
                    "get_youtube_app_title" to "Get YouTube App",
                    "get_youtube_app_text" to "This app won't run without the YouTube App, which is missing from your device",
                    "get_youtube_app_action" to "Get YouTube App",
                    "enable_youtube_app_title" to "Enable YouTube App",
                    "enable_youtube_app_text" to "This app won't work unless you enable the YouTube App.",
                    "enable_youtube_app_action" to "Enable YouTube App",
                    "update_youtube_app_title" to "Update YouTube App",
                    "update_youtube_app_text" to "This app won't work unless you update the YouTube App.",
                    "update_youtube_app_action" to "Update YouTube App"
            )

            val i18nMap = HashMap<String, String>()
            i18nMap.putAll(i18n)

            b.d.b.a.e.d.a.a.a(i18nMap, locale.language)

            // A locale with language en and country US gives "en_US"; an empty country gives
            // "en_".
            val languageLocaleCode = "${locale.language}_${locale.country}"
            b.d.b.a.e.d.a.a.a(i18nMap, languageLocaleCode)

            val errorTitle = i18nMap["error_initializing_player"]
            val getYoutubeAppTitle = i18nMap["get_youtube_app_title"]
            val getYoutubeAppText = i18nMap["get_youtube_app_text"]
            val getYoutubeAppAction = i18nMap["get_youtube_app_action"]

            val enableYoutubeAppTitle = i18nMap["enable_youtube_app_title"]
            val enableYoutubeAppText = i18nMap["enable_youtube_app_text"]
            val enableYoutubeAppAction = i18nMap["enable_youtube_app_action"]

            val updateYoutubeAppTitle = i18nMap["update_youtube_app_title"]
            val updateYoutubeAppText = i18nMap["update_youtube_app_text"]
            val updateYoutubeAppAction = i18nMap["update_youtube_app_action"]

            // Each recoverable reason picks its own title, message and button text; all three
            // buttons share dialogListener.
            val dialogBuilder = when (errorReason) {
                YouTubeInitializationResult.SERVICE_MISSING -> {
                    builder.setTitle(getYoutubeAppTitle)
                            .setMessage(getYoutubeAppText)
                            .setPositiveButton(getYoutubeAppAction, dialogListener)
                }
                YouTubeInitializationResult.SERVICE_VERSION_UPDATE_REQUIRED -> {
                    builder.setTitle(updateYoutubeAppTitle)
                            .setMessage(updateYoutubeAppText)
                            .setPositiveButton(updateYoutubeAppAction, dialogListener)
                }
                YouTubeInitializationResult.SERVICE_DISABLED -> {
                    builder.setTitle(enableYoutubeAppTitle)
                            .setMessage(enableYoutubeAppText)
                            .setPositiveButton(enableYoutubeAppAction, dialogListener)
                }
                else -> {
                    // Not reached while userRecoverable allows only the three reasons above.
                    throw IllegalArgumentException("Unexpected errorReason: ${errorReason.name}")
                }
            }

            dialogBuilder.create().show()
            return
        } else {
            // Unrecoverable reasons show the reason's toString formatted into the player_error
            // string.
            val playerErrorMessage = String.format(getString(R.string.player_error), errorReason.toString())
            Toast.makeText(this, playerErrorMessage, Toast.LENGTH_LONG).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Request code 1 re-initializes the player view, giving the YouTube service another
            // try when the user returns.
            1 -> {
                youTubePlayerView?.initialize(FeelingsSuggestions.apiKey, this)
            }
        }
    }

    /**
     * onLoaded schedules the first save and starts playback; onVideoEnded stops saving and closes
     * the activity. The other callbacks only log.
     */
    inner class StateListener : YouTubePlayer.PlayerStateChangeListener {
        override fun onVideoEnded() {
            Timber.v("onVideoEnded called")
            // Stopping the worker before finish means no save runs after the video ends.
            releaseThreads()
            finish()
        }

        override fun onVideoStarted() {
            Timber.v("onVideoStarted called")
        }

        override fun onLoaded(s: String) {
            Timber.v("onLoaded called with $s")
            backgroundHandler.removeCallbacks(saveTask)
            // The first save waits 10 seconds after loading, unlike the immediate posts from the
            // playback events.
            backgroundHandler.postDelayed(saveTask, TimeUnit.SECONDS.toMillis(10))
            playVideo()
        }

        override fun onAdStarted() {
            Timber.v("onAdStarted called")
        }

        override fun onLoading() {
            Timber.v("onLoading called")
        }

        override fun onError(errorReason: YouTubePlayer.ErrorReason) {

        }
    }

    companion object {
        /**
         * Returns null before initialization and while the activity is stopped.
         */
        fun getYouTubePlayer(activity: VideoPlayerActivity) = activity.youTubePlayer

        /**
         * episodeId may be null, which plays the video without saving progress.
         */
        fun launch(context : Context, videoKey : String, episodeId : String?) {
            Timber.i("video_key $videoKey")
            val intent = Intent(context, VideoPlayerActivity::class.java)
            intent.putExtra(FeelingsSuggestions.videoKeyName, videoKey)
            intent.putExtra(FeelingsSuggestions.episodeIdKey, episodeId)
            context.startActivity(intent)
        }
    }

    /**
     * Seeking, pausing and resuming each restart the save chain with an immediate save, so those
     * positions are recorded at once; a stop only cancels pending saves, and buffering only logs.
     */
    inner class PlaybackListener : YouTubePlayer.PlaybackEventListener {
        override fun onBuffering(buffering: Boolean) {
            Timber.v("onBuffering called with $buffering")
        }

        override fun onSeekTo(position: Int) {
            Timber.v("onSeekTo called with $position")
            backgroundHandler.removeCallbacks(saveTask)
            backgroundHandler.post(saveTask)
        }

        override fun onPlaying() {
            Timber.v("onPlaying called")
            backgroundHandler.removeCallbacks(saveTask)
            backgroundHandler.post(saveTask)
        }

        override fun onStopped() {
            Timber.v("onStopped called")
            backgroundHandler.removeCallbacks(saveTask)
        }

        override fun onPaused() {
            Timber.v("onPaused called")
            backgroundHandler.removeCallbacks(saveTask)
            backgroundHandler.post(saveTask)
        }
    }
}
