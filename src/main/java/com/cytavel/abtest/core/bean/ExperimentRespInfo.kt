/*
 * Serializable result of one experiment fetch: experiment, status code and message.
 */
package com.cytavel.abtest.core.bean

import java.io.Serializable

data class ExperimentRespInfo (
    // 实验信息
    var experiment: Experiment? = null,
    // 网络请求状态码
    var code: Int = -1,
    // 网络错误信息
    var msg: String? = "" ) : Serializable
