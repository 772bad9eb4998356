/*
 * Shows one cached category of titles as a horizontal row or a vertical grid, with an optional
 * more button. The category is not passed in directly: newInstance caches it and stores the cache
 * index plus display flags in the arguments, and onCreate loads it back. onCreateView inflates the
 * layout and hides the more button, and onViewCreated picks the layout manager and attaches a
 * TitleAdapter once titles exist. When deletion is allowed, the titles are dropped in onPause and
 * reloaded on resume by a task posted to the worker handler.
 */
package app.discovery.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.search.CacheHelper
import app.search.adapter.TitleAdapter
import `in`.calsanex.androidapp.R
import `in`.calsanex.androidapp.data.model.TCategory
import java.util.ArrayList

open class CategoryFragment : BaseSeriesFragment() {
    lateinit var category: TCategory
    /**
     * Passed to the adapter only when deletion is allowed.
     */
    val longClickListener = TitleLongClickListener(this)
    private val clickListener = FetchSeriesClickListener(this)
    lateinit var layoutManager: LinearLayoutManager
    lateinit var adapter: TitleAdapter

    /**
     * These lazy values are worked out on first access and then kept for the fragment's lifetime.
     * The three flags fall back to false when the arguments or their keys are missing.
     */
    val async by lazy(AsyncLookupParent(this))
    val fragmentHost by lazy(FragmentHostLookup(this))
    val deletionAllowed by lazy { arguments?.getBoolean("DELETION_ALLOWED") ?: false }
    val showMoreButton by lazy { arguments?.getBoolean("SHOW_MORE_BUTTON") ?: false }
    val isGrid by lazy { arguments?.getBoolean("IS_GRID") ?: false }
    var recyclerView: RecyclerView? = null
    var moreButton: Button? = null
    var progressBar: ProgressBar? = null
    var titleView: TextView? = null

    companion object {
        /**
         * Uses the same argument scheme as BrowseMoreCategoryFragment.newInstance, but the caller
         * chooses the more-button and grid flags.
         */
        fun newInstance(
                context: Context?,
                category: TCategory,
                deletionAllowed: Boolean,
                showMore: Boolean,
                isGrid: Boolean
        ): CategoryFragment {
            val fragment = CategoryFragment()
            val args = Bundle()
            val index = CacheHelper.cacheObject(context, category)
            if (index != null) {
                args.putInt("CIndex", index)
                args.putBoolean("DELETION_ALLOWED", deletionAllowed)
                args.putBoolean("SHOW_MORE_BUTTON", showMore)
                args.putBoolean("IS_GRID", isGrid)
                fragment.arguments = args
                return fragment
            }
            return fragment
        }
    }

    open fun getLayoutId(): Int {
        return R.layout.fragment_home_category
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // getInt gives 0 when the key is absent. category is assigned only when the cache
            // returns an object, and every method below reads it, so they all depend on this load
            // succeeding.
            val index = args.getInt("CIndex")
            val category = CacheHelper.loadObject(context, index)
            if (category != null) {
                this.category = category as TCategory
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(getLayoutId(), container, false)
        if (isGrid) { // if grid, then let the view fill the parent's height
            view.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        // retrieve references to views
        recyclerView = view.findViewById(R.id.recyclerView)
        moreButton = view.findViewById(R.id.button_more)
        titleView = view.findViewById(R.id.tv_title)
        progressBar = view.findViewById(R.id.progress_bar_more)
        // more button
        if (!showMoreButton || category.link.isNullOrEmpty()) {
            // The button is hidden when it was not requested or when the category has no link to
            // load more from. Its progress bar is hidden along with it.
            moreButton?.visibility = View.GONE
            progressBar?.visibility = View.GONE
        }
        return view
    }

    override fun onDestroyView() {
        // Detaching the adapter and dropping the view references lets the old view hierarchy be
        // released, since the fragment object outlives its view. Each field is set again in
        // onCreateView.
        recyclerView?.adapter = null
        recyclerView = null
        moreButton = null
        progressBar = null
        titleView = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Frees the title list while paused. The adapter keeps its own copy, and onResume reloads
        // the list.
        if (deletionAllowed) {
            category.titles = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs only for deletable categories whose titles are null or empty, which covers the list
        // cleared in onPause. Nothing is posted when async or its worker handler is null.
        if (deletionAllowed && (category.titles == null || category.titles?.isEmpty() == true)) { // reload titles cleared in onPause
            async?.workerHandler()?.post(CategoryTitleTask(this))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        layoutManager = if (isGrid) { // if grid show vertical grid
            // The grid's column count comes from the grid_span_count_horizontal integer resource
            // rather than a fixed number.
            val columns = view.context.resources.getInteger(R.integer.grid_span_count_horizontal)
            GridLayoutManager(view.context, columns)
        } else { // else horizontal (default)
            LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        }
        recyclerView?.layoutManager = layoutManager
        titleView?.text = category.name
        // more button (set/reset listener)
        moreButton?.setOnClickListener(clickListener)
        // adapter
        adapter = TitleAdapter(
                view.context,
                this,
                if (deletionAllowed) longClickListener else null,
                view.context.resources.getDimension(R.dimen.poster_corner_radius).toInt(),
                R.layout.list_item_title,
                category.name,
                analytics,
                "homepage",
                async
        )
        // The adapter is attached only when titles exist, so without titles the RecyclerView has
        // no adapter. The list is copied, so setting category.titles to null in onPause does not
        // empty what is shown.
        category.titles?.let {
            adapter.titles = ArrayList(it)
            adapter.selectionMode.set(false)
            recyclerView?.adapter = adapter
        }
    }

    /**
     * Nothing to clear here, because the view references are released in onDestroyView.
     */
    override fun clearViews() {}
}
