/*
 * Opens the detail screen for a tapped discovery title. It reads the title from the row's tag and
 * checks that a host fragment is still attached to an activity. It then logs analytics and
 * replaces the activity's fragment container with a details fragment, naming the back-stack entry
 * after the title URL.
 */
package app.search.adapter

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.discovery.ui.SeriesDetailsFragment
import app.search.logContentSelectedByType
import app.search.logPageOpen
import com.google.firebase.analytics.FirebaseAnalytics
import `in`.calsanex.androidapp.R
import `in`.calsanex.androidapp.data.model.TTitle

class DiscoveryClickListener(private val adapter: DiscoveryAdapter) : View.OnClickListener {
    override fun onClick(view: View) {
        val t = view.tag as TTitle

        // Walk up the parent fragments while their views still hold the fragment container
        var candidate: Fragment? = adapter.fragment
        // The walk stops at the first fragment, starting from the adapter's own, whose view is
        // missing or lacks the container; if every ancestor holds it, candidate ends as null and
        // the tap does nothing.
        while (candidate != null) {
            val candidateView = candidate.view
            if (candidateView == null || candidateView.findViewById<View>(R.id.fragment_container) == null) {
                break
            }
            candidate = candidate.parentFragment
        }
        if (candidate == null) {
            return
        }
        if (candidate.activity == null) {
            return
        }
        if (candidate.isDetached) {
            return
        }

        val fragmentManager: FragmentManager? = candidate.activity?.supportFragmentManager
        t.run {
            // Both events are logged even when the title has no URL, and in that case no screen
            // opens.
            logContentSelectedByType(FirebaseAnalytics.getInstance(view.context), url, label, adapter.screenName)
            logPageOpen(FirebaseAnalytics.getInstance(view.context), "search_page")
            url?.let { titleUrl ->
                val seriesDetailsFragment: SeriesDetailsFragment? = SeriesDetailsFragment.newInstanceForUrl(view.context, titleUrl, label, null)
                if (seriesDetailsFragment != null && fragmentManager != null) {
                    fragmentManager.beginTransaction()?.replace(R.id.fragment_container, seriesDetailsFragment) ?.addToBackStack(url)?.commit()
                }
            }
        }
    }
}
