/*
 * A titled page of TTitle items; result is a mutable var, so it can be changed after parsing.
 */
package `in`.calsanex.androidapp.data.model

import com.google.gson.annotations.SerializedName

data class TSeriesListResponsePage(
    val status: String?,
    val next: String?,
    val previous: String?,
    val title: String?,
    @SerializedName("data") var result: MutableList<TTitle>?
)
