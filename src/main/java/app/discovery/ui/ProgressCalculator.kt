package app.discovery.ui

import timber.log.Timber
import `in`.calsanex.androidapp.room.db.ElmeVikDb

/**
 * Calculates the watched percent of the current episode and animates the progress view to it
 */
class ProgressCalculator(val fragment: TitleSeasonUpdater) : Runnable {
    override fun run() {
        val model = fragment.fragment.detailsModel ?: return
        val id = model.currentEpisodeId ?: return
        // check if episode was ever played
        val episode = fragment.fragment.context?.let { context ->
            ElmeVikDb.getInstance(context).episodeDao.findEpisodeById(id)
        } ?: return
        if (!episode.isPlayed) {
            return
        }
        try {
            // calculate the progress percent
            val duration = episode.duration?.toLong() ?: 0L
            val playtime = episode.playtime?.toLong() ?: 0L
            // Without a recorded duration there is no percent to show.
            if (duration == 0L) {
                return
            }
            // Multiplying before dividing keeps whole percents: playtime 1800 of duration 3600
            // gives 50, but 30 of 3600 gives 0, so nothing is animated.
            val percent = playtime * 100 / duration
            if (percent > 0) {
                // animate the progress view to the calculated percent
                val handler = fragment.fragment.async?.mainHandler()
                handler?.post(AnimateProgressRunnable(this, percent))
            }
        } catch (e: Exception) {
            Timber.e("Error while calculating percent for $episode")
            e.printStackTrace()
        }
    }
}
