package com.cytavel.facebundle.ubt.event

/**
 * 界面加载 埋点
 *
 * @param categoryId 如文案为《风控》
 */
class AuthPageEvent(
    var categoryId: String = "risk",
    var pageId: String = "risk_face_auth_page",
    var moduleId: String = "",
    var contentId: String = "",
    var exposureTimes: Int = 1,
) : AuthEvent()
