/*
 * Gives Room access to the moduleitem table: fetch one module by code or all modules, insert with
 * replace on conflict, and delete by the entity's primary key.
 */
package com.cytavel.configcenterclient.repository.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query

import com.cytavel.configcenterclient.core.ModuleItem

@Dao
interface ModuleItemDao {
    @Query("SELECT * FROM moduleitem where module_code = :moduleCode")
    fun getModule(moduleCode: String) : ModuleItem?

    @Query("SELECT * FROM moduleitem")
    fun getAllModules(): List<ModuleItem>

    @Insert(onConflict = REPLACE)
    fun insert(vararg moduleItems: ModuleItem)

    @Delete
    fun delete(moduleItem: ModuleItem)
}
