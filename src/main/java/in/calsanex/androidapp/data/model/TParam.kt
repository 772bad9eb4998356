/*
 * Carries one nullable sort value and is Java-Serializable.
 */
package `in`.calsanex.androidapp.data.model

import java.io.Serializable

data class TParam(
    val sort: String?
) : Serializable
