/*
 * Sets a precomputed percentage on the owner's episode progress bar with animation, converting the
 * Long to the Float the bar takes.
 */
package app.search.adapter

internal class ProgressUpdateRunnable(private val progress: Long,
                                      private val owner: WatchProgressRunnable): Runnable{
    override fun run() {
        owner.viewHolder.progressBar.setProgressWithAnimation(progress.toFloat())
    }
}
