/*
 * A named category of titles; only titles is var, so it can be reassigned.
 */
package `in`.calsanex.androidapp.data.model

import java.io.Serializable

data class TCategory(
    val name: String?,
    val link: String?,
    val param: TParam?,
    var titles: List<TTitle>?
) : Serializable
