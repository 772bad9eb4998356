package app.discovery.ui

/**
 * Runs on the main handler that ProgressCalculator posts it to.
 */
class AnimateProgressRunnable(val calculator: ProgressCalculator, val percent: Long) : Runnable {
    override fun run() {
        // Does nothing if no progress view is found when it runs.
        calculator.fragment.fragment.watchNowProgress?.setProgressWithAnimation(percent.toFloat())
    }
}
