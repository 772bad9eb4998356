/*
 * Holds one cast entry, a person, the character played and an id, read from short JSON keys.
 */
package `in`.calsanex.androidapp.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TCast(
    @SerializedName("n")
    val personName: String?,
    @SerializedName("as")
    val characterName :String?,
    @SerializedName("id")
    val id: String
) : Serializable
