/*
 * Fills a ProgressViewModel from JSON: init runs scanProperty on the model class with this parser,
 * and parseProgress passes this parser's propertyMaps entry to LottieParser.fillModel. Any
 * exception is printed and the model returned as filled so far.
 */
package com.cytavel.magiccube.parser

import com.alibaba.fastjson.JSONObject
import com.cytavel.magiccube.model.PropertyModel
import com.cytavel.magiccube.model.contractmodel.ProgressViewModel
import com.cytavel.magiccube.model.scanProperty

object ProgressParser : BaseParser<Any>(){

    init {
        ProgressViewModel::class.scanProperty(this)
    }

    fun parseProgress(ele: JSONObject): ProgressViewModel {
        val item = ProgressViewModel()
        try {
            val map = propertyMaps[this] as HashMap<String, PropertyModel>?
            if (map != null) {
                LottieParser.fillModel(item, ele, map)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return item
    }

    override fun parseObject(json: JSONObject): Any {
        return parseProgress(json)
    }
}
