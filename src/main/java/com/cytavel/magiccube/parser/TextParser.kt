/*
 * Builds a TextViewModel from JSON: registered fields are filled first, then each "text" array
 * element is parsed by RichTextParser into model.text.
 */
package com.cytavel.magiccube.parser

import com.alibaba.fastjson.JSONObject
import com.cytavel.magiccube.model.contractmodel.TextViewModel
import com.cytavel.magiccube.model.scanProperty

object TextParser : BaseParser<Any>() {
    init {
        scanProperty(TextViewModel::class, this)
    }

    override fun parseObject(json: JSONObject): Any {
        return parseText(json)
    }

    fun parseText(json: JSONObject): TextViewModel {
        val model = TextViewModel()
        try {
            val propertyMap = propertyMaps[this]
            if (propertyMap != null) {
                fillModel(model, json, propertyMap)

            }
            // A missing "text" array or a non-object element throws; the catch prints it and the
            // model keeps whatever was added before.
            json.getJSONArray("text").forEach {
                val text = RichTextParser.parseRichText(it as JSONObject)
                model.text.add(text)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return model
    }


}
