package app.discovery.ui

import android.view.View
import app.search.logPageOpen
import app.search.logViewAllElmeVik
import `in`.calsanex.androidapp.ui.interfaces.FragmentHost

class SeriesButtonClickListener(private val fragment: ViewAllSeriesFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.mFirebaseAnalytics.logViewAllElmeVik()
        fragment.mFirebaseAnalytics.logPageOpen("homepage")
        // Navigation happens only when the activity implements FragmentHost; analytics are logged
        // either way.
        if (fragment.activity is FragmentHost) {
            (fragment.activity as FragmentHost).replace(SearchFragment.newInstance(viewAll = true))
        }
    }
}
