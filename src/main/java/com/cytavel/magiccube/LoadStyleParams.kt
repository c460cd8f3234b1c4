/*
 * Carries a template's url plus payload, load time and session result, set after construction.
 */
package com.cytavel.magiccube

import com.cytavel.magiccube.v2.reports.session.SessionResult

/**
 * 加载模版的参数信息
 */
class LoadStyleParams(
        val url: String
) {
    var payload: Any? = null

    var loadTime: Long = 0

    var sessionResult: SessionResult? = null
}
