/*
 * Builds a SpecialLayoutViewModel from JSON by copying the fields registered in init through
 * fillModel; parseObject returns the same model to generic BaseParser callers.
 */
package com.cytavel.magiccube.parser

import com.alibaba.fastjson.JSONObject
import com.cytavel.magiccube.model.contractmodel.LayoutViewModel
import com.cytavel.magiccube.model.contractmodel.SpecialLayoutViewModel
import com.cytavel.magiccube.model.scanProperty

object SpecialLayoutParser : BaseParser<Any>() {
    init {
        scanProperty(LayoutViewModel::class, this)
    }

    override fun parseObject(json: JSONObject): Any {
        return parseSpecialLayout(json)
    }


    fun parseSpecialLayout(json: JSONObject): SpecialLayoutViewModel {
        val model = SpecialLayoutViewModel()
        // Failures are only printed, so callers get a model either way, with unfilled fields left
        // at their defaults.
        try {
            val propertyMap = propertyMaps[this]
            if (propertyMap != null) {
                fillModel(model, json, propertyMap)

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return model
    }


}
