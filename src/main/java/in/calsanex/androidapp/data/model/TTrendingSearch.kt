package `in`.calsanex.androidapp.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Network API Single Item
 *
 */
class TTrendingSearch(
    @SerializedName("name") var name: String,
    @SerializedName("url") var url: String,
    @SerializedName("icon") var icon: String,
    @SerializedName("color") var color: String
) : Serializable
