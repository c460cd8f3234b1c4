/*
 * Room database with the audio record entity as its only table, at schema version 1, stored in the
 * file sc_audio_db.
 */
package com.cytavel.middle.securitycenter.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [AudioRecordEntity::class], version = 1, exportSchema = false)
abstract class AudioRecordDatabase: RoomDatabase() {
    companion object {
        private const val DB_NAME = "sc_audio_db"

        /**
         * Builds a new instance on each call; no migrations are registered, so opening an existing
         * file after a version bump fails.
         */
        fun createDatabase(context: Context): AudioRecordDatabase {
            return Room.databaseBuilder(context, AudioRecordDatabase::class.java, DB_NAME).build()
        }
    }

    abstract fun getDao(): AudioRecordDao
}
