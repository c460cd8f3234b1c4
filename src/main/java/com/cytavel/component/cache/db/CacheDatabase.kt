/*
 * Defines the Room database that holds the CacheEntity table and hands out one shared instance
 * through getDatabase. Registered converters map Date, ContentModel and List<String> fields to
 * columns, and CacheDao is reached through getCacheDao.
 */
package com.cytavel.component.cache.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.cytavel.component.cache.db.converter.ContentConverter
import com.cytavel.component.cache.db.converter.DateConverter
import com.cytavel.component.cache.db.converter.StrategyConverter
import com.cytavel.component.cache.db.dao.CacheDao
import com.cytavel.component.cache.db.entity.CacheEntity

@Database(version = 1, entities = arrayOf(CacheEntity::class))
@TypeConverters(
    DateConverter::class, ContentConverter::class, StrategyConverter::class
)
abstract class CacheDatabase : RoomDatabase() {

    abstract fun getCacheDao(): CacheDao

    companion object {
        @Volatile
        private var instance: CacheDatabase? = null

        fun getDatabase(context: Context): CacheDatabase =
            instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }

        private fun buildDatabase(context: Context): CacheDatabase =
            Room.databaseBuilder(
                context.applicationContext,
                CacheDatabase::class.java, "CacheRoom.db"
            ).allowMainThreadQueries()
                .build()

    }

}
