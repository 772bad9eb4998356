package app.discovery.ui

import `in`.calsanex.androidapp.room.db.ElmeVikDb

class TitleLoaderRunnable(private val fragment: SeriesDetailsFragment) : Runnable {
    override fun run() {
        fragment.title?.let {
            it.id?.let { id ->
                fragment.context?.let { ctx ->
                    fragment.detailsModel =
                        ElmeVikDb.getInstance(ctx).historyDao.findSeriesById(id)
                    // A stored entry on the watchlist reloads details; a stored entry off it, or
                    // no entry, loads seasons.
                    fragment.detailsModel?.let {
                        it.run {
                            if (watchlist) {
                                fragment.refreshWatchedState(ctx)
                            } else if (!watchlist) {
                                fragment.refreshSeriesEntity(ctx)
                            }
                        }
                    } ?: fragment.refreshSeriesEntity(ctx)
                    fragment.refreshTitle()
                }
                // Returns whenever the title has an id, so the call below runs only without title
                // or id; with a null context refreshTitle is not called at all.
                return
            }
        }
        fragment.refreshTitle()
    }
}
