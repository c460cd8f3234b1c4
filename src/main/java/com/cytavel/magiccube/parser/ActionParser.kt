/*
 * Turns a JSON object into an ActionViewModel by re-parsing its text form with fastjson. Any parse
 * exception or null result yields a default ActionViewModel instead.
 */
package com.cytavel.magiccube.parser

import com.alibaba.fastjson.JSONObject
import com.cytavel.magiccube.model.contractmodel.ActionViewModel

/**
 * JSON to ActionViewModel object
 */
object ActionParser : BaseParser<Any>() {

    fun parse(json: JSONObject): ActionViewModel {
        return try {
            JSONObject.parseObject(json.toString(), ActionViewModel::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: ActionViewModel()
    }

    override fun parseObject(json: JSONObject): Any {
        return parse(json)
    }
}
