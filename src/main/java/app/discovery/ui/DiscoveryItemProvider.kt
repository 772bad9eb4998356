package app.discovery.ui

import ui.progress.ProgressHost

/**
 * Overrides nothing, so every ProgressHost member keeps its default.
 */
class DiscoveryItemProvider(private val fragment: SearchFragment) : ProgressHost {

}
