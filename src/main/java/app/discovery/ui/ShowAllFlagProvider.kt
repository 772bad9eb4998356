/*
 * Reads the fragment's SHOW_ALL argument, defaulting to false.
 */
package app.discovery.ui

class ShowAllFlagProvider(private val fragment: SearchFragment) : () -> Boolean {
    override fun invoke(): Boolean {
        return fragment.arguments?.getBoolean("SHOW_ALL", false) ?: false
    }
}
