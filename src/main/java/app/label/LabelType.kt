/*
 * Pairs each genre id from 1 to 8 with its display name; no constant covers any other id.
 */
package app.label

/**
 * The genres that a title's comma-separated genre ids name; toString gives the name shown.
 */
enum class LabelType(val id: Int, private val label: String) {
    COMEDY(1, "Comedy"), DRAMA(2, "Drama"), THRILLER(3, "Thriller"), ROMANCE(4, "Romance"),
    CRIME(5, "Crime"), FAMILY(6, "Family"), SPORTS(7, "Sports"), MYSTERY(8, "Mystery");

    override fun toString() = label
}
