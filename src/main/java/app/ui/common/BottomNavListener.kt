/*
 * Handles bottom navigation taps for MainActivity. Each of the home, search and profile items logs
 * a menu click under its own label and a page open for "main_activity", then navigates to a new
 * fragment of the matching type. It returns true to mark the item selected and false for any other
 * id.
 */
package app.ui.common

import android.view.MenuItem
import app.discovery.ui.HomeFragment
import app.discovery.ui.ProfileLoginFragment
import app.discovery.ui.SearchFragment
import app.search.logBottomMenuClick
import app.search.logPageOpen
import com.google.android.material.bottomnavigation.BottomNavigationView
import `in`.calsanex.androidapp.R
import `in`.calsanex.androidapp.ui.activity.MainActivity

class BottomNavListener(private val activity: MainActivity) : BottomNavigationView.OnNavigationItemSelectedListener {

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            -1 -> return true
            R.id.navigation_home -> {
                logBottomMenuClick(activity.getAnalytics(), "home")
                logPageOpen(activity.getAnalytics(),
                    "main_activity"
                )
                // A fresh fragment is built on each tap, and its simple class name is passed as
                // the sharedTransitionName.
                MainActivity.navigateTo(activity, HomeFragment(), sharedTransitionName = HomeFragment::class.java.simpleName)
                return true
            }
            R.id.navigation_search -> {
                logBottomMenuClick(activity.getAnalytics(), "search")
                logPageOpen(activity.getAnalytics(),
                    "main_activity"
                )
                MainActivity.navigateTo(activity, SearchFragment(), sharedTransitionName = SearchFragment::class.java.simpleName)
                return true
            }
            R.id.navigation_profile -> {
                logBottomMenuClick(activity.getAnalytics(), "profile")
                logPageOpen(activity.getAnalytics(),
                    "main_activity"
                )
                MainActivity.navigateTo(activity, ProfileLoginFragment(), sharedTransitionName = ProfileLoginFragment::class.java.simpleName)
                return true
            }
        }
        // Returning false leaves the tapped item unselected.
        return false
    }

}
