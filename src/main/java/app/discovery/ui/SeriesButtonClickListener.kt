/*
 * Logs the view-all and homepage page-open events, then, when the hosting activity implements
 * FragmentTransitionCallback, asks it to show a SearchFragment created with showAll set.
 */
package app.discovery.ui

import android.view.View
import app.search.logPageOpen
import app.search.logViewAllElmeVik
import ui.callback.FragmentTransitionCallback as FragmentHost

class SeriesButtonClickListener(private val fragment: ViewAllSeriesFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        logViewAllElmeVik(fragment.mFirebaseAnalytics)
        logPageOpen(fragment.mFirebaseAnalytics, "homepage")
        if (fragment.activity is FragmentHost) {
            (fragment.activity as FragmentHost).showFragment(SearchFragment.newInstance(showAll = true))
        }
    }
}
