/*
 * Declares the Room queries on the audio_records table; Room generates the implementation, and
 * these calls block the calling thread, which is why the helper moves them to IO.
 */
package com.cytavel.middle.securitycenter.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface AudioRecordDao {

    @Insert
    fun insert(entity: AudioRecordEntity): Long

    @Query("SELECT * FROM audio_records WHERE filePath LIKE :path")
    fun queryByPath(path: String): List<AudioRecordEntity>

    @Update
    fun update(entity: AudioRecordEntity)

    @Delete
    fun deleteList(entityList: List<AudioRecordEntity>)

    /**
     * Needs an exact match on both token and status and returns the newest startTime first.
     */
    @Query("SELECT * FROM audio_records WHERE userToken = :userToken and status= :status ORDER BY startTime DESC")
    fun queryByUserAndStatus(userToken: String, status: Int): List<AudioRecordEntity>

    /**
     * LIKE makes % and _ wildcards, so one call can delete several rows.
     */
    @Query("DELETE FROM audio_records WHERE filePath LIKE :filePath")
    fun deleteByFilePath(filePath: String)

    @Query("DELETE FROM audio_records")
    fun deleteAll()
}
