/*
 * Trailer entry read from the JSON keys n, id and u; only id is declared non-null.
 */
package `in`.calsanex.androidapp.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TTrailer(
    @SerializedName("n") val name: String?,
    @SerializedName("id") val id: String,
    @SerializedName("u") val url: String?
) : Serializable
