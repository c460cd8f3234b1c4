/*
 * Declares the Room queries on CacheEntity: listing rows by latest access, single-row find and
 * delete by both keys and space name, bulk deletes, and insert.
 */
package com.cytavel.component.cache.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.cytavel.component.cache.db.entity.CacheEntity

@Dao
interface CacheDao {

    @Query("select * from CacheEntity order by last_access_time DESC")
    fun getAll(): List<CacheEntity>

    /**
     * Both keys form the primary key, so at most one row can match and the ordering and LIMIT 1
     * drop nothing.
     */
    @Query("select * from CacheEntity WHERE main_key = :mainKey AND sub_key = :subKey AND space_name = :spaceName ORDER BY last_access_time DESC LIMIT 1")
    fun findEntity(mainKey: String, subKey: String, spaceName: String): CacheEntity?

    @Query("delete from CacheEntity")
    fun deleteAll()

    /**
     * Drops the rows whose strategy contains the given strategy and returns the number of deleted rows.
     */
    @Query("delete from CacheEntity where strategy LIKE '%' || :strategy || '%'")
    fun deleteByMainKey(strategy: String): Int

    @Query("delete from CacheEntity where main_key = :mainKey AND sub_key = :subKey AND space_name = :spaceName ")
    fun deleteEntity(mainKey: String, subKey: String, spaceName: String): Int

    /**
     * REPLACE overwrites a row with the same two keys even if it was saved under another space.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: CacheEntity): Long

}
