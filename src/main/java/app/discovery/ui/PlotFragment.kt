/*
 * Shows one block of plot text: newInstance stores the text in the arguments under "DATA", and
 * onViewCreated reads it back into tv_plot once the layout is inflated. If the activity implements
 * ToolbarHost, its title becomes the plot string, and insets are requested again for the new view.
 */
package app.discovery.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import `in`.calsanex.androidapp.R
import ui.callback.ToolbarHost

class PlotFragment : SeriesDetailFragment() {
    companion object {
        @JvmStatic fun newInstance(plot: String): PlotFragment = PlotFragment().apply {
            arguments = Bundle().apply {
                putString("DATA", plot)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_plot, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val textView: TextView = view.findViewById<TextView>(R.id.tv_plot)
        // Without arguments the text is set to null, so the view shows nothing.
        textView.text = arguments?.getString("DATA")
        if (activity is ToolbarHost) {
            (activity as ToolbarHost).setTitle(getString(R.string.plot))
        }
        ViewCompat.requestApplyInsets(view)
    }
}
