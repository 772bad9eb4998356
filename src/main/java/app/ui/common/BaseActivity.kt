/*
 * Gives each subclass a FirebaseAnalytics instance and logs a screen view whenever an activity is
 * created. While IdRegistry.jsonHashes is empty, a cached bundle directory older than a day is
 * deleted, and a newer one leads to restoring the id counter and one id-to-hash pair from
 * .map.txt.
 */
package app.ui.common

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.search.CacheHelper
import app.search.IdRegistry
import app.search.logScreenView
import com.google.firebase.analytics.FirebaseAnalytics
import `in`.calsanex.androidapp.R
import java.io.File
import java.util.concurrent.TimeUnit

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Set in onCreate, so calling getAnalytics before onCreate runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var firebaseAnalytics: FirebaseAnalytics

    fun getAnalytics(): FirebaseAnalytics {
        return firebaseAnalytics
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val screenName = javaClass.simpleName
        logScreenView(firebaseAnalytics, screenName)

        // Restore is skipped once IdRegistry.jsonHashes holds an entry, so later activities don't
        // repeat it.
        if (IdRegistry.jsonHashes.isEmpty()) {
            val cacheDir = File(cacheDir, resources.getString(R.string.bundle))
            if (cacheDir.exists()) {
                // A cached bundle older than one day is deleted instead of being restored
                if (cacheDir.lastModified() < System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1L)) {
                    var succeeded = true
                    // walkBottomUp yields children before their parent, so the directory is
                    // already empty when its own delete is tried.
                    for (name in cacheDir.walkBottomUp()) {
                        if (!name.delete() && name.exists()) {
                            succeeded = false
                        }
                    }
                } else {
                    // Advances the shared id counter by the number of files in the app's private
                    // files directory; for example, 3 files add 3.
                    IdRegistry.idCounter.addAndGet(fileList().size)
                    val cacheDirectory = CacheHelper.getCacheDirectory(this)
                    if (cacheDirectory != null) {
                        val idMapFile = File(cacheDirectory, ".map.txt")
                        if (idMapFile.exists()) {
                            // Only the first line ("id:hash") is read
                            idMapFile.bufferedReader().use { out ->
                                try {
                                    // For a first line "7:123" this stores key 7 with value 123;
                                    // an empty file, a missing colon or a non-numeric part throws,
                                    // and the exception is only printed.
                                    val parts = out.readLine().split(":")
                                    IdRegistry.jsonHashes.put(parts[0].toInt(), parts[1].toLong())
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
