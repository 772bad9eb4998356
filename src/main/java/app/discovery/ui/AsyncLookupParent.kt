/*
 * Gets the HandlerProvider for a CategoryFragment as a function object. It checks again on each
 * call and returns null when neither candidate implements the interface.
 */
package app.discovery.ui

import app.threads.HandlerProvider

// Prefers the parent fragment, then the hosting activity
class AsyncLookupParent(val fragment: CategoryFragment) : () -> HandlerProvider? {
    override fun invoke(): HandlerProvider? =
        if (fragment.getParentFragment() is HandlerProvider)
            fragment.getParentFragment() as HandlerProvider
        else if (fragment.getActivity() is HandlerProvider) fragment.getActivity() as HandlerProvider
        else null
}
