/*
 * Main-thread follow-up posted by WatchlistRemover. It tells the adapter which row was removed
 * and, once no titles remain, asks the fragment host to show the fragment.
 */
package app.discovery.ui

import app.search.adapter.TitleAdapter

class ItemRemovedNotifier(val position: Int, val adapter: TitleAdapter, val holder: WatchlistRemover) :
    Runnable {
    override fun run() {
        adapter.notifyItemRemoved(position)
        val titles = adapter.titles
        // Only an empty list triggers this; a null list does not.
        if (titles != null && titles.size == 0) {
            val host = holder.holder.fragment.fragmentHost
            host?.showFragment(holder.holder.fragment)
        }
    }
}
