/*
 * Handles season picks in the details spinner by logging analytics, then asking the fragment to
 * show its loading state and load the chosen season.
 */
package app.discovery.ui

import android.view.View
import android.widget.AdapterView
import app.search.logPageOpen
import app.search.logSeasonSelected
import kotlin.jvm.internal.Ref

class SeasonSpinnerListener(val fragment: SeriesDetailsFragment, val selectionGuard: Ref.BooleanRef) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // When the shared flag is set, one selection event is skipped and the flag is cleared, so
        // the next pick is handled normally.
        if (selectionGuard.element) {
            selectionGuard.element = false
            return
        }
        // Spinner positions start at zero and seasons start at one, so position 0 logs and loads
        // season 1.
        logSeasonSelected(fragment.analytics, fragment.title?.url, fragment.title?.label, position + 1)
        logPageOpen(fragment.analytics, "title_page")
        fragment.showLoadingState()
        fragment.loadSeason(position + 1)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        //Nothing
    }
}
