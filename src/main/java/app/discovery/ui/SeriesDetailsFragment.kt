/*
 * Shows a series title's details screen. newInstance stores the TTitle with CacheHelper and puts
 * only the cache index in the arguments; onCreate reads it back, finds the host and gets the API
 * service. onCreateView binds the views and the episode list, and onViewCreated fills in the
 * poster and label and switches to the loading state. Each onResume posts TitleLoaderRunnable to
 * the worker handler, and the refresh helpers and showSeason post more runnables to the async
 * handlers. Click handling lives in separate listener classes that are given this fragment, so
 * many fields are internal and the companion has static getters.
 */
package app.discovery.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PointF
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.annotation.UiThread
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import app.search.adapter.EpisodesAdapter
import app.search.adapter.ProgressBarAdapter
import ui.callback.FragmentTransitionCallback as FragmentHost
import app.network.ApiClient
import app.entity.SeriesEntity
import app.search.CacheHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import `in`.calsanex.androidapp.R
import `in`.calsanex.androidapp.data.model.TTitle
import `in`.calsanex.androidapp.remote.CalsanexApiService
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import jp.wasabeef.glide.transformations.gpu.VignetteFilterTransformation
import kotlin.jvm.internal.Ref
import java.util.concurrent.atomic.AtomicBoolean

class SeriesDetailsFragment : SeriesDetailFragment() {


    /**
     * Set in onCreate. Because it is lateinit, reading it before onCreate has set it throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var fragmentHost: FragmentHost
    /**
     * Read back from the CacheHelper cache in onCreate, and null when the cache returns nothing.
     * Every use goes through a safe call, so a null title leaves the views empty rather than
     * crashing.
     */
    internal var title: TTitle? = null
    internal lateinit var calsanexApiClient: CalsanexApiService
    internal var detailsModel: SeriesEntity? = null
    private lateinit var episodesListAdapter: EpisodesAdapter
    private var posterView: ImageView? = null
    /**
     * Becomes true only after loadPoster has started a Glide request. It stays false when there is
     * no thumbnail or when the activity was already destroyed.
     */
    internal var posterLoaded: Boolean = false
    private var watchTrailerLabel: TextView? = null
    private var playTrailerButton: ImageButton? = null
    private var titleView: TextView? = null
    private var genreView: TextView? = null
    internal var plotView: TextView? = null
    internal var readMoreView: TextView? = null
    internal var seasonSpinner: Spinner? = null
    private var collapsingToolbar: CollapsingToolbarLayout? = null
    internal var watchNowButton: Button? = null
    internal var addToWatchedButton: Button? = null
    internal var watchNowProgress: CircularProgressBar? = null
    private var errorView: TextView? = null
    private var seasonDetailsRecyclerView: RecyclerView? = null
    /**
     * Five of these listeners share TitleClickListener and differ only in the integer passed with
     * this fragment. The watched and unwatch actions use their own listener classes.
     */
    private val onTrailerClickListener: View.OnClickListener = TitleClickListener(1, this)
    internal val onWatchNowClickListener: View.OnClickListener = TitleClickListener(4, this)
    internal val onEpisodeClickListener: View.OnClickListener = TitleClickListener(0, this)
    private val onShareClickListener: View.OnClickListener = TitleClickListener(3, this)
    internal val onWatchedClickListener: View.OnClickListener = TitleWatchClickListener(this)
    internal val onUnwatchClickListener: View.OnClickListener = TitleUnwatchClickListener(this)
    private val onReadMoreClickListener: View.OnClickListener = TitleClickListener(2, this)
    /**
     * Each flag is built on first read by ArgumentFlagProvider, chosen by the index passed to it.
     * The lazy delegate then keeps that same AtomicBoolean for later reads.
     */
    private val minimum: AtomicBoolean by lazy(ArgumentFlagProvider(0, this))
    internal val showSecondaryActionColor: AtomicBoolean by lazy(ArgumentFlagProvider(1, this))
    /**
     * Put into the recycler by showLoadingState. showSeason puts episodesListAdapter back.
     */
    private val emptyAdapter = ProgressBarAdapter()

    companion object {
        // These static accessors let other classes reach fields of a given fragment through
        // class-level calls.
        @JvmStatic fun getTitle(fragment: SeriesDetailsFragment) = fragment.title
        @JvmStatic fun getFragmentHost(fragment: SeriesDetailsFragment) = fragment.fragmentHost
        @JvmStatic fun getPlotView(fragment: SeriesDetailsFragment) = fragment.plotView
        @JvmStatic fun getOnEpisodeClickListener(fragment: SeriesDetailsFragment) = fragment.onEpisodeClickListener

        /**
         * Creates and returns an instance of this fragment given a series [TTitle]
         */
        fun newInstance(context: Context, title: TTitle,
                        emphasisArguments: Boolean): SeriesDetailsFragment {
            val fragment = SeriesDetailsFragment()
            val arguments = Bundle()
            // The cache index is the only link to the title. If cacheObject returns null, no
            // arguments are attached at all, and onCreate then throws IllegalArgumentException.
            val cacheDirectoryIndex = CacheHelper.cacheObject(context, title)
            cacheDirectoryIndex?.let {
                arguments.putInt("CIndex", cacheDirectoryIndex)
                arguments.putBoolean("SecColor", emphasisArguments)
                fragment.arguments = arguments
            }
            return fragment
        }

        fun newInstanceForUrl(context: Context, url: String, label: String?, thumbnail: String?): SeriesDetailsFragment {
            val title = TTitle(url = url, label = label, thumbnail = thumbnail)
            val fragment = newInstance(context, title, false)
            // The safe calls mean these flags are silently dropped when caching failed and
            // arguments is null.
            fragment.arguments?.putBoolean("DATA.URL", true)
            fragment.arguments?.putBoolean("DATA.MINIMUM", true)
            return fragment
        }
    }


    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // A missing context returns before fragmentHost and calsanexApiClient are set, so later
        // reads of those lateinit fields would throw.
        val context = context ?: return
        val arguments = getArguments() ?: throw IllegalArgumentException("Series id not found")
        if (!arguments.containsKey("CIndex"))
            throw IllegalArgumentException("Series id not found")
        // The cache returns an untyped object, which is cast here. A null result leaves title
        // null.
        title = CacheHelper.loadObject(context, arguments.getInt("CIndex")) as TTitle?
        fragmentHost = when {
            activity is FragmentHost -> activity as FragmentHost
            parentFragment is FragmentHost -> parentFragment as FragmentHost
            else -> throw IllegalStateException("Host is neither activity nor fragment")
        }
        calsanexApiClient = ApiClient.getApiService()
    }

    override fun onCreateView(
        inflater: LayoutInflater, viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        val rootView = inflater.inflate(R.layout.fragment_series_details, viewGroup, false)
        playTrailerButton = rootView.findViewById(R.id.btn_play_trailer)
        watchTrailerLabel = rootView.findViewById(R.id.tv_watch_trailer)
        posterView = rootView.findViewById(R.id.iv_poster)
        titleView = rootView.findViewById(R.id.tv_title)
        genreView = rootView.findViewById(R.id.tv_genre)
        plotView = rootView.findViewById(R.id.tv_plot)
        readMoreView = rootView.findViewById(R.id.tv_read_more)
        seasonSpinner = rootView.findViewById(R.id.spinner_season)
        val nestedScrollView =
            rootView.findViewById<NestedScrollView>(R.id.nested_scroll_view)
        collapsingToolbar = rootView.findViewById(R.id.collapsing_tool_bar)
        watchNowButton = rootView.findViewById(R.id.btn_watch_now)
        addToWatchedButton = rootView.findViewById(R.id.btn_add_to_watched_list)
        val shareButton: Button = rootView.findViewById(R.id.btn_share)
        shareButton.setOnClickListener(onShareClickListener)
        watchNowProgress = rootView.findViewById(R.id.cpb_watch_now)
        seasonDetailsRecyclerView = rootView.findViewById(R.id.season_details_recycler_view)
        errorView = rootView.findViewById(R.id.tv_error)
        // Turning off the list's own nested scrolling lets it move together with the enclosing
        // scrolling layout instead of scrolling on its own.
        seasonDetailsRecyclerView?.isNestedScrollingEnabled = false
        seasonDetailsRecyclerView?.layoutManager = LinearLayoutManager(rootView.context)
        // The adapter is created once per view and receives the title as it stands at this point.
        // Later episode data is pushed in by showSeason.
        episodesListAdapter = EpisodesAdapter(rootView.context, this, onEpisodeClickListener, async,
            title, analytics)
        seasonDetailsRecyclerView?.adapter = episodesListAdapter
        return rootView
    }

    override fun onDestroyView() {
        // Clears the padding of the enclosing container view
        (view?.parent as? ViewGroup)?.let {
            var currentContainer = it
            while (currentContainer.id != R.id.container)
                currentContainer = currentContainer.parent as ViewGroup
            currentContainer.setPadding(0, 0, 0, 0)
        }
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The resume work is posted to the worker handler, but only once a main handler exists.
        if (async?.mainHandler() != null)
            // Posted on every resume, so the title load runs again each time the fragment comes
            // back to the foreground.
            async?.workerHandler()?.post(TitleLoaderRunnable(this))
    }

    override fun onViewCreated(view: View, arguments: Bundle?) {
        super.onViewCreated(view, arguments)
        if (title?.thumbnail != null) loadPoster()
        collapsingToolbar?.title = title?.label
        // The expanded toolbar title is made transparent so the label only shows once the toolbar
        // collapses. titleView carries the label in the expanded layout.
        collapsingToolbar?.setExpandedTitleTextColor(ColorStateList.valueOf(Color.TRANSPARENT))
        titleView?.text = title?.label
        showLoadingState()
    }

    internal fun loadPoster() {
        // getDimension gives pixels as a float, which is truncated here; for example 10.7 becomes
        // 10. The value 10 is also used when there is no view or context.
        val width = view?.context?.resources?.getDimension(R.dimen.poster_corner_radius)?.toInt()
                ?: 10
        val transformation =
            MultiTransformation(
                RoundedCornersTransformation(width, 0),
                VignetteFilterTransformation(PointF(0.5F, 0.5F), floatArrayOf(0F, 0F, 0F), 0F, 0.9F)
            )
        // isDestroyed exists only from API 17. Because apply is inline, this return leaves
        // loadPoster itself, skipping the Glide load, which would fail on a destroyed activity,
        // and leaving posterLoaded false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            activity?.apply {
                if (isDestroyed) return
            }
        posterView?.apply {
            // Inside apply, context is the ImageView's context. The cover background is shown both
            // while loading and when the load fails.
            Glide.with(context).load(title?.thumbnail)
                .apply(RequestOptions()
                    .placeholder(R.drawable.app_cover_background)
                    .error(R.drawable.app_cover_background))
                .apply(RequestOptions.bitmapTransform(transformation))
                .into(this)
        }
        posterLoaded = true
    }

    internal fun refreshTitle() {
        // All three refresh helpers do nothing while async is null.
        async?.workerHandler()?.post(ElmeVikLoaderRunnable(this))
    }

    internal fun refreshWatchedState(context: Context) {
        // This and refreshSeriesEntity post to the main handler, whereas refreshTitle uses the
        // worker handler.
        async?.mainHandler()?.post(PlaylistAddedButtonUpdater(this, context))
    }

    internal fun refreshSeriesEntity(context: Context) {
        async?.mainHandler()?.post(PlaylistAddButtonUpdater(this, context))
    }

    /**
     * Only hides the season and episode controls and shows the error text. The poster, title,
     * genre and plot keep whatever they already show.
     */
    internal fun showErrorState() {
        errorView?.visibility = View.VISIBLE
        seasonSpinner?.visibility = View.GONE
        watchNowButton?.visibility = View.GONE
        watchNowProgress?.visibility = View.GONE
        seasonDetailsRecyclerView?.visibility = View.GONE
    }

    internal fun showTitleDetails() {
        // The cast requires the recycler to exist and have a parent, so this may only be called
        // once onCreateView has run. The visibility changes below are then animated.
        TransitionManager.beginDelayedTransition(seasonDetailsRecyclerView?.parent as ViewGroup, null)
        errorView?.visibility = View.GONE
        titleView?.text = title?.label
        val genre = CacheHelper.formatLabels(title?.genre)
        if (genreView?.visibility != View.VISIBLE)
            genreView?.visibility = View.VISIBLE
        genreView?.text = genre
        // The trailer controls stay hidden unless the first trailer could be bound to the play button
        title?.trailers?.let { trailers ->
            if (trailers.isNotEmpty()) {
                setTrailerVisibility(View.VISIBLE)
                // The first trailer's id travels on the button's tag, so the shared click listener
                // gets it from the clicked view.
                playTrailerButton?.tag = trailers[0].id
                playTrailerButton?.setOnClickListener(onTrailerClickListener)
            } else
                setTrailerVisibility(View.GONE)
        } ?: setTrailerVisibility(View.GONE)
        // With a plot present, the text is set and EllipsisCheckListener is registered to run
        // after layout. The return then skips hiding plotView, which only happens when plot is
        // null.
        title?.plot?.let {
            plotView?.text = it
            plotView?.viewTreeObserver?.addOnGlobalLayoutListener(EllipsisCheckListener(this))
            readMoreView?.setOnClickListener(onReadMoreClickListener)
            plotView?.setOnClickListener(onReadMoreClickListener)
            return
        }
        plotView?.visibility = View.GONE
    }

    internal fun showSeason(season: Int) {
        seasonSpinner?.visibility
        seasonSpinner?.visibility = View.VISIBLE
        watchNowButton?.visibility = View.VISIBLE
        watchNowProgress?.visibility = View.VISIBLE
        // Swaps out emptyAdapter, which showLoadingState left in place.
        if (seasonDetailsRecyclerView?.adapter !is EpisodesAdapter)
            seasonDetailsRecyclerView?.adapter = episodesListAdapter
        seasonSpinner?.apply {
            // The season picker is filled only once
            if (adapter == null) {
                // A missing or non-numeric count returns from showSeason entirely, skipping the
                // episode update and TitleSeasonUpdater.
                val numberOfSeasons = title?.seasonDetail?.numberOfSeasons?.toIntOrNull() ?: return
                // For example, a count of "3" gives "Season 1", "Season 2" and "Season 3". Spinner
                // positions start at 0, so season 2 is selected at position 1.
                val seasons = (1..numberOfSeasons).map { "Season $it" }
                val seasonAdapter = ArrayAdapter(context, R.layout.spinner_item_season, seasons)
                seasonAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_season)
                adapter = seasonAdapter
                setSelection(season - 1)
                // The flag starts true and is shared by reference with SeasonSpinnerListener. The
                // listener is attached only after setSelection, so it can tell the initial
                // selection apart from later ones.
                val isFirstSelection = Ref.BooleanRef()
                isFirstSelection.element = true
                onItemSelectedListener = SeasonSpinnerListener(this@SeriesDetailsFragment, isFirstSelection)
            }
            // The episode data is replaced on every call whenever seasons is present. The season
            // number becomes null when it is not numeric.
            title?.seasons?.let {
                episodesListAdapter.data = it
                episodesListAdapter.seasonNumber = title?.seasonNumber?.toIntOrNull()
                episodesListAdapter.notifyDataSetChanged()
            }
            async?.mainHandler()?.post(TitleSeasonUpdater(this@SeriesDetailsFragment))
        }
    }

    internal fun loadSeason(season: Int) {
        title?.url?.let {
            // Nothing is requested when the title has no url. The call is enqueued to run
            // asynchronously, and the requested season number is handed to the callback.
            calsanexApiClient.getSeason(it, season).enqueue(SeasonResponseCallback(this, season))
        }
    }

    internal fun shareTitle() {
        // Only shares while the fragment is attached, meaning both context and activity are
        // present.
        if (context != null && activity != null)
            CacheHelper.cacheTitle(title, async, context)
    }

    private fun setTrailerVisibility(visibility: Int) {
        playTrailerButton?.visibility = visibility
        watchTrailerLabel?.visibility = visibility
    }

    @UiThread
    internal fun showLoadingState() {
        errorView?.visibility = View.GONE
        seasonSpinner?.visibility = View.GONE
        watchNowButton?.visibility = View.GONE
        watchNowProgress?.visibility = View.GONE
        // Swapping in the empty adapter replaces the episode list until showSeason restores it.
        seasonDetailsRecyclerView?.adapter = emptyAdapter
    }

    /**
     * Does nothing with the index.
     */
    fun onIndexChanged(index: Int?) {}

    /**
     * Always returns -1.
     */
    fun getMaxLimit(): Int? = -1

}
