/*
 * Applies a picked sort option by passing the anchor and position to the fragment's setSortOption,
 * then closes the popup.
 */
package app.discovery.ui

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.appcompat.widget.ListPopupWindow

class SortOptionClickListener(private val buttonListener: SortButtonClickListener,
                              private val anchor: View,
                              private val popup: ListPopupWindow) :
        AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The cast depends on SortButtonClickListener only passing a TextView anchor.
        buttonListener.fragment.setSortOption(anchor as TextView, position)
        popup.dismiss()
    }
}
