package app.discovery.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import `in`.calsanex.androidapp.R

/**
 * A simple [Fragment] subclass.
 * Use the [ViewAllSeriesFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class ViewAllSeriesFragment : BaseSeriesFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_view_all_series, container, false)
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    /**
     * super runs first so the base class logs the screen view using the analytics instance set in
     * onCreate.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button opens SearchFragment in view-all mode through the host activity.
        view.findViewById<Button>(R.id.button_view_all)
            .setOnClickListener(SeriesButtonClickListener(this))
    }

    companion object {
        fun newInstance(): ViewAllSeriesFragment {
            return ViewAllSeriesFragment()
        }
    }

    /**
     * Holds no view references, so there is nothing to clear.
     */
    override fun clearViews() {
    }
}
