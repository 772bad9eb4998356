/*
 * One page of a category list response; the JSON key data is read into result.
 */
package `in`.calsanex.androidapp.data.model

import com.google.gson.annotations.SerializedName

data class TCategoryListResponsePage(
    val status: String?,
    val next: String?,
    val previous: String?,
    @SerializedName("data")
    val result: List<TCategory>?
)
