package com.cytavel.facebundle.ubt.event

/**
 * 界面点击 埋点
 */
class AuthClickEvent(
    var buttonName: String = "",
    var pageId: String = "",
    var categoryId: String = "人脸识别",
) : AuthEvent()
