/*
 * Holds an optional integer position behind the IntegerHolder value property, gets a
 * FirebaseAnalytics instance in onCreate, logs a screen view once the view exists, and calls the
 * subclass's clearViews after the view is destroyed.
 */
package app.discovery.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import app.search.logScreenView
import ui.callback.IntegerHolder

abstract class BaseSeriesFragment : Fragment(), IntegerHolder {

    private var position: Int? = null
    lateinit var mFirebaseAnalytics: FirebaseAnalytics
    val analytics: FirebaseAnalytics get() = mFirebaseAnalytics

    override var value: Int?
        get() = position
        set(value) {
            position = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.let { mFirebaseAnalytics = FirebaseAnalytics.getInstance(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Uses the instance set in onCreate, which is set only when a context existed; the name
        // logged is the concrete subclass, e.g. "ViewAllSeriesFragment".
        logScreenView(mFirebaseAnalytics, this.javaClass.simpleName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    abstract fun clearViews()
}
