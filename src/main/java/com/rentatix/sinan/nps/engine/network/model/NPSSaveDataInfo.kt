/*
 * Serializable holder for one survey answer, wrapped in NPSSaveDataRequest when submitSurveyData
 * sends it.
 */
package com.rentatix.sinan.nps.engine.network.model

import java.io.Serializable

/**
 * Every lateinit field must be assigned before it is read, or the read throws
 * UninitializedPropertyAccessException.
 */
class NPSSaveDataInfo : Serializable {
    //adGuid
    lateinit var adGuid: String
    //surveyGuid
    lateinit var surveyGuid: String
    //tag
    lateinit var tagId: String
    //cityCode
    lateinit var cityCode: String
    //options
    lateinit var optionList: String
    //remark
    lateinit var remark: String
    //point
    var point: Int = 0


}
