/*
 * Shows one category's titles in a list that does not scroll by itself: newInstance caches the
 * category and passes its cache index and display flags as arguments, onCreateView inflates the
 * layout and fills the inherited view fields, and onViewCreated builds a TitleAdapter over the
 * category's titles.
 */
package app.discovery.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.search.CacheHelper
import app.search.adapter.TitleAdapter
import `in`.calsanex.androidapp.R
import `in`.calsanex.androidapp.data.model.TCategory
import java.util.ArrayList

/**
 * A simple [Fragment] subclass.
 * Use the [CategorySeriesFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class CategorySeriesFragment : CategoryFragment() {
    companion object {
        fun newInstance(context: Context, category: TCategory): CategorySeriesFragment {
            val fragment = CategorySeriesFragment()
            val args = Bundle()
            // If cacheObject returns null, no arguments are set, so the fragment is returned
            // without the cache index or any flag.
            CacheHelper.cacheObject(context, category)
                ?.let {
                    args.putInt("CIndex", it)
                    args.putBoolean("DELETION_ALLOWED", true)
                    args.putBoolean("SHOW_MORE_BUTTON", false)
                    args.putBoolean("IS_GRID", true)
                    fragment.arguments = args
                }
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(getLayoutId(), container, false)
        // In grid mode the root view takes its parent's full height, while the list inside is set
        // to wrap its content below.
        if (isGrid) {
            view.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        recyclerView = view.findViewById(R.id.recyclerView)
        moreButton = view.findViewById(R.id.button_more)
        titleView = view.findViewById(R.id.tv_title)
        progressBar = view.findViewById(R.id.progress_bar_more)
        // Either condition alone hides both the more button and its progress bar, so a category
        // with a null or empty link never offers loading more.
        if (!showMoreButton || category.link.isNullOrEmpty()) {
            moreButton?.visibility = View.GONE
            progressBar?.visibility = View.GONE
        }
        // Turning off nested scrolling and wrapping the height makes the list size itself to its
        // rows instead of scrolling on its own.
        view.findViewById<RecyclerView>(R.id.recyclerView)?.run {
            isNestedScrollingEnabled = false
            layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        return view
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The corner radius dimension is truncated to whole pixels, e.g. 6.5 becomes 6.
        adapter = TitleAdapter(
            view.context,
            this,
            longClickListener,
            view.context.resources.getDimension(R.dimen.poster_corner_radius_small).toInt(),
            R.layout.list_item_title3,
            category.name, mFirebaseAnalytics, "profile", async)
        // With no titles the adapter is still created but never attached to the recycler view.
        category.titles?.let { items ->
            with(adapter) {
                // The ArrayList constructor copies the items, so later changes to the adapter's
                // list leave category.titles untouched.
                titles = ArrayList(items)
                // Each new adapter starts with selection mode off.
                selectionMode.set(false)
            }
            recyclerView?.adapter = adapter
        }
    }

    override fun clearViews() {
    }
}
