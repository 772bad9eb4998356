/*
 * Holds one page of auto-suggest items parsed from JSON, with a status; the next and previous
 * links are private, so code outside the class cannot read them.
 */
package `in`.calsanex.androidapp.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TResultAutoSuggestResponsePage(
    @SerializedName("data")
    val data: ArrayList<TAutoSuggestItem>,
    @SerializedName("status")
    @Expose
    val status: String? = null,
    @SerializedName("next")
    @Expose
    private val next: String? = null,
    @SerializedName("previous")
    @Expose
    private val previous: String? = null
) : Serializable
