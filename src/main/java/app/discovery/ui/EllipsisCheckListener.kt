/*
 * One-shot layout check that shows the fragment's read-more view when the plot text's last
 * laid-out line is ellipsized.
 */
package app.discovery.ui

import android.view.View
import android.view.ViewTreeObserver

class EllipsisCheckListener(val fragment: SeriesDetailsFragment) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val plotView = fragment.plotView
        // Removes itself first, so the check runs only on the first layout pass after it is
        // registered.
        plotView?.getViewTreeObserver()?.removeOnGlobalLayoutListener(this)

        val lineCount = fragment.plotView?.getLayout()?.lineCount
        if (lineCount != null && lineCount > 0) {
            // Only the last line is checked, and a missing layout counts as zero ellipsized
            // characters.
            if (fragment.plotView?.getLayout()?.getEllipsisCount(lineCount - 1) ?: 0 > 0) {
                fragment.readMoreView?.visibility = View.VISIBLE
            }
        }
    }
}
