/*
 * Fills an ActiveStyleViewModel from JSON through BaseParser.fillModel. It uses the property map
 * that scanProperty registers for this parser when the object is first initialized.
 */
package com.cytavel.magiccube.parser

import com.alibaba.fastjson.JSONObject
import com.cytavel.magiccube.model.contractmodel.ActiveStyleViewModel
import com.cytavel.magiccube.model.scanProperty

/**
 * JSON → ActiveStyleViewModel object
 */
object ActiveStyleParser : BaseParser<Any>() {

    init {
        ActiveStyleViewModel::class.scanProperty(this)
    }

    fun parse(json: JSONObject): ActiveStyleViewModel {
        val model = ActiveStyleViewModel()
        try {
            // If no map was registered, or filling throws, the model is returned with its default
            // values rather than failing.
            val propMap = propertyMaps[this]
            if (propMap != null) {
                fillModel(model, json, propMap)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return model
    }

    override fun parseObject(json: JSONObject): Any {
        return parse(json)
    }
}
