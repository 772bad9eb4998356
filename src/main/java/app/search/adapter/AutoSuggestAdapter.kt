/*
 * Binds search suggestion rows from a cursor. Each row's integer "data_type" column selects one of
 * four layouts: a suggested title with a poster, a feeling tag, a header, or an empty-result row.
 * newView inflates the layout and stores a matching holder in the view's tag. bindView then
 * switches on that holder's class to fill it from the current cursor row. Clicks go to separate
 * listener classes, which receive this adapter and use its navigator and searchFragment to change
 * screens or reset the search box.
 */
package app.search.adapter

import android.app.SearchManager
import android.content.Context
import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cursoradapter.widget.CursorAdapter
import app.network.ApiClient
import app.search.CacheHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import `in`.calsanex.androidapp.R
import `in`.calsanex.androidapp.data.model.TAutoSuggestItem
import java.io.IOException
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import ui.callback.FragmentTransitionCallback
import ui.callback.Marker

class AutoSuggestAdapter(context: Context, c: Cursor, autoRequery: Boolean,
                         val navigator: FragmentTransitionCallback?,
                         val searchFragment: Marker?) : CursorAdapter(context, c, autoRequery) {


    /**
     * The cursor moved to this position supplies the type, so it must have a "data_type" column
     * holding 0 to 3, matching getViewTypeCount.
     */
    override fun getItemViewType(position: Int): Int {
        val data = getItem(position) as Cursor
        return getDataType(data)
    }

    /**
     * Each branch reads data_type again from the same row, and any value outside 0 to 3 throws. A
     * new row kind therefore needs a layout here, a holder case in bindView and a larger
     * getViewTypeCount.
     */
    override fun newView(context: Context, cursor: Cursor, parent: ViewGroup): View {
        val view: View
        when {
            getDataType(cursor) == 0 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_auto_suggestion,
                        parent, false)
                val holder = AutoSuggestViewHolder()
                holder.poster = view.findViewById(R.id.oiv_auto_suggest_poster)
                holder.title = view.findViewById(R.id.tv_auto_suggest_title)
                val type: TextView = view.findViewById(R.id.tv_auto_suggest_type)

                view.tag = holder
            }
            getDataType(cursor) == 1 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_feeling,
                        parent, false)
                val holder = FeelingViewHolder()
                holder.text = view.findViewById(R.id.tv_feeling)
                view.tag = holder
            }
            getDataType(cursor) == 2 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.list_header,
                        parent, false)
                val holder = HeaderViewHolder()
                holder.text = view.findViewById(android.R.id.text1)
                view.tag = holder
            }
            getDataType(cursor) == 3 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_result_empty,
                        parent, false)
                val holder = EmptyViewHolder()
                holder.button = view.findViewById(R.id.btn_clear_filters)
                view.tag = holder
            }
            else -> throw IllegalStateException("Cursor item type not supported yet.")
        }
        return view
    }

    /**
     * Every cursor given to this adapter must have a "data_type" column. The value read here picks
     * both the layout and the view type.
     */
    private fun getDataType(cursor: Cursor): Int {
        return cursor.getInt(cursor.getColumnIndex("data_type"))
    }

    /**
     * Must equal the number of distinct data_type values so the list can recycle each layout
     * separately.
     */
    override fun getViewTypeCount(): Int {
        return 4
    }

    /**
     * Dispatches on the holder class stored by newView rather than reading data_type again; a view
     * with no tag is left unbound.
     */
    override fun bindView(view: View, context: Context, cursor: Cursor) {
        when (val holder = view.tag) {
            null -> return
            is AutoSuggestViewHolder -> {
                try {
                    // Column 1 holds a serialized TAutoSuggestItem blob. A failed read or an
                    // unknown class lands in the catches below, which only print the trace, so the
                    // row gets no new title, poster or click listener.
                    val o = CacheHelper.deserialize(cursor.getBlob(1))
                    val item = o as TAutoSuggestItem
                    // Without an image URL the poster falls back to the error drawable; the title
                    // and the click listener are still bound.
                    var imgUrl = item.imgUrl
                    if (imgUrl != null && !imgUrl.startsWith("http")) {
                        imgUrl = if (imgUrl.startsWith("//")) "http:" + imgUrl else "http://" + imgUrl
                    }
                    // Shown as the item value followed by its year in parentheses.
                    val title = item.value + " (" + item.year + ")"
                    val options = RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.image_place_holder)
                            .error(R.drawable.round_rect_grey_fade)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .priority(Priority.NORMAL)
                            .apply(RequestOptions.bitmapTransform(RoundedCornersTransformation(10, 5)))

                    // The greedy pattern drops everything up to and including the last slash, so
                    // "a/b/c" becomes "c". A null url stays null, and SuggestionClickListener then
                    // skips navigation.
                    val url = item.url?.replace(Regex(".*\\/"), "")
                    holder.poster?.run {
                        Glide.with(context)
                                .load(imgUrl?.trim())
                                .apply(options)
                                .into(this)
                    }
                    holder.title?.run {
                        text = title
                    }

                    // A new listener is set on every bind because recycled views may still carry
                    // the listener of another row.
                    view.setOnClickListener(SuggestionClickListener(this@AutoSuggestAdapter, url,
                            context, item, imgUrl))

                } catch (e: IOException) {
                    e.printStackTrace()
                } catch (e: ClassNotFoundException) {
                    e.printStackTrace()
                }
            }
            is FeelingViewHolder -> {
                // The raw text, not the capitalized form, is what goes into the feeling query URL
                // below.
                val feelingStr = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1))
                holder.text?.run {
                    // Only the first character is title-cased
                    val capitalized = if (feelingStr != null && feelingStr.isNotEmpty()) {
                        Character.toTitleCase(feelingStr[0]) + feelingStr.substring(1)
                    } else {
                        feelingStr
                    }
                    // Shown with a leading "#", so "happy" appears as "#Happy", and a null value
                    // is formatted as "#null".
                    text = String.format("#%s", capitalized)
                }
                // Opens a search for this feeling, using a URL built from the API base URL and the
                // uncapitalized text.
                view.setOnClickListener(FeelingClickListener(this@AutoSuggestAdapter,
                        "${ApiClient.getBaseUrl()}web-series?feeling=$feelingStr"))
            }
            is HeaderViewHolder -> {
                holder.text?.run {
                    text = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1))
                }
            }
            is EmptyViewHolder -> {
                // In the empty row only the button reacts to taps; it clears the filters through
                // ClearFiltersClickListener.
                holder.button?.run {
                    setOnClickListener(ClearFiltersClickListener(this@AutoSuggestAdapter))
                }
            }
            else -> {
                throw IllegalStateException("Not implemented")
            }
        }

    }

    /**
     * The holders only cache findViewById results in the view tag, and their class tells bindView
     * which row kind the view was built for.
     */
    private class AutoSuggestViewHolder {
        internal var poster: ImageView? = null
        internal var title: TextView? = null
    }

    private class FeelingViewHolder {
        internal var text: TextView? = null
    }

    private class HeaderViewHolder {
        internal var text: TextView? = null
    }

    private class EmptyViewHolder {
        internal var button: Button? = null
    }
}
