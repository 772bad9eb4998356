/*
 * Fetches the category list over the API and fills a vertical container with one child fragment
 * per category. A Retrofit callback receives the list, and a worker-thread task checks the cached
 * titles. Main-thread tasks then add an optional continue-playing row, the categories and a
 * closing view-all row before showing the content. The five views cycle through three states:
 * loading, content and error. Pull-to-refresh is enabled only in the error state. The companion
 * object lets those helper classes reach the private views and members.
 */
package app.discovery.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.network.ApiClient
import `in`.calsanex.androidapp.R
import `in`.calsanex.androidapp.data.model.TCategory
import `in`.calsanex.androidapp.remote.CalsanexApiService
import timber.log.Timber
import ui.callback.FragmentTransitionCallback as FragmentHost

class HomeFragment : SeriesDetailFragment(), FragmentHost {
    private var progressBar: ProgressBar? = null
    private var categoryContainer: LinearLayout? = null
    private var errorView: TextView? = null
    private var pullToRefreshText: TextView? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    /**
     * Assigned in onCreate, so calling fetchCategories before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var calsanexApi: CalsanexApiService

    companion object {
        fun addCategory(fragment: HomeFragment, category: TCategory, addMarginStartEnd: Boolean, addMarginTop: Boolean) {
            fragment.addCategoryFragment(category, addMarginStartEnd, addMarginTop)
        }

        fun getCategoryContainer(fragment: HomeFragment): LinearLayout? {
            return fragment.categoryContainer
        }

        /**
         * Content state: the container is visible and pull-to-refresh is disabled, so a loaded
         * screen cannot be swiped to reload.
         */
        fun showContent(fragment: HomeFragment) {
            fragment.progressBar?.visibility = View.GONE
            fragment.errorView?.visibility = View.GONE
            fragment.categoryContainer?.visibility = View.VISIBLE
            fragment.pullToRefreshText?.visibility = View.GONE
            fragment.refreshLayout?.isEnabled = false
        }

        /**
         * Error state: enabling pull-to-refresh here is the only retry path the fragment offers.
         */
        fun showError(fragment: HomeFragment) {
            fragment.progressBar?.visibility = View.GONE
            fragment.errorView?.visibility = View.VISIBLE
            fragment.categoryContainer?.visibility = View.GONE
            fragment.pullToRefreshText?.visibility = View.VISIBLE
            fragment.refreshLayout?.isEnabled = true
        }

        fun restartLoading(fragment: HomeFragment) {
            fragment.showLoading()
        }

        fun loadCategories(fragment: HomeFragment) {
            fragment.fetchCategories()
        }

        fun showCategories(fragment: HomeFragment, list: List<TCategory>) {
            fragment.prepareCategories(list)
        }
    }

    fun fetchCategories() {
        calsanexApi.getCategoryList().enqueue(CategoryListCallback(this))
    }

    /**
     * Leaves the refreshLayout enabled flag unchanged; showContent or showError sets it later.
     */
    fun showLoading() {
        progressBar?.visibility = View.VISIBLE
        errorView?.visibility = View.GONE
        categoryContainer?.visibility = View.GONE
        pullToRefreshText?.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        calsanexApi = ApiClient.getApiService()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(R.layout.fragment_home, container, false)
        progressBar = layout.findViewById(R.id.progress_bar)
        categoryContainer = layout.findViewById(R.id.ll_category_container)
        errorView = layout.findViewById(R.id.tv_error)
        pullToRefreshText = layout.findViewById(R.id.tv_pull_to_refresh)
        val refreshLayout = layout.findViewById<SwipeRefreshLayout>(R.id.pull_to_refresh)
        refreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(refreshLayout.context, R.color.cardBackground))
        refreshLayout.setColorSchemeResources(R.color.colorAccent)
        refreshLayout.setOnRefreshListener(CategoryRefreshListener(refreshLayout, this))
        // Stays disabled until showError enables it.
        refreshLayout.isEnabled = false
        this.refreshLayout = refreshLayout
        return layout
    }

    /**
     * Drops the view references so a destroyed view is not retained; the companion helpers then
     * find null and do nothing.
     */
    override fun onDestroyView() {
        errorView = null
        categoryContainer = null
        progressBar = null
        refreshLayout = null
        pullToRefreshText = null
        super.onDestroyView()
    }

    /**
     * Each newly created view starts in the loading state and fetches the categories again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()
        fetchCategories()
    }

    /**
     * Does nothing, like showFragmentWithTransition below.
     */
    override fun hideFragment(fragment: Fragment) {
    }

    /**
     * Adds the given fragment to the category container, with the transition name as its tag.
     * commitAllowingStateLoss lets this run after state is saved. Fragments appear in call order,
     * which fixes the row order.
     */
    override fun hideFragmentWithTransition(fragment: Fragment, viewForTransition: View?, transitionName: String?) {
        if (!isAdded) {
            return
        }
        categoryContainer?.apply {
            this@HomeFragment.childFragmentManager.beginTransaction().add(id, fragment, transitionName).commitAllowingStateLoss()
        }
    }

    /**
     * Hands rendering to a worker-thread CategoryLoadTask, with PostRenderAction as its fallback.
     * With no worker handler only a warning is logged, and the screen stays in the loading state.
     */
    fun prepareCategories(categories: List<TCategory>) {
        PostRenderAction(this, categories).let { renderAction ->
            async?.workerHandler()?.post(CategoryLoadTask(this, renderAction)) ?: Timber.w("background handler is null")
        }
    }

    override fun showFragmentWithTransition(fragment: Fragment, viewForTransition: View?, transitionName: String?) {
    }

    /**
     * The defaults differ from the continue-playing row, which ContinuePlayingTask adds with no
     * start/end margin and with a top margin.
     */
    fun addCategoryFragment(category: TCategory, addMarginStartEnd: Boolean = true, addMarginTop: Boolean = false) {
        hideFragmentWithTransition(CategoryFragment.newInstance(context, category, addMarginTop, addMarginStartEnd, false),
                null, category.name)
    }

    /**
     * Removes the fragment immediately instead of queuing, so the child is gone when this returns.
     */
    override fun showFragment(fragment: Fragment) {
        Timber.d("remove fragment called")
        childFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
    }
}
