/*
 * Room access to tweak_cache rows by module and key code. Insert ignores a row whose moduleCode
 * already exists and then returns -1. Update rewrites the row that has the same moduleCode.
 */
package com.cytavel.configcenterclient.abtest.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface TweakCacheDao {

  @Insert(onConflict = OnConflictStrategy.IGNORE)
  fun insert(tweakCache: TweakCache): Long

  @Query("SELECT * FROM tweak_cache WHERE module_code is :moduleCode and key_code is :keyCode")
  fun find(moduleCode: String, keyCode: String): TweakCache?

  @Update
  fun update(tweakCache: TweakCache): Int

  /**
   * When no row matches both codes, nothing is deleted.
   */
  @Query("DELETE FROM tweak_cache WHERE module_code is :moduleCode and key_code is :keyCode")
  fun delete(moduleCode: String, keyCode: String)

}
