/*
 * A Serializable holder of the survey's launch identifiers, each defaulting to an empty string.
 */
package com.rentatix.sinan.nps.entity

import java.io.Serializable

class InputParams : Serializable {
    //表示 当前问卷投放广告的 guid
    var adGuid: String = ""
    var surveyGuid: String = ""
    var tagId: String = ""
    var cityCode: String = ""
}
