/*
 * Declares how a host shows and hides fragments, either plainly or with a transition on a view and
 * a name; only showing gives these defaults of null.
 */
package ui.callback

import android.view.View
import androidx.fragment.app.Fragment

interface FragmentTransitionCallback {
    fun showFragment(fragment: Fragment)
    fun showFragmentWithTransition(
        f: Fragment,
        view: View? = null,
        transitionName: String? = null
    )
    fun hideFragment(fragmentToHide: Fragment)
    fun hideFragmentWithTransition(
        fragmentToHide: Fragment,
        view: View?,
        transitionName: String?
    )
}
