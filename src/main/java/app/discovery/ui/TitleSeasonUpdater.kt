/*
 * Refreshes the watch-now button on the details fragment. It picks the color scheme, hides the
 * button and progress when the title has no seasons, and otherwise labels the button, tags it with
 * the chosen entry and sets its click listener. It ends by posting a ProgressCalculator to the
 * worker handler.
 */
package app.discovery.ui

import android.view.View
import `in`.calsanex.androidapp.R

class TitleSeasonUpdater(val fragment: SeriesDetailsFragment) : Runnable {
    override fun run() {
        // Returns quietly when the fragment has no context, such as when it is detached.
        val context = fragment.getContext() ?: return
        val resources = context.getResources() ?: return
        // The flag decides which of the two accent colors goes to the button and which to the
        // progress bar.
        if (fragment.showSecondaryActionColor.get()) {
            fragment.watchNowButton?.setBackgroundColor(resources.getColor(R.color.colorSecondaryAccent))
            fragment.watchNowProgress?.progressBarColor = resources.getColor(R.color.colorAccent)
        } else {
            fragment.watchNowButton?.setBackgroundColor(resources.getColor(R.color.colorAccent))
            fragment.watchNowProgress?.progressBarColor = resources.getColor(R.color.colorSecondaryAccent)
        }
        // Without a title or a season list, only the colors change; visibility, text and tag stay
        // as they were.
        val title = fragment.title ?: return
        val seasons = title.seasons ?: return
        if (seasons.isEmpty()) {
            fragment.watchNowButton?.visibility = View.GONE
            fragment.watchNowProgress?.visibility = View.GONE
            return
        }
        // The views are made visible only when the button is not already visible.
        if (fragment.watchNowButton?.visibility != View.VISIBLE) {
            fragment.watchNowButton?.visibility = View.VISIBLE
            fragment.watchNowProgress?.visibility = View.VISIBLE
        }
        val currentEpisodeId = fragment.detailsModel?.currentEpisodeId
        // Falls back to the first entry when the current episode isn't in the list
        var seasonIndex: Int? = null
        // Linear search: the first entry whose id equals the current episode id is chosen.
        for (i in seasons.indices) {
            if (currentEpisodeId == seasons.get(i).id) {
                seasonIndex = i
                break
            }
        }
        // With no match the first entry is used. For example, a match at index 2 selects that
        // entry and labels the episode "03".
        val season = seasonIndex ?: 0
        val seasonText =
            String.format("%02d", fragment.seasonSpinner?.let { it.getSelectedItemPosition() + 1 })
        // The episode number is the chosen index plus one, zero-padded, so index 0 gives "01".
        val episodeText = String.format("%02d", (season + 1))
        // Index 0, including the no-match case, uses the watch-now text; any later index uses the
        // continue-watching text.
        fragment.watchNowButton?.setText(
            if (season == 0) fragment
                .getContext()?.getResources()?.getString(R.string.watch_now, seasonText, episodeText) else
                fragment
                    .getContext()
                    ?.getResources()
                    ?.getString(R.string.continue_watching, seasonText, episodeText)
        )
        // The chosen entry is stored under episode_tag so that code reading the button's tag can
        // find it.
        fragment.watchNowButton?.setTag(R.id.episode_tag, seasons.get(season))
        fragment.watchNowButton?.setOnClickListener(fragment.onWatchNowClickListener)
        // The progress work runs off the main thread and is skipped when the fragment has no
        // HandlerProvider.
        fragment.async?.workerHandler()
            ?.post(ProgressCalculator(this))
    }
}
