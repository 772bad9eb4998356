/*
 * Runs off the main thread to read the cached titles. With none, it calls the fallback at once;
 * otherwise it posts a main-thread task that adds them first.
 */
package app.discovery.ui

import app.search.CacheHelper
import timber.log.Timber

class CategoryLoadTask(val fragment: HomeFragment, val fallback: () -> Boolean?) : Runnable {
    override fun run() {
        fragment.context?.let { context ->
            CacheHelper.getCachedTitles(context).let { list ->
                if (list.isEmpty()) {
                    fallback.invoke()
                } else {
                    fragment.async?.mainHandler()?.post(ContinuePlayingTask(list, this@CategoryLoadTask))
                }
            }
        } ?: Timber.w("context is null")
    }
}
