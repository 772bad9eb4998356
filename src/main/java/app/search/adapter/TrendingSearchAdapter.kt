/*
 * Lists trending searches under a fixed "trending now" header row, with each item showing a name,
 * an icon loaded through Glide and a card tinted from the item's colour string. Each item sits one
 * position after its index in data. TrendingClickListener receives the bound position and applies
 * the same offset.
 */
package app.search.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import `in`.calsanex.androidapp.R
import `in`.calsanex.androidapp.data.model.TTrendingSearch
import ui.callback.FragmentTransitionCallback

class TrendingSearchAdapter(
    val host: FragmentTransitionCallback?,
    var data: ArrayList<TTrendingSearch>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * The header is always counted, so an empty list still shows one row.
     */
    override fun getItemCount(): Int {
        return 1 + (data.size)
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) 0 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as TrendingViewHolder
        if (position == 0) {
            holder.nameView.text = holder.itemView.resources.getString(R.string.trending_now)
        } else {
            holder.nameView.text = data[position-1].name
            holder.itemView.tag = data[position-1].url
            // A new listener is made on each bind so that it carries this row's position; it reads
            // the URL from data by that position, not from the tag set above.
            holder.itemView.setOnClickListener(TrendingClickListener(this, position))

            Glide.with(holder.itemView.context)
                .load(data[position-1].icon)
                .into(holder.iconView!!)
            // A missing or malformed colour gives the default card background
            try {
                holder.cardView?.setCardBackgroundColor(
                    ColorStateList.valueOf(
                        Color.parseColor(
                            data[position - 1].color
                        )
                    )
                )
            }catch (e:Throwable){
                holder.cardView?.setCardBackgroundColor(holder.itemView.resources.getColor(R.color.cardBackground))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 0 inflates the header layout and any other type the item layout; both are
        // wrapped in the same holder class.
        val view =
            LayoutInflater.from(parent.context)
                .inflate(
                    if(viewType == 0) R.layout.list_header else R.layout.list_item_trending_search,
                    parent,
                    false
                )
        return TrendingViewHolder(
            view
        )
    }

    /**
     * The card and icon are looked up as nullable, and only item rows use them.
     */
    private inner class TrendingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cardView: CardView? = itemView.findViewById(R.id.item_container)
        var nameView: TextView = itemView.findViewById(android.R.id.text1)
        val iconView: ImageView? = itemView.findViewById(R.id.image1)
    }
}
