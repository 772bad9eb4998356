/*
 * Shows a popup list of sort options anchored to the sort button, with the fragment's current
 * sortIndex preselected. A click on an option goes to SortOptionClickListener, which receives this
 * listener, the button and the popup.
 */
package app.discovery.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.ListPopupWindow
import `in`.calsanex.androidapp.R

class SortButtonClickListener(val fragment: SearchFragment) : View.OnClickListener {
    override fun onClick(button: View?) {
        if (button is TextView) {
            val anchor = button as View

            val popup = ListPopupWindow(anchor.context)
            popup.anchorView = anchor
            popup.width = ViewGroup.LayoutParams.WRAP_CONTENT
            popup.height = ViewGroup.LayoutParams.WRAP_CONTENT

            // Each row uses the platform single-choice layout, filled from the
            // discovery_sort_options string array.
            popup.setAdapter(ArrayAdapter(
                    anchor.context,
                    android.R.layout.simple_list_item_single_choice,
                    fragment.resources.getStringArray(R.array.discovery_sort_options)
            ))

            popup.setOnItemClickListener(SortOptionClickListener(this, button, popup))
            popup.show()

            // The popup's list view exists only while it is showing, so choice mode and selection
            // are set after show().
            if (popup.isShowing() == true) {
                popup.listView?.choiceMode = ListView.CHOICE_MODE_SINGLE
                popup.setSelection(fragment.sortIndex)
            }
        } else throw IllegalStateException("Sort button can only be textview")
    }
}
