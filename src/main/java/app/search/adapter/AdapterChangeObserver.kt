/*
 * Forwards a full-change notification from one wrapped adapter to its owning MergedAdapter by
 * passing that adapter to the owner's changeCallback.
 */
package app.search.adapter

import androidx.recyclerview.widget.RecyclerView

internal class AdapterChangeObserver(private val owner: MergedAdapter<*, *, *, *>,
                            private val adapter: RecyclerView.Adapter<*>) : RecyclerView.AdapterDataObserver() {

    override fun onChanged() {
        owner.changeCallback(adapter)
    }
}
