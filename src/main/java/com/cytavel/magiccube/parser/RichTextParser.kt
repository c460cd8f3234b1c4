/*
 * Fills a RichTextModel from JSON: init runs scanProperty on the model class with this parser, and
 * parseRichText passes this parser's propertyMaps entry to TextParser.fillModel. A missing map or
 * a thrown exception leaves a default model.
 */
package com.cytavel.magiccube.parser

import com.alibaba.fastjson.JSONObject
import com.cytavel.magiccube.model.PropertyModel
import com.cytavel.magiccube.model.contractmodel.RichTextModel
import com.cytavel.magiccube.model.scanProperty

object RichTextParser : BaseParser<Any>() {
    init {
        RichTextModel::class.scanProperty(this)
    }

    /**
     * 解析文本数据
     */
    fun parseRichText(json: JSONObject): RichTextModel {
        val result = RichTextModel()
        try {
            val map = propertyMaps[this] as HashMap<String, PropertyModel>?
            if (map != null){
                TextParser.fillModel(result, json, map)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    override fun parseObject(json: JSONObject): Any {
        return parseRichText(json)
    }
}
