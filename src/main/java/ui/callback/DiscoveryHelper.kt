/*
 * Each call should return a new view, since an Android view can sit in only one parent at a time.
 */
package ui.callback

import android.view.ViewGroup

/**
 * Supplies the banner ad that the discovery list puts after the loaded titles each time it asks
 * for the next page, so a banner stands between pages.
 */
interface DiscoveryHelper {
    fun createAdView(): ViewGroup
}
