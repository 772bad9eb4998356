/*
 * Holds one auto-suggest entry that Gson fills from the JSON keys named in the annotations. It is
 * Serializable, so it can be written with Java serialization.
 */
package `in`.calsanex.androidapp.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * id is the only field typed non-null. isReleased is a nullable Boolean, while isCast and
 * isDirector come in as strings.
 */
data class TAutoSuggestItem(
    @Expose
    @SerializedName("label")
    val label: String?,
    @Expose
    @SerializedName("id")
    val id: String,
    @Expose
    @SerializedName("value")
    val value: String?,
    @Expose
    @SerializedName("url")
    val url: String?,

    @Expose
    @SerializedName("year")
    val year: String?,
    @Expose
    @SerializedName("img")
    val img: String?,
    @Expose
    @SerializedName("img_url")
    val imgUrl: String?,
    @Expose
    @SerializedName("isReleased")
    val isReleased: Boolean?,
    @Expose
    @SerializedName("is_cast")
    val isCast: String?,
    @Expose
    @SerializedName("is_director")
    val isDirector: String?,
    @Expose
    @SerializedName("detail")
    val detail: String?

) : Serializable
