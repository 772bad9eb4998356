/*
 * Maps the short JSON keys s and e to season and episode counts, keeping ld and ud under their raw
 * names.
 */
package `in`.calsanex.androidapp.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TSeasonDetail(
    @SerializedName("s") val numberOfSeasons: String?,
    @SerializedName("e") val numberOfEpisodes: String?,
    @SerializedName("ld") val ld: String?,
    @SerializedName("ud") val ud: String?
) : Serializable
