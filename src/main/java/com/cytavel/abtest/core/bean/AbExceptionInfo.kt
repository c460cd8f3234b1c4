package com.cytavel.abtest.core.bean

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * des: ab测试链路异常日志上报信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
open class AbExceptionInfo(
    var experimentId: String = "",
    //日志打印的时间
    var currentTime: Long? = 0,
    var appVersion: String? = null) {
}
