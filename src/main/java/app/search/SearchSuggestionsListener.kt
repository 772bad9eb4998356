package app.search

import android.text.TextUtils
import androidx.appcompat.widget.SearchView
import androidx.cursoradapter.widget.CursorAdapter
import app.network.ApiClient
import app.discovery.ui.DiscoveryItemProvider
import app.discovery.ui.SearchFragment
import ui.progress.ProgressHost
import `in`.calsanex.androidapp.remote.CalsanexApiService
import `in`.calsanex.androidapp.data.model.TResultAutoSuggestResponsePage
import retrofit2.Call
import java.util.Collections

/** A Listener for Android's onQueryTextListener that fills the suggestions with matching feelings
 * and auto-suggested web series.
 *
 * @param searchView    Required for getSuggestionsAdapter() and to determine if the user is still typing
 */
class SearchSuggestionsListener(
        /**The SearchView whose query is monitored and where its suggestions are displayed*/
        val searchView: SearchView?,
        /**A fallback search query shown among the suggestions*/
        val fallbackQuery: String?,
        /**A holder for components to use when displaying progress.
         */
        val progressHost: ProgressHost?) : SearchView.OnQueryTextListener {
    val apiService: CalsanexApiService
    var suggestionsAdapter: CursorAdapter? = null
    /**The request for the last query; a newer query cancels it, so its answer is dropped.*/
    var suggestionCall: Call<TResultAutoSuggestResponsePage>? = null

    init {
        this.apiService = ApiClient.getApiService()
    }

    /**
     * Returning false leaves the submit to the SearchView's default handling.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }

    override fun onQueryTextChange(query: String): Boolean {
        suggestionCall?.cancel()
        //Offer local feelings starting with the query, then request web series suggestions
        val cursor = FeelingsSuggestions.createSuggestionCursor()
        // The query row always comes first, with _id 0 and queryType.
        if (!TextUtils.isEmpty(fallbackQuery)) {
            cursor.addRow(if (fallbackQuery == null) null
            else arrayOf<Any>(0, fallbackQuery, 0, FeelingsSuggestions.queryType))
        }
        // A trimmed query of one character or less clears the suggestions instead of searching,
        // e.g. " a " has trimmed length 1.
        if (query.trim().length > 1) {
            val feelings = searchView?.context?.let { FeelingsSuggestions.loadFeelings(it) }
                    ?: Collections.emptyList<String>()
            var i = 0
            for (feeling in feelings) {
                // The match is case-sensitive and uses the untrimmed query.
                if (feeling.startsWith(query)) {
                    val currentSize = cursor.count + 1
                    cursor.addRow(arrayOf<Any>(currentSize, feeling, currentSize, FeelingsSuggestions.feelingType))
                    // The check runs after each add, so up to six feelings are added while i goes
                    // from 0 to 5.
                    if (i == 5) {
                        break
                    }
                    i++
                }
            }
            if (progressHost != null) {
                (progressHost as DiscoveryItemProvider).fragment.showProgressView()
            }
            // The callback appends web series rows to this same cursor before showing it.
            suggestionCall = apiService.autoSuggest(query)
            suggestionCall?.enqueue(SuggestionCallback(this, cursor))
            return true
        } else {
            if (suggestionsAdapter != null) {
                // changeCursor closes the old cursor, while swapCursor below returns it to be closed
                // here.
                suggestionsAdapter!!.changeCursor(null)
            } else if (searchView != null && searchView!!.suggestionsAdapter != null) {
                searchView!!.suggestionsAdapter!!.swapCursor(null)?.close()
            }
            if (progressHost != null) {
                (progressHost as DiscoveryItemProvider).fragment.showRecyclerView()
            }
            return false
        }
    }
}
