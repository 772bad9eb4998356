/*
 * Base for details fragments. It hands the toolbar from its layout to the activity's ToolbarHost
 * and exposes the activity as a HandlerProvider.
 */
package app.discovery.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.threads.HandlerProvider
import `in`.calsanex.androidapp.R
import ui.callback.ToolbarHost

open class SeriesDetailFragment : BaseSeriesFragment() {

    /**
     * Worked out lazily on first access and then cached, including a null result. If first read
     * before the fragment is attached, it stays null.
     */
    val async: HandlerProvider? by lazy{
        if(activity is HandlerProvider) activity as HandlerProvider else null
    }

    private var toolbarHost: ToolbarHost? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set once here. If the activity isn't a ToolbarHost, the setToolbar calls below do
        // nothing.
        if(activity is ToolbarHost) toolbarHost = activity as ToolbarHost
    }

    override fun onDestroyView() {
        // Clears the host's toolbar before the view is torn down, which pairs with the setToolbar
        // call in onViewCreated.
        toolbarHost?.setToolbar(null)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.toolbar)?.let{toolbarHost?.setToolbar(it)}
    }

    override fun clearViews() {}
}
