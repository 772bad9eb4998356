/*
 * A successful reply with a result stores the episodes and the requested season number on the
 * fragment's title and shows that season; any other outcome shows the error state.
 */
package app.discovery.ui

import `in`.calsanex.androidapp.data.model.TSeasonResponsePage
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SeasonResponseCallback(private val fragment: SeriesDetailsFragment, private val season: Int) : Callback<TSeasonResponsePage> {
    override fun onFailure(call: Call<TSeasonResponsePage>, t: Throwable) {
        fragment.showErrorState()
    }

     override fun onResponse(call: Call<TSeasonResponsePage>,
                 response: Response<TSeasonResponsePage>) {
        if (response.isSuccessful) {
            response.body()?.result?.let {
                // With a null title nothing is stored, but showSeason still runs.
                fragment.title?.seasons = it
                fragment.title?.seasonNumber = season.toString()
                fragment.showSeason(season)
            } ?: fragment.showErrorState()
        } else {
            fragment.showErrorState()
        }
    }
}
