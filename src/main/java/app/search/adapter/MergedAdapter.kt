/*
 * Presents two RecyclerView adapters as one list, with the primary adapter's items first and the
 * secondary adapter's items after them. Positions and view types are translated so each call
 * reaches the adapter that owns the item, and either adapter may be null. Only the secondary
 * adapter is observed: its onChanged becomes a remove-and-insert of the tail range through
 * changeCallback.
 */
package app.search.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class MergedAdapter<S : RecyclerView.Adapter<SVH>, T : RecyclerView.Adapter<TVH>, SVH : RecyclerView.ViewHolder, TVH : RecyclerView.ViewHolder>
(var primaryAdapter: S?, var secondaryAdapter: T?)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        secondaryAdapter?.let { adapter ->
            adapter.registerAdapterDataObserver(AdapterChangeObserver(this, adapter))
        }
    }

    /**
     * By the time this runs, itemCount already reflects the secondary adapter's new size. With 5
     * primary items and 4 secondary items, 4 items are removed at position 5 and then 4 are
     * inserted there. A null adapter only removes.
     */
    val changeCallback: (RecyclerView.Adapter<*>?) -> Unit = { adapter ->
        if (adapter == null) {
            notifyItemRangeRemoved(primaryAdapter?.itemCount ?: 0, itemCount - (primaryAdapter?.itemCount ?: 0))
        } else {
            notifyItemRangeRemoved(primaryAdapter?.itemCount ?: 0, itemCount - (primaryAdapter?.itemCount ?: 0))
            notifyItemRangeInserted(primaryAdapter?.itemCount ?: 0, adapter.itemCount)
        }
    }

    override fun getItemCount(): Int {

        return if (primaryAdapter != null && secondaryAdapter != null) {
            primaryAdapter!!.itemCount + secondaryAdapter!!.itemCount
        } else {
            primaryAdapter?.itemCount ?: secondaryAdapter?.itemCount ?: 0
        }
    }

    // Secondary adapter view types are negated so they can be told apart from the primary ones
    override fun getItemViewType(position: Int): Int {
        if (primaryAdapter != null && secondaryAdapter != null) {
            // Positions below the primary count go to the primary adapter. A secondary type t
            // becomes -(t + 1), so 0 maps to -1 and 2 maps to -3, keeping them apart from primary
            // types, which must be zero or more.
            return if (position < primaryAdapter!!.itemCount) {
                primaryAdapter!!.getItemViewType(position)
            } else ((secondaryAdapter!!.getItemViewType(position - primaryAdapter!!.itemCount) + 1) * -1)
        }
        primaryAdapter?.let {
            return it.getItemViewType(position)
        }
        // With only a secondary adapter the type is simply negated, and onCreateViewHolder negates
        // it back.
        secondaryAdapter?.let {
            return it.getItemViewType(position) * -1
        }
        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (primaryAdapter != null && secondaryAdapter != null) {
            // With 5 primary items, position 7 binds secondary position 2. The holder casts rely
            // on the view types having routed creation to the same adapter.
            if (position < primaryAdapter!!.getItemCount())
                primaryAdapter!!.onBindViewHolder(holder as SVH, position)
            else secondaryAdapter!!.onBindViewHolder(holder as TVH, position - primaryAdapter!!.getItemCount())
        } else {
            primaryAdapter?.let {
                it.onBindViewHolder(holder as SVH, position)
            }
            secondaryAdapter?.let {
                it.onBindViewHolder(holder as TVH, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (primaryAdapter != null && secondaryAdapter != null) {
            // Reverses the mapping from getItemViewType: -3 * -1 - 1 gives secondary type 2.
            return if (viewType >= 0)
                primaryAdapter!!.onCreateViewHolder(parent, viewType)
            else
                secondaryAdapter!!.onCreateViewHolder(parent, (viewType) * -1 - 1)
        } else if (primaryAdapter != null) {
            return primaryAdapter!!.onCreateViewHolder(parent, viewType)
        } else if (secondaryAdapter != null) {
            return secondaryAdapter!!.onCreateViewHolder(parent, (viewType) * -1)
        }
        throw IllegalStateException("Can't reach here")
    }
}
