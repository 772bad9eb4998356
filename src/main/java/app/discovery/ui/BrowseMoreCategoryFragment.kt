/*
 * Shows one category as a full-height grid of titles with its own toolbar, and requests further
 * pages of the category's series from its link. It relies on CategoryFragment for loading the
 * category and building the list, then in onViewCreated stretches the list to the bottom of its
 * layout. It also swaps in an adapter with a different item layout and no long-click handling, and
 * hands its toolbar to the activity when that activity is a ToolbarHost. Paging state is kept in
 * public fields and reset each time a view is created, and fetchSeries sends the current page
 * number with each request.
 */
package app.discovery.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import app.network.ApiClient
import app.search.adapter.TitleAdapter
import app.search.CacheHelper
import ui.callback.ToolbarHost
import `in`.calsanex.androidapp.R
import `in`.calsanex.androidapp.data.model.TCategory
import java.util.ArrayList

class BrowseMoreCategoryFragment : CategoryFragment() {
    /**
     * Set in onViewCreated from whether the category's link is null or empty.
     */
    var isNoLink = false
    var isLoadingMore = false
    var toolbarHost: ToolbarHost? = null
    private val initialPage = 1
    /**
     * Page number that fetchSeries sends. It starts at 1 and goes back to 1 whenever a new view is
     * created.
     */
    var page = initialPage
    /**
     * Created once per fragment instance, but added again to each new RecyclerView in
     * onViewCreated.
     */
    private val scrollListener = SeriesScrollListener(this)

    companion object {
        @JvmStatic
        fun newInstance(context: Context, category: TCategory, deletionAllowed: Boolean): BrowseMoreCategoryFragment {
            val fragment = BrowseMoreCategoryFragment()
            val args = Bundle()
            val index = CacheHelper.cacheObject(context, category)
            if (index != null) {
                args.putInt("CIndex", index)
                args.putBoolean("DELETION_ALLOWED", deletionAllowed)
                args.putBoolean("SHOW_MORE_BUTTON", false)
                args.putBoolean("IS_GRID", true)
                fragment.arguments = args
                return fragment
            }
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_browse_more_category
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a ToolbarHost activity receives the toolbar. Otherwise toolbarHost stays null and
        // every toolbar call below is skipped.
        if (activity is ToolbarHost) {
            toolbarHost = activity as ToolbarHost
        }
    }

    /**
     * The host's toolbar is cleared before the view is torn down, so the host is not left pointing
     * at this fragment's toolbar.
     */
    override fun onDestroyView() {
        // reset toolbar config
        toolbarHost?.setToolbar(null)
        // clear fragment
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // reset recycler view size to fill the parent view
        val rv = view.findViewById<RecyclerView>(R.id.recyclerView)
        val constraintLayout = rv?.parent as ConstraintLayout
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)
        // Pinning the list's bottom to the parent and then setting its height to 0 (match
        // constraint) stretches it from its top constraint down to the bottom of the
        // ConstraintLayout.
        constraintSet.connect(rv.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
        constraintSet.applyTo(constraintLayout)
        rv.layoutParams?.height = 0
        rv.addOnScrollListener(scrollListener)
        // let every ancestor up to the first full-height one match its parent's height
        var parent = rv.parent as ViewGroup
        // The walk stops at the first ancestor already set to MATCH_PARENT, and every container
        // below that one is changed. This lets the stretched list actually reach the full height.
        while (parent.layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT) {
            parent.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            parent = parent.parent as ViewGroup
        }
        // adapter
        adapter = TitleAdapter(
                view.context,
                this,
                null,
                view.context.resources.getDimension(R.dimen.poster_corner_radius).toInt(),
                R.layout.list_item_title3,
                category.name,
                analytics,
                "homepage",
                async
        )
        // This replaces the adapter built by CategoryFragment.onViewCreated with one that uses
        // list_item_title3 and no long-click listener. The titles are copied, so later changes to
        // category.titles leave the adapter's list as it is.
        category.titles?.let {
            adapter.titles = ArrayList(it)
            adapter.selectionMode.set(false)
            rv.adapter = adapter
        }
        // toolbar related configuration
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar?.let {
            toolbarHost?.setToolbar(it)
            category.name?.let { name -> toolbarHost?.setTitle(name) }
        }
        // Paging state is reset here rather than in onCreate, so every newly created view starts
        // again from the first page.
        page = initialPage
        isLoadingMore = false
        isNoLink = category.link.isNullOrEmpty()
    }

    fun fetchSeries() {
        // With no link, nothing is requested. Otherwise the response for the current page goes to
        // a SeriesPageCallback that holds this fragment.
        val href = category.link ?: return
        ApiClient.getApiService().getSeriesByUrl(href, page).enqueue(SeriesPageCallback(this))
    }
}
