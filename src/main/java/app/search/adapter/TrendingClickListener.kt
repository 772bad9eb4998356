/*
 * Handles a tap on a trending-search row by logging the click and a page open, then asking the
 * adapter's host to show a search fragment with the item's URL as the query.
 */
package app.search.adapter

import android.view.View
import android.widget.Toast
import app.discovery.ui.SearchFragment
import app.search.logPageOpen
import app.search.logTrendingSearchClick
import com.google.firebase.analytics.FirebaseAnalytics
import timber.log.Timber

class TrendingClickListener(private val adapter: TrendingSearchAdapter, private val position: Int): View.OnClickListener {
    override fun onClick(view: View) {
        try {
            // The position was captured at bind time and includes the header row, hence the minus
            // one. Any failure shows a short toast and is logged instead of crashing.
            var query = adapter.data[position - 1].url
            if (query != null) {
                logTrendingSearchClick(FirebaseAnalytics.getInstance(view.context), query)
                logPageOpen(FirebaseAnalytics.getInstance(view.context), "search_page")
                adapter.host?.showFragment(SearchFragment.newInstance(query))
            }
        } catch (t: Throwable) {
            Toast.makeText(view.context, "Processing error", Toast.LENGTH_SHORT).show()
            Timber.e(t)
        }
    }
}
