/*
 * Turns a JSON object into a SpanViewModel: fields registered for this parser in init are filled
 * by fillModel, then the optional "text" object and each "keywords" entry are parsed by
 * RichTextParser.
 */
package com.cytavel.magiccube.parser

import com.alibaba.fastjson.JSONObject
import com.cytavel.magiccube.model.contractmodel.SpanViewModel
import com.cytavel.magiccube.model.scanProperty

object SpanParser : BaseParser<Any>() {
    init {
        scanProperty(SpanViewModel::class, this)
    }

    override fun parseObject(json: JSONObject): Any {
        return parseSpan(json)
    }


    fun parseSpan(json: JSONObject): SpanViewModel {
        val model = SpanViewModel()
        try {
            val propertyMap = propertyMaps[this]
            if (propertyMap != null) {
                fillModel(model, json, propertyMap)

            }
            json.getJSONObject("text")?.run {
                model.text = RichTextParser.parseRichText(this)
            }
            json.getJSONArray("keywords")?.run {
                this.forEach {
                    // A keyword that is not a JSON object throws here; earlier keywords stay, and
                    // the model is still returned after the catch.
                    val keyword = RichTextParser.parseRichText(it as JSONObject)
                    model.keywords.add(keyword)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return model
    }


}
