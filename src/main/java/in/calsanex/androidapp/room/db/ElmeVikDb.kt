/*
 * Room database over the episode and series tables, handed out as one lazily built instance per
 * process. Closing it clears that instance, so the next getInstance call builds a fresh one.
 */
package `in`.calsanex.androidapp.room.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import app.dao.EpisodeDao
import app.dao.SeriesDao
import app.entity.EpisodeEntity
import app.entity.SeriesEntity

@Database(entities = [EpisodeEntity::class, SeriesEntity::class], version = 1, exportSchema = false)
abstract class ElmeVikDb : RoomDatabase() {
    abstract val historyDao: SeriesDao
    abstract val episodeDao: EpisodeDao

    companion object {
        private val lock = Any()
        private val EMPTY: ElmeVikDb? = null
        @Volatile private var instance = EMPTY
        /**
         * The outer null test skips the lock once the instance is built. The inner test stops two
         * threads that both saw null from each building a database. Passing applicationContext
         * keeps an Activity from being held by the instance.
         */
        fun getInstance(context: Context): ElmeVikDb {
            if (instance == null) {
                synchronized(lock) {
                    if (instance == null) {
                        instance = Room.databaseBuilder(context.applicationContext,
                                ElmeVikDb::class.java, "calsanex_elmevik").build()
                    }
                }
            }
            return instance as ElmeVikDb
        }
    }

    override fun close() {
        super.close()
        instance = EMPTY
    }
}
