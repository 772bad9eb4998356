/*
 * Supplies a single row that shows a progress bar layout. There is no data to bind, so
 * onBindViewHolder is empty and the item count is fixed at one.
 */
package app.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import `in`.calsanex.androidapp.R

internal class ProgressBarAdapter: RecyclerView.Adapter<ProgressBarAdapter.ProgressViewHolder>(){
    override fun onBindViewHolder(holder: ProgressViewHolder, position: Int) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgressViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Inflated with attachToRoot false because RecyclerView attaches item views itself.
        return ProgressViewHolder(layoutInflater.inflate(R.layout.progress_bar, parent, false))
    }

    override fun getItemCount(): Int {
        return 1;
    }

    class ProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
