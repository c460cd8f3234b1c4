/*
 * Converts ContentModel to and from a JSON text column with Gson.
 */
package com.cytavel.component.cache.db.converter

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import com.google.gson.Gson
import com.cytavel.component.cache.db.entity.ContentModel

class ContentConverter {

    private val gson = Gson()

    @TypeConverter
    fun parseModel(s: String?): ContentModel {
        // content is declared Any?, so Gson rebuilds it from plain JSON types; a saved Int 5 reads
        // back as the Double 5.0.
        val type = object : TypeToken<ContentModel>() {}.getType()
        return gson.fromJson(s, type)
    }

    @TypeConverter
    fun toJson(content: ContentModel): String? {
        return gson.toJson(content)
    }
}
