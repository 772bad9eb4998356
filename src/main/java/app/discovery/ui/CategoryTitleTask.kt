/*
 * Fills the fragment's category with cached titles and posts a TitleListRefresher to the main
 * handler. Without a context, nothing happens.
 */
package app.discovery.ui

import app.search.CacheHelper

class CategoryTitleTask(val fragment: CategoryFragment) : Runnable {
    override fun run() {
        fragment.context?.apply {
            fragment.category.titles = CacheHelper.getCachedTitles(this)
            fragment.async?.mainHandler()?.post(TitleListRefresher(this@CategoryTitleTask))
        }
    }
}
