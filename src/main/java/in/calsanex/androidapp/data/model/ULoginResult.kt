/*
 * Holds the token and status string that the app login request returns.
 */
package `in`.calsanex.androidapp.data.model

data class ULoginResult(
        val token: String,
        val status: String
)
