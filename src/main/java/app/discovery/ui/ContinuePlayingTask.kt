/*
 * On the main thread, adds a continue-playing category built from the cached titles, then calls
 * the fallback so the remaining categories render below it.
 */
package app.discovery.ui

import `in`.calsanex.androidapp.R
import `in`.calsanex.androidapp.data.model.TCategory
import `in`.calsanex.androidapp.data.model.TTitle

class ContinuePlayingTask(val values: List<TTitle>, val loadTask: CategoryLoadTask) : Runnable {
    override fun run() {
        HomeFragment.addCategory(loadTask.fragment, TCategory(loadTask.fragment.context?.resources?.getString(R.string.continue_playing)
                ?: run {
                    loadTask.fallback.invoke()
                    return
                }, null,
                null, values), false, true)
        loadTask.fallback.invoke()
    }
}
