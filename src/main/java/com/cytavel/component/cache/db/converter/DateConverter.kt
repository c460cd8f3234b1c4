/*
 * Stores Date as epoch milliseconds, writing 0 for a null Date.
 */
package com.cytavel.component.cache.db.converter

import androidx.room.TypeConverter
import java.util.Date

class DateConverter {

    @TypeConverter
    fun toTimestamp(value: Date?) = value?.time ?: 0L

    @TypeConverter
    fun toDate(value: Long) = Date(value)
}
