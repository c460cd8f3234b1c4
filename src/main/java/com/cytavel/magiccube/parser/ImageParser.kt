/*
 * Fills an ImageViewModel from a JSON element: init runs scanProperty on the model class with this
 * parser, and parseImage then passes propertyMaps[this] to fillModel; without a stored map, or
 * when filling throws, a default model is returned.
 */
package com.cytavel.magiccube.parser

import com.alibaba.fastjson.JSONObject
import com.cytavel.magiccube.model.PropertyModel
import com.cytavel.magiccube.model.contractmodel.ImageViewModel
import com.cytavel.magiccube.model.scanProperty

object ImageParser : BaseParser<Any>()
{

    init {
        ImageViewModel::class.scanProperty(this)
    }

    fun parseImage(ele: JSONObject) : ImageViewModel {
        val item = ImageViewModel()
        try {
            val map = propertyMaps[this] as HashMap<String, PropertyModel>?
            if (map != null){
                fillModel(item, ele, map)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return item
    }

    override fun parseObject(json: JSONObject): Any {
        return parseImage(json)
    }
}
