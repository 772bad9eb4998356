/*
 * Lets a caller ask an implementer to reload through one method, reload.
 */
package ui.callback

interface Reloadable {
    fun reload()
}
