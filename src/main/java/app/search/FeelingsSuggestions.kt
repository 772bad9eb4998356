package app.search

import android.content.Context
import android.database.MatrixCursor
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import java.io.IOException
import java.util.ArrayList
import java.util.TreeSet

/**Holds the feelings offered as search suggestions and related constants.
 */

object FeelingsSuggestions {


    /**A cached list of Strings of suggestions of feelings to search for.*/
    var cachedFeelings: List<String>? = null
    /** The dataType value that identifies results that are web series.*/
    val elmeVikType = 0
    /**The dataType value that identifies results that are feelings.*/
    val feelingType = 1
    /**The dataType value that identifies the fallback query shown before the results.*/
    val queryType = 2
    /**The dataType value that identifies the fallback query shown when nothing else was found.*/
    val fallbackType = 3
    /**The dataType value that identifies results that are of an unknown type.*/
    val unknownType = 4



    /**
     * Loads the feelings of the feelings.json asset once, sorts them and caches them.
     * @return the sorted feelings, or null if the asset could not be read
     */
    fun loadFeelings(context: Context): List<String>? {
        // Loading only happens while the cache is null, and a failed read leaves it null, so the
        // next call tries again.
        if (cachedFeelings == null) {
            try {
                //open the raw feelings.json file and load it into a string
                val inputStream = context.getAssets().open("feelings.json")
                // available() is taken as the whole asset size, and one read is expected to fill
                // the buffer.
                val buffer = ByteArray(inputStream.available())
                inputStream.read(buffer)
                inputStream.close()
                val jsonString = String(buffer, Charsets.UTF_8)
                //collect the feelings sorted and without duplicates
                val feelings: MutableSet<String> = TreeSet<String>(NaturalStringComparator)
                val tree = JsonParser().parse(jsonString)
                val treeObject = tree.getAsJsonObject()
                for (key in treeObject.keySet()) {
                    // Every top-level value must be an array of arrays of strings. Any other shape
                    // throws a cast or state exception, which is not caught here.
                    val array = treeObject.get(key) as JsonArray
                    for (element in array) {
                        val groups = element.getAsJsonArray()
                        for (group in groups) {
                            feelings.add(group.getAsString())
                        }
                    }
                }
                // The list keeps the TreeSet's sorted order, e.g. "sad", "calm", "sad" becomes
                // [calm, sad].
                cachedFeelings = ArrayList<String>(feelings)
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        return cachedFeelings
    }

    /**
     * Every row added elsewhere must follow this column order: _id, text, intent data id,
     * data_type.
     */
    fun createSuggestionCursor(): MatrixCursor {
        return MatrixCursor(arrayOf("_id", android.app.SearchManager.SUGGEST_COLUMN_TEXT_1,
                android.app.SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID,
                "data_type"))
    }

    val videoKeyName = "VIDEO_KEY"
    val episodeIdKey = "EPISODE_ID"
    /**Chrome's package name*/
    val chromePackage = "com.android.chrome"
    /**The Google API key.*/
    val apiKey = "YOUR_API_KEY"
}
