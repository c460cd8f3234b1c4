/*
 * Fills a new StyleViewModel from JSON using the property map this object registered in init
 * through scanProperty, and hands it out through both parseStyle and parseObject.
 */
package com.cytavel.magiccube.parser

import com.alibaba.fastjson.JSONObject
import com.cytavel.magiccube.model.contractmodel.StyleViewModel
import com.cytavel.magiccube.model.scanProperty

object StyleParser : BaseParser<Any>() {
    init {
        scanProperty(StyleViewModel::class, this)
    }

    override fun parseObject(json: JSONObject): Any {
        return parseStyle(json)
    }

    fun parseStyle(json: JSONObject): StyleViewModel {
        val model = StyleViewModel()
        try {
            val propertyMap = propertyMaps[this]
            // Without a registered map, the model is returned with its default values.
            if (propertyMap != null) {
                fillModel(model, json, propertyMap)

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return model
    }


}
