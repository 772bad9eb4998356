package `in`.calsanex.androidapp.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Network Api Response Whole Data
 *
 */
data class TResultTrendingSearch(
    @SerializedName("data") val data: ArrayList<TTrendingSearch>,
    @SerializedName("status") @Expose val status: String? = null,
    @SerializedName("next") @Expose private val next: String? = null,
    @SerializedName("previous") @Expose private val previous: String? = null
) : Serializable
