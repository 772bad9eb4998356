/*
 * Single-title detail response: the JSON key data fills result, and the other fields match by
 * property name.
 */
package `in`.calsanex.androidapp.data.model

import com.google.gson.annotations.SerializedName

data class TTitleDetailResponsePage(
    val status: String?,
    val next: String?,
    val previous: String?,
    @SerializedName("data") val result: TTitle?
)
