/*
 * Reads and writes rows of the configitem table by module_code and key. DbConfigRepository calls
 * these methods synchronously, some of them inside its own transactions.
 */
package com.cytavel.configcenterclient.repository.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.cytavel.configcenterclient.core.ConfigItem

@Dao
interface ConfigItemDao {
    /**
     * key is double-quoted because KEY is an SQL keyword. limit 1 keeps the result to a single row
     * even if several rows share the same module and key.
     */
    @Query("SELECT * FROM configitem where module_code = :moduleCode" +
        " and \"key\" = :configCode limit 1")
    fun getConfigValue(moduleCode: String, configCode: String): String?

    @Query("SELECT * FROM configitem where module_code = :moduleCode")
    fun getConfigsByModule(moduleCode: String): List<ConfigItem>

    @Query("SELECT key_type FROM configitem where module_code = :moduleCode" +
            " and \"key\" = :configCode limit 1")
    fun getConfigType(moduleCode: String, configCode: String): String?

    @Insert
    fun insert(configItem: ConfigItem)

    @Delete
    fun delete(configItem: ConfigItem)

    @Update
    fun update(configItem: ConfigItem)

    /**
     * Gives 0 when nothing matches, so presence is tested by comparing with zero. All three
     * columns must match, so a key stored under another key_type counts as absent.
     */
    @Query("SELECT count(1) from configitem where module_code = :moduleCode and \"key\" = :configCode and key_type = :configType")
    fun countByCodes(moduleCode: String, configCode: String, configType: String): Int
}
