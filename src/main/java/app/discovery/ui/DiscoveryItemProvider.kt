/*
 * Implements ProgressHost with an empty body, holding a SearchFragment reference.
 */
package app.discovery.ui

import ui.progress.ProgressHost

class DiscoveryItemProvider(val fragment: SearchFragment) : ProgressHost {

}
