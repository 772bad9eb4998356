/*
 * Holds one director, read from JSON keys n and id; id is typed non-null.
 */
package `in`.calsanex.androidapp.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TDirector(
    @SerializedName("n")
    val personName: String?,
    @SerializedName("id")
    val id: String
) : Serializable
