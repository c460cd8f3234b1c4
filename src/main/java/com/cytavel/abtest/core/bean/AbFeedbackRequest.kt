/*
 * Carries one A/B split feedback report under the action "ab.split.feedback"; only timestamp lacks
 * a default, and appName is read from InitDataHolder.config when the object is built, falling back
 * to an empty string.
 */
package com.cytavel.abtest.core.bean

import com.cytavel.abtest.core.config.InitDataHolder
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("ab.split.feedback")
data class AbFeedbackRequest(
    val experimentId: String? = null,
    val terminalType: String = "Android" ,  //客户端来源，默认 Android
    val appName: String = InitDataHolder.config?.sourceTag ?: "",
    val userGuid: String? = null,
    val userNewId : String? = null,
    val ssId: String? = "",
    val appVersion: String? = "",
    val timestamp: Long,
    val failType: String? = null, // 失败类型
    val traceInfo: String? = null,
    val failAction : String? = null

) : BaseApiModel()
