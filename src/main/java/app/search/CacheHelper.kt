/*
 * Keeps cache and helper functions in one singleton: Java serialization to and from byte arrays, a
 * network check, and a JSON file cache in a named subfolder of the app cache directory.
 * cacheObject writes each object as JSON to a file named by a hex id and appends "id:hash" to
 * .map.txt. loadObject reads a file back only while IdRegistry still maps that id to a class, so
 * the two share IdRegistry's counter, class map and hash map. Other helpers read recently watched
 * series from Room, turn label id lists into text, post title and episode save tasks to a worker
 * handler, and open URLs.
 */
package app.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.ActivityOptionsCompat
import androidx.core.app.BundleCompat
import androidx.core.content.ContextCompat
import app.mapping.WatchlistItemMapper
import app.label.LabelType
import app.threads.HandlerProvider
import ui.callback.CustomTabsProvider
import com.google.gson.Gson
import `in`.calsanex.androidapp.R
import `in`.calsanex.androidapp.data.model.TEpisode
import `in`.calsanex.androidapp.data.model.TTitle
import `in`.calsanex.androidapp.room.db.ElmeVikDb
import timber.log.Timber
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

object CacheHelper {

    /**
     * One Gson instance both hashes and writes the JSON, so the stored text and its hash come from
     * the same encoding.
     */
    private val gson = Gson()

    fun serialize(obj: Any): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        ObjectOutputStream(byteArrayOutputStream).writeObject(obj)
        return byteArrayOutputStream.toByteArray()
    }

    /**
     * The caller must cast the result, and readObject throws on bytes that serialize did not
     * produce.
     */
    fun deserialize(data: ByteArray): Any {
        val input = ObjectInputStream(ByteArrayInputStream(data))
        return input.readObject()
    }
    /**
     * Returns false both when there is no active network and when one exists but is not yet
     * connected.
     */
    @JvmStatic fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    /**
     * Returns null only for a null context. Otherwise it returns the subfolder named by
     * R.string.bundle and creates that folder on first use.
     */
    fun getCacheDirectory(context: Context?): File? {
        val appContext = context?.applicationContext ?: return null
        val cacheDir = File(appContext.cacheDir, appContext.resources.getString(R.string.bundle))
        if (!cacheDir.exists()) cacheDir.mkdir()
        return cacheDir
    }
    fun cacheObject(context: Context?, serializable: Serializable): Int? {
        val cacheDir = getCacheDirectory(context) ?: return null

        // Re-register the class under the first id whose JSON has the same hash
        val currentHash = gson.toJson(serializable).hashCode().toLong()
        for ((key, value) in IdRegistry.jsonHashes) {
            if (value == currentHash) {
                IdRegistry.serializableClasses[key] = serializable.javaClass
                break
            }
        }

        // A fresh id is taken on every call, even after a hash match above. For example, id 26 is
        // stored in the file "1a" and the next call uses "1b".
        val newId = IdRegistry.idCounter.getAndIncrement()
        IdRegistry.serializableClasses[newId] = serializable.javaClass

        // Save object as JSON
        val objectFile = File(cacheDir, Integer.toString(newId, 16))
        objectFile.bufferedWriter().use { out ->
            out.write(gson.toJson(serializable))
        }

        // Update map file
        val mapDir = getCacheDirectory(context)
        // The map file is opened in append mode, so each call adds one line such as "26:-1234" and
        // earlier lines stay. The hash can be negative because it comes from an Int hashCode.
        if (mapDir != null) {
            val mapFile = File(mapDir, ".map.txt")
            FileOutputStream(mapFile, true).use { mapOut ->
                mapOut.write("$newId:$currentHash\n".toByteArray())
            }

            // The hash is recorded after the map line is written, so later calls with the same
            // JSON find this id.
            IdRegistry.jsonHashes[newId] = currentHash
        }
        return newId
    }
    /**
     * Returns null for a null context, a missing hex-named file, or an id with no registered
     * class. Otherwise Gson parses the file into that class.
     */
    fun loadObject(context: Context?, id: Int): Serializable? {
        val cacheDir = getCacheDirectory(context) ?: return null

        val objectFile = File(cacheDir, Integer.toString(id, 16))
        if (!objectFile.exists()) return null

        val clazz = IdRegistry.serializableClasses[id] ?: return null

        return objectFile.bufferedReader().use { gson.fromJson(it, clazz) } as Serializable?
    }
    /**
     * Runs the DAO query on the calling thread and converts each row with a new
     * WatchlistItemMapper.
     */
    fun getCachedTitles(ctx: Context): List<TTitle> {
        val db = ElmeVikDb.getInstance(ctx)
        val mapper = WatchlistItemMapper()
        return db.historyDao.getRecentlyWatchedSeries()
            .map { mapper.map(it) }
    }


    /**
     * For example, " 1, x,3" gives the string forms of the LabelTypes with ids 1 and 3, joined by
     * " | ".
     */
    fun formatLabels(labels: String?): String {
        return if (labels.isNullOrEmpty()) {
            ""
        } else {
            // Each comma-separated part is an integer, spaces around it allowed. A part that
            // matches no LabelType is left out.
            labels.split(",").mapNotNull {
                LabelType.values().firstOrNull { labelType -> labelType.id == it.trim().toIntOrNull() }
            }.joinToString(" | ")
        }
    }
    fun cacheTitle(title: TTitle?, handlerProvider: HandlerProvider?, context: Context?) {
        // Nothing is saved when handlerProvider or its worker handler is null.
        handlerProvider?.workerHandler()?.post(TitleSaveTask( title, context))
    }

     /**
      * Posts nothing when the title, its id, or a numeric seasonNo is missing. For example, "2"
      * posts season 2, while "2a" posts nothing.
      */
     @JvmStatic fun cacheEpisode(
        title: TTitle?,
        context: Context,
        handlerProvider: HandlerProvider?,
        episode: TEpisode
    ) {
        Timber.d("cacheEpisode() called with: episode = [$episode]")
        if(title == null) return
        val titleId = title.id ?: return
        val seasonNo = episode.seasonNo?.toIntOrNull() ?: return
        handlerProvider?.workerHandler()?.post(
            EpisodeSaveTask(episode, titleId, context, seasonNo)
        )
    }
    @JvmStatic fun loadWebPage(activity: Activity?, context: Context?, url: String) {
        Timber.d("loadWebPage() called with: url = [$url]")
        // In this branch context must be non-null, or !! throws. Without a bound Custom Tabs
        // service the page opens through a VIEW intent below.
        if (activity is CustomTabsProvider && activity.customTabsIntent != null) {
            activity.customTabsIntent?.launchUrl(context!!, Uri.parse(url))
        } else if (context != null) {
            // Sets the Custom Tabs extras by hand: a null session binder, animations, toolbar
            // colour and the instant apps flag.
            val builder = Intent(Intent.ACTION_VIEW)
            val extras = Bundle()
            BundleCompat.putBinder(extras, CustomTabsIntent.EXTRA_SESSION, null)
            builder.putExtras(extras)
            // startOptions slides the page in when it opens, and the exit bundle below reverses
            // the slide when it closes.
            val startOptions = ActivityOptionsCompat.makeCustomAnimation(
                context,
                R.anim.slide_in_right,
                R.anim.slide_out_left
            ).toBundle()
            builder.putExtra(
                CustomTabsIntent.EXTRA_EXIT_ANIMATION_BUNDLE,
                ActivityOptionsCompat.makeCustomAnimation(
                    context,
                    android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right
                ).toBundle()
            )
            builder.putExtra(
                CustomTabsIntent.EXTRA_TOOLBAR_COLOR,
                context.resources.getColor(R.color.colorPrimary)
            )
            builder.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true)
            builder.setData(Uri.parse(url))
            ContextCompat.startActivity(context, builder, startOptions)
        }
    }
}
