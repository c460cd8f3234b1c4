/*
 * Defines the Room row for one cached value, keyed by main_key and sub_key and carrying a space
 * name, version, last access time and strategy list. The companion works on other tables through
 * raw SQL: BASETABLE_CREATE_SQL creates one once its placeholder is replaced, getData reads rows
 * back and insertRow writes one.
 */
package com.cytavel.component.cache.db.entity

import android.content.ContentValues
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.sqlite.db.SupportSQLiteDatabase
import com.cytavel.component.cache.contract.HelloCacheDataSpace
import java.util.Date

/**
 * space_name is not in the primary key, so equal main and sub keys in two spaces share one row.
 */
@Entity(primaryKeys = ["main_key", "sub_key"])
data class CacheEntity constructor(
    @ColumnInfo(name = "main_key")
    val mainKey: String,
    @ColumnInfo(name = "sub_key")
    var subKey: String,
    @ColumnInfo(name = "space_name")
    var spaceName: String = HelloCacheDataSpace.HelloCacheDataSpaceUndefined.value,
    @ColumnInfo(name = "content")
    val content: ContentModel,
    @ColumnInfo(name = "version")
    var version: Int = 1,
    @ColumnInfo(name = "last_access_time")
    var lastAccessTime: Date = Date(),
    @ColumnInfo(name = "strategy")
    var strategy: List<String> = mutableListOf(),
) {
    /**
     * Leaves version, access time and strategy at their defaults and puts the row in the undefined
     * space.
     */
    constructor(mainKey: String, subKey: String, content: ContentModel) :
            this(mainKey, subKey, HelloCacheDataSpace.HelloCacheDataSpaceUndefined.value, content)

    companion object {

        const val BASETABLE_NAME_PLACEHOLDER = ":tablename:"

        // This layout has no space_name column and puts content third, matching the indices
        // getData reads.
        const val BASETABLE_CREATE_SQL: String = "CREATE TABLE IF NOT EXISTS " +
                ":tablename: " + "(" +
                "`main_key` TEXT NOT NULL, " +
                "`sub_key` TEXT NOT NULL, " +
                "`content` TEXT NOT NULL, " +
                "`version` INTEGER NOT NULL DEFAULT 1, " +
                "`last_access_time` INTEGER NOT NULL DEFAULT 0, " +
                "`strategy` TEXT NOT NULL, " +
                "PRIMARY KEY(`main_key`, `sub_key`)" + ")"

        fun getData(sdb: SupportSQLiteDatabase, tableName: String): MutableList<CacheEntity?> {
            val cursor = sdb.query("select * from $tableName")
            val list = mutableListOf<CacheEntity?>()

            // Columns: 0 = main_key, 1 = sub_key, 2 = content
            while (cursor.moveToNext()) {
                // The stored text is wrapped as-is, so content is a String rather than a parsed
                // model.
                val content = ContentModel(cursor.getString(2))
                val mainKey = cursor.getString(0)
                val subKey = cursor.getString(1)
                list.add(CacheEntity(mainKey, subKey, content))
            }
            cursor.close()
            return list
        }

        fun insertRow(
            sdb: SupportSQLiteDatabase, tableName: String, entity: CacheEntity
        ) {
            val values = ContentValues()
            values.put("main_key", entity.mainKey)
            values.put("sub_key", entity.subKey)
            // Written via ContentModel.toString, not the Gson JSON that ContentConverter produces.
            values.put("content", entity.content.toString())
            values.put("version", entity.version)
            values.put("strategy", entity.strategy.joinToString(","))
            // 5 = SQLiteDatabase.CONFLICT_REPLACE
            sdb.insert(tableName, 5, values)
        }
    }
}
