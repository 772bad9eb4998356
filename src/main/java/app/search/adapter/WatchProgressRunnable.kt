/*
 * Looks up an episode's stored playback record. For a played episode it computes how far the
 * episode was watched as a whole percentage, then posts that value to the row's progress bar
 * through ProgressUpdateRunnable.
 */
package app.search.adapter

import `in`.calsanex.androidapp.data.model.TEpisode

internal class WatchProgressRunnable(private val adapter: EpisodesAdapter,
                                     private val episode: TEpisode,
                                     val viewHolder: EpisodesAdapter.EpisodeViewHolder) : Runnable{
    override fun run() {
        val data = adapter.database.episodeDao.findEpisodeById(episode.id)
        data?.let {
            if (data.isPlayed) {
                try {
                    val duration = data.duration?.toLong()
                    // Uses integer math: a playtime of 45 with a duration of 90 gives 4500 / 90 =
                    // 50. A zero duration throws and is caught below, and a null duration or
                    // playtime gives no percent.
                    val percent = duration?.let { total -> data.playtime?.toLong()?.times(100)?.div(total) }
                    // Zero progress is not shown. Posting through the progress bar runs the update
                    // on the UI thread.
                    percent?.takeIf { it > 0 }
                            ?.let {
                                viewHolder.progressBar.post(ProgressUpdateRunnable(it, this))
                            }
                } catch (e: Exception) {
                    timber.log.Timber.e("Error while calculating percent $data")
                    e.printStackTrace()
                }
            }
        }
    }
}
