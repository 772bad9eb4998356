/*
 * Restyles the fragment's add-to-watched button in place. Every view call goes through the
 * fragment's nullable button, so it must run on the main thread, and all state comes from the
 * fragment it was built with.
 */
package app.discovery.ui

import android.content.Context
import android.os.Build
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.transition.TransitionManager
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import `in`.calsanex.androidapp.R

/**
 * Switches to the added look: accent text, checked icon above the text, unwatch click listener.
 */
class PlaylistAddedButtonUpdater(val fragment: SeriesDetailsFragment, val context: Context) : Runnable {
    override fun run() {
        // Animates the restyling below as one delayed transition on the button's parent. The
        // button must exist and have a ViewGroup parent, or the cast throws.
        TransitionManager.beginDelayedTransition(fragment.addToWatchedButton?.getParent() as ViewGroup, null)
        fragment.addToWatchedButton?.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
        // Below API 17 only the text color and the listener change; the icon stays the same.
        if (Build.VERSION.SDK_INT >= 17) {
            val drawable =
                VectorDrawableCompat.create(context.getResources(), R.drawable.ic_playlist_add_check_accent_24dp, context.getTheme())
            fragment.addToWatchedButton?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null)
        }
        // The listener is swapped last, so the next click goes to the unwatch path that matches
        // the added look.
        fragment.addToWatchedButton?.setOnClickListener(fragment.onUnwatchClickListener)
    }
}
