/*
 * Lets a component hand out a Custom Tabs intent, or null if it has none.
 */
package ui.callback

import androidx.browser.customtabs.CustomTabsIntent

interface CustomTabsProvider {
    val customTabsIntent: CustomTabsIntent?
}
