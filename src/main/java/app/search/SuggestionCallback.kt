package app.search

import android.database.MatrixCursor
import android.text.TextUtils
import app.discovery.ui.DiscoveryItemProvider
import app.discovery.ui.SearchFragment
import `in`.calsanex.androidapp.data.model.TResultAutoSuggestResponsePage
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

/**A Callback that adds auto-suggested web series to the search suggestions*/
class SuggestionCallback(val owner: SearchSuggestionsListener, val cursor: MatrixCursor) : Callback<TResultAutoSuggestResponsePage> {

    override fun onResponse(call: Call<TResultAutoSuggestResponsePage>, response: Response<TResultAutoSuggestResponsePage>) {
        val view = owner.searchView
        // If the query was cleared while the request ran, the result is dropped and the recycler
        // view is shown. This only happens when a progress host exists; without one, the results
        // are still applied.
        if (TextUtils.isEmpty(view?.query) && owner.progressHost != null) {
            // The cast requires progressHost to also implement DiscoveryItemProvider.
            (owner.progressHost as DiscoveryItemProvider).fragment.showRecyclerView()
            return
        } else {
            if (response.isSuccessful) {
                val responsePage = response.body()
                if (responsePage == null) {
                    return onFailure(call, IOException("Empty response body"))
                } else {
                    val page = responsePage.data
                    // At most the first 20 results are examined, e.g. 35 results give indexes 0 to
                    // 19.
                    val end = Math.min(page.size, 20)
                    for (i in 0 until end) {
                        if (!TextUtils.isEmpty(page[i].id)) {
                            /**Filter results by title label and type.*/
                            val label = page[i].label
                            // Strips the markup: greedily up to the last "'>", then from the first
                            // "<". For example, "<span class='t'>Web-Series</span>" gives
                            // "Web-Series".
                            var title = label?.replaceFirst(".*'>".toRegex(), "")
                            title = title?.replaceFirst("<.*".toRegex(), "")
                            if ("Web-Series" == title) {
                                try {
                                    // IDs continue from the row count and stay distinct from the
                                    // rows already present, e.g. with 3 rows the new row gets _id
                                    // 4.
                                    val currentSize = cursor.count + 1
                                    // The text column holds the serialized result, and
                                    // elmeVikType marks the row so it can be read back.
                                    cursor.addRow(arrayOf<Any?>(currentSize, CacheHelper.serialize(page[i]),
                                            currentSize, FeelingsSuggestions.elmeVikType
                                    ))
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                    // A result that cannot be serialized is skipped, and the loop
                                    // goes on.
                                    continue
                                }

                            }
                        }
                    }

                    //if no results could be parsed, display the fallback query itself
                    if (cursor.count == 1 && owner.fallbackQuery != null)
                        // This relies on a count of 1 meaning only the query row from
                        // onQueryTextChange is present. The fallback row also gets _id 0.
                        cursor.addRow(arrayOf<Any?>(0, owner.fallbackQuery,
                                    0,
                                    FeelingsSuggestions.fallbackType))

                    // An adapter set on the listener wins over the SearchView's own. changeCursor
                    // also closes the previous cursor.
                    if (owner.suggestionsAdapter != null) {
                        owner.suggestionsAdapter!!.changeCursor(cursor)
                    } else if (owner.searchView != null && owner.searchView!!.suggestionsAdapter != null) {
                        owner.searchView!!.suggestionsAdapter!!.changeCursor(cursor)
                    }

                }
            }
        }

        // Also reached after unsuccessful responses, so the list view replaces the progress view.
        // A null body is handled as a failure before this point.
        if (owner.progressHost != null) {
            (owner.progressHost as DiscoveryItemProvider).fragment.showListView()
        }
    }

    /**
     * On failure, only the SearchView's adapter is updated, even when the listener holds its own.
     * A request cancelled for a newer query changes nothing.
     */
    override fun onFailure(call: Call<TResultAutoSuggestResponsePage>, t: Throwable) {
        if (call.isCanceled) return
        //if no results could be parsed, display the fallback query itself
        if (cursor.count == 1 && owner.fallbackQuery != null)
            cursor.addRow(arrayOf<Any?>(0, owner.fallbackQuery, 0,
                        FeelingsSuggestions.fallbackType))
        owner.searchView?.suggestionsAdapter?.changeCursor(cursor)
        if (owner.progressHost != null) {
            (owner.progressHost as DiscoveryItemProvider).fragment.showListView()
        }
    }
}
