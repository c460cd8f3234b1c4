/*
 * Builds a CustomerViewModel from a JSON object. It reuses BaseParser.fillModel with the property
 * table that scanProperty records for this parser when the object is first initialized.
 */
package com.cytavel.magiccube.parser

import com.alibaba.fastjson.JSONObject
import com.cytavel.magiccube.model.contractmodel.CustomerViewModel
import com.cytavel.magiccube.model.scanProperty

/**
 * customer to CustomerViewModel object
 */
internal object CustomerParser : BaseParser<Any>() {

    init {
        CustomerViewModel::class.scanProperty(this)
    }

    fun parse(ele: JSONObject): CustomerViewModel {
        val model = CustomerViewModel()
        try {
            // With no registered table, or on any exception, the caller still gets a default
            // CustomerViewModel and never an error.
            val propMap = propertyMaps[this]
            if (propMap != null) {
                fillModel(model, ele, propMap)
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
