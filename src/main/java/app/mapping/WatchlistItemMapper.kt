/*
 * Builds a TTitle from a stored series, using the series name as label and its poster url as
 * thumbnail.
 */
package app.mapping

import app.entity.SeriesEntity
import `in`.calsanex.androidapp.data.model.TTitle

/**
 * Turns a stored series into the title that the lists show and open.
 */
class WatchlistItemMapper : Mapper<SeriesEntity, TTitle> {
    override fun map(input: SeriesEntity) =
        TTitle(id = input.id, url = input.url, label = input.name, thumbnail = input.posterUrl)
}
