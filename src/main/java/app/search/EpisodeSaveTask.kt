package app.search

import android.content.Context
import app.entity.EpisodeEntity
import `in`.calsanex.androidapp.data.model.TEpisode
import `in`.calsanex.androidapp.room.db.ElmeVikDb

/**Updates the season position of the series and stores the episode.*/
class EpisodeSaveTask(val episode: TEpisode, val seriesId: String?, val appContext: Context,
                      val season: Int) : Runnable {

    override fun run() {
        // Both string fields start as "-1". seriesId is set afterwards, so a null one is
        // stored as is.
        val episodeEntity = EpisodeEntity(episode.watchLink, episode.id, "-1", "-1", false, null, 0)
        episodeEntity.seriesId = seriesId
        // The season position is updated before the episode row is inserted.
        ElmeVikDb.getInstance(appContext).historyDao.updateSeason(season, seriesId)
        ElmeVikDb.getInstance(appContext).episodeDao.insert(episodeEntity)

    }
}
