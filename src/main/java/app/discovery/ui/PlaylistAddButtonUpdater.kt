/*
 * Restores the add-to-watched button's not-added look: the default text color, the add icon above
 * the text, and the fragment's onWatchedClickListener. It is the counterpart of
 * PlaylistAddedButtonUpdater and must run on the main thread because it changes views.
 */
package app.discovery.ui

import android.content.Context
import android.os.Build
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.transition.TransitionManager
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import `in`.calsanex.androidapp.R

class PlaylistAddButtonUpdater(val fragment: SeriesDetailsFragment, val context: Context) : Runnable {
    override fun run() {
        // Animates the changes below as one delayed transition on the button's parent. The button
        // must exist and have a ViewGroup parent, or the cast throws.
        TransitionManager.beginDelayedTransition(fragment.addToWatchedButton?.getParent() as ViewGroup, null)
        fragment.addToWatchedButton?.setTextColor(ContextCompat.getColor(context, R.color.textColor))
        // Below API 17 the icon is left as it is, and only the color and the listener change.
        if (Build.VERSION.SDK_INT >= 17) {
            val drawable =
                VectorDrawableCompat.create(context.getResources(), R.drawable.ic_playlist_add_white_24dp, context.getTheme())
            fragment.addToWatchedButton?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null)
        }
        // The listener is set last, so the button's click behavior matches the look just applied.
        fragment.addToWatchedButton?.setOnClickListener(fragment.onWatchedClickListener)
    }
}
