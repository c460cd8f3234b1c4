/*
 * Request model for saving survey data, named by its ActionValue annotation; score defaults to 0
 * and every text field defaults to an empty string.
 */
package com.rentatix.sinan.engine.network.req

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

//提交调查信息
@ActionValue("user.compass.saveCommonData")
class SurveySubmitReq: BaseApiModel() {
    var score: Int = 0
    var surveyGuid: String = ""
    var optionGuid: String = ""
    var tagList: String = ""
    var extra: String = ""
    var templateKey: String = ""
}
