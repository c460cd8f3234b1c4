/*
 * Builds a LayoutViewModel from JSON: init runs scanProperty on the model class with this parser,
 * and parseLayout copies "engine" when present, then calls fillModel with propertyMaps[this]. Any
 * exception is printed and the partly filled model is returned.
 */
package com.cytavel.magiccube.parser

import com.alibaba.fastjson.JSONObject
import com.cytavel.magiccube.model.PropertyModel
import com.cytavel.magiccube.model.contractmodel.LayoutViewModel
import com.cytavel.magiccube.model.scanProperty

object LayoutParser : BaseParser<Any>() {

    init {
        LayoutViewModel::class.scanProperty(this)
    }

    fun parseLayout(json: JSONObject) : LayoutViewModel {
        val item = LayoutViewModel()
        try {
            if (json.containsKey("engine")) {
                item.engine = json.getString("engine")
            }
            val map = propertyMaps[this] as HashMap<String, PropertyModel>?
            if (map != null){
                fillModel(item,json,map)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return item
    }

    override fun parseObject(json: JSONObject): Any {
        return parseLayout(json)
    }
}
