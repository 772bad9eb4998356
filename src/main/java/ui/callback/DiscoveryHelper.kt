package ui.callback

import android.view.ViewGroup

/**
 * Supplies the row that the discovery list shows at its end while the next page loads.
 */
interface DiscoveryHelper {
    fun progressView(): ViewGroup
}
