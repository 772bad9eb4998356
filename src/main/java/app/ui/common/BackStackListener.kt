/*
 * Turns the action bar's Up arrow on only while MainActivity's fragment back stack holds two or
 * more entries, and off at one or zero.
 */
package app.ui.common

import androidx.fragment.app.FragmentManager
import `in`.calsanex.androidapp.ui.activity.MainActivity

class BackStackListener(private val activity: MainActivity) : FragmentManager.OnBackStackChangedListener {

    override fun onBackStackChanged() {
        val canBack = activity.supportFragmentManager.backStackEntryCount > 1
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(canBack)
    }

}
