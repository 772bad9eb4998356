/*
 * Logs each Custom Tabs navigation event code at debug level and does nothing else.
 */
package app.ui.common

import android.os.Bundle
import androidx.browser.customtabs.CustomTabsCallback
import timber.log.Timber

class CustomTabsNavCallback : CustomTabsCallback() {

    override fun onNavigationEvent(navigationEvent: Int, extras: Bundle?) {
        Timber.d("OnNavigationEvent $navigationEvent")
    }

}
