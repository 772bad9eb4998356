/*
 * Lets a screen hand its host a toolbar, or null, and a title.
 */
package ui.callback

import androidx.appcompat.widget.Toolbar

interface ToolbarHost {
    fun setToolbar(toolbar: Toolbar?)
    fun setTitle(title: String)
}
