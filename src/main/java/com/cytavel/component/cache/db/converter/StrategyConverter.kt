/*
 * Stores the strategy list as one comma-joined string; an empty list becomes an empty string and
 * splits back to a list with one empty entry.
 */
package com.cytavel.component.cache.db.converter

import androidx.room.TypeConverter

class StrategyConverter {
    @TypeConverter
    fun joinStrategy(list: List<String>?): String? {
        return list?.joinToString(",")
    }

    @TypeConverter
    fun splitStrategy(data: String?): List<String>? {
        return data?.split(",")
    }
}
