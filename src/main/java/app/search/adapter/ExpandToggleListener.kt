/*
 * Toggles an episode's overview text between shown and gone when its row is tapped, animating the
 * change and swapping the arrow icon. Expanding also logs a read-more event and a title page open
 * through the adapter's analytics.
 */
package app.search.adapter

import android.view.View
import android.view.ViewGroup
import androidx.transition.TransitionManager
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.search.logPageOpen
import app.search.logReadMoreEpisodePlot
import `in`.calsanex.androidapp.R
import `in`.calsanex.androidapp.data.model.TEpisode

internal class ExpandToggleListener(private val adapter: EpisodesAdapter,
                                    private val viewHolder: EpisodesAdapter.EpisodeViewHolder,
                                    private val episode: TEpisode) : View.OnClickListener{
    override fun onClick(v: View) {
        val parent = v.parent as ViewGroup
        // Starting the transition before the visibility changes lets the framework animate the
        // resulting layout change inside this parent.
        TransitionManager.beginDelayedTransition(parent, null)
        // The icon is chosen from the state before the toggle: a visible overview is about to
        // collapse, so it gets the down arrow.
        val drawable = when (viewHolder.overview.visibility) {
            View.VISIBLE -> R.drawable.ic_keyboard_arrow_down_white_24dp
            View.GONE, View.INVISIBLE -> R.drawable.ic_keyboard_arrow_up_white_24dp
            else -> throw IllegalStateException()
        }
        viewHolder.collapseButton.setImageDrawable(VectorDrawableCompat.create(v.resources,
                drawable, v.context.theme))
        viewHolder.overview.visibility = if (viewHolder.overview.visibility != View.VISIBLE) View.VISIBLE else View.GONE


        // Checked after the toggle, so logging happens only when the overview has just been
        // expanded.
        if (viewHolder.overview.visibility == View.VISIBLE) {
            logReadMoreEpisodePlot(adapter.firebaseAnalytics, adapter.title?.url,
                    adapter.title?.label, episode.watchLink)

            logPageOpen(adapter.firebaseAnalytics, "title_page")
        }
    }
}
