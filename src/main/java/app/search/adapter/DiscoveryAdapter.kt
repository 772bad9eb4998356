/*
 * Lays out a discovery page as one list: a header row with the page title and the current sort
 * label, then the page's titles as poster cards, with ad views inserted at the adapter positions
 * keyed in adViews. The kind of each row comes from its position alone, so getItemCount,
 * getItemViewType and onBindViewHolder must use the same mapping. Each title row stores its title
 * object as its tag and shares one DiscoveryClickListener, which reads that tag and reaches back
 * for fragment and screenName.
 */
package app.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.search.DiscoverySort
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import `in`.calsanex.androidapp.R
import `in`.calsanex.androidapp.data.model.TSeriesListResponsePage
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import ui.callback.DiscoveryHelper

class DiscoveryAdapter(val fragment: Fragment,
                       var discoverySort: DiscoverySort,
                       private val mOnSortButtonClickListener: View.OnClickListener,
                       private var data: TSeriesListResponsePage,
                       val screenName: String?,
                       val discoveryHelper: DiscoveryHelper?)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * The banner and title constants are private, so the getters are how code outside the class
     * reads any of the three row kinds.
     */
    companion object {
        const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_TITLE = 1
        private const val VIEW_TYPE_BANNER = 2

        val headerViewType: Int
            get() = VIEW_TYPE_HEADER

        val bannerViewType: Int
            get() = VIEW_TYPE_BANNER

        val titleViewType: Int
            get() = VIEW_TYPE_TITLE
    }

    /**
     * Maps an adapter position to the ad view shown there; each entry adds one row to the count
     * and pushes later titles down by one.
     */
    val adViews = mutableMapOf<Int, ViewGroup>()
    private val itemClickListener: View.OnClickListener = DiscoveryClickListener(this)

    /**
     * With no result list the adapter is empty, header included; otherwise it counts one header,
     * every title and every ad, so 5 titles and 2 ads give 8 rows.
     */
    override fun getItemCount(): Int {
        return if (data.result != null) {
            1 + (data.result?.size ?: 0) +adViews.size
        } else {
            0
        }
    }

    /**
     * The header check comes first, so an ad keyed at position 0 is never shown as a banner.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> VIEW_TYPE_HEADER
            adViews.keys.contains(position) -> VIEW_TYPE_BANNER
            else -> VIEW_TYPE_TITLE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == 0) {
            val headerHolder = holder as HeaderViewHolder
            var title = data.title
            // Capitalize the first letter of every word
            if (title != null && title.isNotEmpty()) {
                val buffer = StringBuffer(title.length)
                var capitalizeNext = true
                // Only the first character after whitespace changes and the rest keep their case,
                // so "top picks" becomes "Top Picks" and "tOP" becomes "TOP".
                for (ch in title) {
                    if (Character.isWhitespace(ch)) {
                        buffer.append(ch)
                        capitalizeNext = true
                    } else if (capitalizeNext) {
                        buffer.append(Character.toTitleCase(ch))
                        capitalizeNext = false
                    } else {
                        buffer.append(ch)
                    }
                }
                title = buffer.toString()
            }
            headerHolder.titleView.text = title
            val sortTypeTitle = headerHolder.sortView.context.resources.getString(discoverySort.titleResId)
            headerHolder.sortView.text = sortTypeTitle
            headerHolder.sortView.setOnClickListener(mOnSortButtonClickListener)
        } else if (adViews.keys.contains(position)) {
            // A recycled banner holder may still hold the ad from another position, so its
            // container is cleared before the new ad goes in.
            val adHolder = holder.itemView as ViewGroup
            if(adHolder.childCount > 0) {
                adHolder.removeAllViews()
            }
            // An Android view can have only one parent, so the ad is detached from wherever it was
            // last shown before it is added here.
            val view = adViews[position]
            (view?.parent as ViewGroup?)?.removeView(view)
            adHolder.addView(view)
        } else {
            // Turns the adapter position into an index in the result list by dropping the header
            // and every ad at or before it: with one ad at position 3, position 4 gives count 3,
            // adCount 1 and index 2.
            val count = position - 1
            val adCount = adViews.keys.filter { it <= count }.size
            val titlePosition = count - adCount
            val titleHolder = holder as TitleViewHolder
            // Posters are center-cropped with rounded corners, show a placeholder while loading
            // and a fallback image on error, and are cached on disk in both original and
            // transformed form.
            val mOptions = RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.image_place_holder)
                    .error(R.drawable.app_cover_background)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.NORMAL)
                    .apply(RequestOptions.bitmapTransform(RoundedCornersTransformation(10, 5)))
            val context = holder.itemView.context
            Glide.with(context)
                    .load(data.result?.get(titlePosition)?.thumbnail)
                    .apply(mOptions)
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .into(titleHolder.posterView)
            titleHolder.titleView.text = data.result?.get(titlePosition)?.label
            // DiscoveryClickListener casts this tag back to TTitle, so the tag and the listener
            // must agree on the type.
            titleHolder.itemView.tag = data.result?.get(titlePosition)
            holder.itemView.setOnClickListener(itemClickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                HeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_header_discovery, parent, false))
            }
            VIEW_TYPE_TITLE -> {
                TitleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_title2, parent, false))
            }
            VIEW_TYPE_BANNER -> {
                BannerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_banner_ad_container, parent, false))
            }
            else -> {
                throw IllegalStateException("VIEWTYPE =$viewType is not supported")
            }
        }
    }

    fun getData(): TSeriesListResponsePage {
        return data
    }

    private class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val posterView: ImageView = itemView.findViewById(R.id.iv_poster)
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
    }

    private inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val sortView: TextView = itemView.findViewById(R.id.cvtv_sort)
    }

    private inner class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }
}
