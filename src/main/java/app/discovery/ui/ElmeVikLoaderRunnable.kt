/*
 * Fetches ElmeVik data for the fragment title's URL into TitleDetailCallback; does nothing without
 * a URL.
 */
package app.discovery.ui

class ElmeVikLoaderRunnable(val fragment: SeriesDetailsFragment) : Runnable {
    override fun run() {
        fragment.title?.url
            ?.let {
                fragment.calsanexApiClient.getElmeVik(it)
                    .enqueue(TitleDetailCallback(this))
            }
    }
}
