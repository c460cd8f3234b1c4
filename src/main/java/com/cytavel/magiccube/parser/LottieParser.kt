/*
 * Fills a LottieViewModel from a JSON element: init runs scanProperty on the model class with this
 * parser, and parseLottie passes propertyMaps[this] to fillModel, returning a default model when
 * no map is stored or filling throws.
 */
package com.cytavel.magiccube.parser

import com.alibaba.fastjson.JSONObject
import com.cytavel.magiccube.model.PropertyModel
import com.cytavel.magiccube.model.contractmodel.LottieViewModel
import com.cytavel.magiccube.model.scanProperty

object LottieParser  : BaseParser<Any>() {


    init {
        LottieViewModel::class.scanProperty(this)
    }

    fun parseLottie(ele: JSONObject): LottieViewModel {
        val item = LottieViewModel()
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
        return parseLottie(json)
    }
}
