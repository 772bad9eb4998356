/*
 * Gets the FragmentTransitionCallback for a CategoryFragment as a function object. It checks again
 * on each call and returns null when neither candidate implements the interface.
 */
package app.discovery.ui

import ui.callback.FragmentTransitionCallback

// Prefers the parent fragment, then the hosting activity
class FragmentHostLookup(val fragment: CategoryFragment) : () -> FragmentTransitionCallback? {
    override fun invoke(): FragmentTransitionCallback? =
        if (fragment.getParentFragment() is FragmentTransitionCallback)
            fragment.getParentFragment() as FragmentTransitionCallback
        else if (fragment.getActivity() is FragmentTransitionCallback) fragment.getActivity() as FragmentTransitionCallback
        else null
}
