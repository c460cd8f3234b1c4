/*
 * Body of a feedback report sent through reportFeedback. Every field starts unset, with the
 * nullable strings as null and both Int fields at zero, and the caller fills them in before
 * sending.
 */
package com.cytavel.ads.dataservice.datafetcher.request

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue(value = "adx.ssp.feedback")
class ReportFeedbackRequest: BaseApiModel() {
    var businessId: String? = null
    var taskId: String? = null
    var taskName: String? = null
    var childTaskId: String? = null
    var childTaskName: String? = null
    var rollNum = 0
    var materialId: String? = null
    var feedbackType = 0
    var elemId: String? = null
    var createId: String? = null // 广告计划 ID
    var moduleId: String? = null
    var moduleBusinessId: String? = null
    var aiSentence: String? = null
}
