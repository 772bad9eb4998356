package ui.progress

/**Marker interface for hosts of a progress display.
 */
interface ProgressHost
