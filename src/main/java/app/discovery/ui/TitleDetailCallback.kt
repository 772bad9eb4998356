/*
 * Applies a full title reply to the fragment that ElmeVikLoaderRunnable belongs to. The reply's
 * title replaces the current one, then sharing, the poster and the details are refreshed. The
 * season then comes either from the saved details model, which also loads that season, or from the
 * reply's own season number.
 */
package app.discovery.ui

import `in`.calsanex.androidapp.data.model.TTitleDetailResponsePage
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Every failure path (network error, null response, unsuccessful status, empty body or empty
 * result) ends in showErrorState.
 */
class TitleDetailCallback(private val owner: ElmeVikLoaderRunnable) : Callback<TTitleDetailResponsePage> {
    override fun onFailure(call: Call<TTitleDetailResponsePage>?, t: Throwable?) {
        owner.fragment.showErrorState()
    }

    override fun onResponse(
        call: Call<TTitleDetailResponsePage>?,
        response: Response<TTitleDetailResponsePage>?
    ) {
        response?.also {
            if (it.isSuccessful) {
                val seriesInfoResponse = it.body()
                if (seriesInfoResponse != null) {
                    val tTitle = seriesInfoResponse.result
                    if (tTitle != null) {
                        // Keeps the episodes already on the current title, because the next line
                        // replaces it with the reply's title.
                        val seasonEpisodes = owner.fragment.title?.seasons
                        owner.fragment.title = tTitle
                        // Runs after the assignment, so sharing and the following display calls
                        // use the new title.
                        owner.fragment.shareTitle()
                        // loadPoster runs only while the poster is not yet loaded.
                        if (!owner.fragment.posterLoaded) {
                            owner.fragment.loadPoster()
                        }
                        owner.fragment.showTitleDetails()
                        // With a details model, its season number and the episodes kept above go
                        // back onto the new title; e.g. a model season of 3 sets seasonNumber "3"
                        // and loads season 3, while a null season leaves seasonNumber null and
                        // loads nothing.
                        if (owner.fragment.detailsModel != null) {
                            owner.fragment.title?.seasonNumber =
                                owner.fragment.detailsModel?.season?.toString()
                            owner.fragment.title?.seasons = seasonEpisodes
                            owner.fragment.detailsModel?.season?.let {
                                owner.fragment.loadSeason(
                                    it
                                )
                            }
                        } else {
                            try {
                                // Without a details model the reply's own number decides: "2"
                                // shows season 2, while null or text such as "S2" shows no season.
                                val seasonNumber =
                                    owner.fragment.title?.seasonNumber?.toIntOrNull()
                                if (seasonNumber != null) {
                                    owner.fragment.showSeason(seasonNumber)
                                }
                            } catch (e: NumberFormatException) {
                                e.printStackTrace()
                            }
                        }
                    } else {
                        owner.fragment.showErrorState()
                    }
                } else {
                    owner.fragment.showErrorState()
                }
            } else {
                owner.fragment.showErrorState()
            }
        } ?: owner.fragment.showErrorState()
    }
}
