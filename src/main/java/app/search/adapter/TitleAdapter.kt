/*
 * Shows a list of titles and routes each tap to inline playback, a web page or a series details
 * screen. When a long click listener was supplied, long-pressing a row switches the whole adapter
 * into selection mode: every row is rebound with a delete icon and an overlay and starts shaking,
 * and from then on plain taps are forwarded to that long click listener. The clicked TTitle
 * travels from onBindViewHolder to the shared clickListener through the row's view tag. Each tap
 * on a tagged row logs content-selected and page-open events before it is routed.
 */
package app.search.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.discovery.ui.SeriesDetailsFragment
import app.search.CacheHelper
import app.search.logContentSelected
import app.search.logPageOpen
import app.search.logWatchEpisodeRemote
import app.search.logWatchEpisodeYoutube
import app.threads.HandlerProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.analytics.FirebaseAnalytics
import `in`.calsanex.androidapp.R
import `in`.calsanex.androidapp.data.model.TEpisode
import `in`.calsanex.androidapp.data.model.TTitle
import `in`.calsanex.androidapp.ui.activity.VideoPlayerActivity
import java.net.URL
import java.util.concurrent.atomic.AtomicBoolean
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import timber.log.Timber
import ui.callback.FragmentTransitionCallback

class TitleAdapter(context: Context,
                   hostFragment: Fragment,
                   private val longClickListener: View.OnLongClickListener?,
                   private val cornerRadius: Int,
                   private val layoutId: Int,
                   private val screenName: String?,
                   private val firebaseAnalytics: FirebaseAnalytics,
                   private val adapterHostName: String,
                   private val handlerProvider: HandlerProvider?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Fixed at construction. Without a long click listener the adapter never enters selection mode
     * and long presses are not consumed.
     */
    private val longClickEnabled: Boolean = longClickListener != null
    var titles: MutableList<TTitle>? = null
    /**
     * Declared before selectionMode, but it reads selectionMode only when a click happens, and by
     * then construction has finished.
     */
    private val clickListener: View.OnClickListener = View.OnClickListener { v ->
        if (longClickEnabled && selectionMode.get()) {
            longClickListener?.onLongClick(v)
        } else if (v != null) {
            val tag = v.tag
            if (tag != null) {
                // The tag is set to the bound title in onBindViewHolder; a row whose title was
                // null has a null tag, and a tap on it does nothing.
                val title: TTitle = tag as TTitle
                logContentSelected(firebaseAnalytics, title.url, title.label, screenName)
                logPageOpen(firebaseAnalytics, adapterHostName)
                // Inline-watch titles skip the details screen. The same inlineWatch == 1 check
                // decides in onBindViewHolder whether the play icon is shown.
                if (title.run { watchLink != null && inlineWatch != null && inlineWatch == 1 }) {
                    // When the title carries episode data, an episode is rebuilt from the title's
                    // episode fields and cached together with the title before playback starts.
                    if (title.episodeId != null) {
                        val episode = TEpisode(title.episodeId,
                            title.episodeTitleId,
                            title.episodeTmdbId,
                            title.episodeSeasonNumber,
                            title.episodeEpisodeNumber,
                            title.episodeName,
                            title.episodeAirDate,
                            title.episodeTmdbImageLink,
                            title.episodeImageLink,
                            null,
                            null,
                            title.thumbnail,
                            title.episodeWatchLink)
                        CacheHelper.cacheTitle(title, handlerProvider, v.context)
                        CacheHelper.cacheEpisode(title, v.context, handlerProvider, episode)
                    }
                    title.watchLink?.run {
                        if (startsWith("https://www.youtube")) {
                            logWatchEpisodeYoutube(firebaseAnalytics, title.url, title.label, this)
                            logPageOpen(firebaseAnalytics, "title_page")
                            // links without a query string carry no video id
                            val videoId = URL(this).query
                                ?.split("&")
                                ?.firstOrNull { it.startsWith("v") }
                                ?.split("=")?.get(1)
                            videoId?.let {
                                VideoPlayerActivity.launch(v.context, it, null)
                            }
                            // The click ends here for YouTube links even when no id was found, so
                            // no web page is opened for them.
                            return@OnClickListener
                        }
                        Timber.i("Currently not supported, opening web page")
                        logWatchEpisodeRemote(firebaseAnalytics, title.url, title.label, this)
                        logPageOpen(firebaseAnalytics, "title_page")
                        // Any other watch link opens as a web page through the host fragment's
                        // activity.
                        CacheHelper.loadWebPage(hostFragment.activity, v.context, this)
                    }
                    return@OnClickListener
                }
                (hostFragment.activity as? FragmentTransitionCallback)?.let { callback ->
                    val fragment = SeriesDetailsFragment.newInstance(context, title, longClickEnabled)
                    callback.showFragmentWithTransition(fragment, v.findViewById(R.id.iv_poster), title.label)
                }
            }
        }
    }
    /**
     * Turned on by the first long press. Nothing in this adapter turns it off, but the property is
     * public, so the host can read it and reset it.
     */
    val selectionMode = AtomicBoolean(false)
    /**
     * Loaded on first use, so the animation resource is read only once a row is bound in selection
     * mode.
     */
    private val animShake: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.shake)
    }


    /**
     * No rows while titles is null.
     */
    override fun getItemCount(): Int {
        return titles?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = holder as TitleViewHolder
        // The overlay and delete icon appear only in selection mode; rebinding after the mode
        // changes updates them.
        val visibility = if (selectionMode.get()) View.VISIBLE else View.GONE
        item.foreground.visibility = visibility
        item.deleteButton.visibility = visibility
        val title = titles?.get(position)
        val showPlayButton = title?.inlineWatch
        item.playButton.visibility = if (showPlayButton != null && showPlayButton == 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
        item.title.text = title?.label
        item.itemView.run {
            // Corners are rounded with the given radius and no margin.
            Glide.with(context)
                .load(title?.thumbnail)
                .apply(RequestOptions.bitmapTransform(RoundedCornersTransformation(cornerRadius, 0)))
                .into(item.poster)
            // clearAnimation matters for recycled or rebound rows, which could otherwise keep a
            // shake that was started earlier.
            if (selectionMode.get()) {
                startAnimation(animShake)
            } else {
                clearAnimation()
            }
            tag = title
            setOnClickListener(clickListener)
            // The first long press turns on selection mode and rebinds every row so that all of
            // them show the delete state, then returns true to consume the press. Once in
            // selection mode, or without a long click listener, it returns false.
            setOnLongClickListener {
                val longClickSet = if (longClickEnabled && !selectionMode.get()) {
                    selectionMode.set(true)
                    notifyDataSetChanged()
                    true
                } else {
                    false
                }
                longClickSet
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): RecyclerView.ViewHolder {
        // layoutId comes from the caller and must contain all five ids looked up in
        // TitleViewHolder. A missing one puts null into a non-null property, and the holder throws
        // when it is built.
        val v = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return TitleViewHolder(v)
    }

    internal inner class TitleViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        internal val poster: ImageView = v.findViewById(R.id.iv_poster)
        internal val title: TextView = v.findViewById(R.id.tv_title)
        internal val deleteButton: ImageView = v.findViewById(R.id.iv_delete)
        internal val foreground: View = v.findViewById(R.id.v_poster_foreground)
        internal val playButton: View = v.findViewById(R.id.iv_play_episode)
    }
}
