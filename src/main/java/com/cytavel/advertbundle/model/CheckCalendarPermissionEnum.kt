/*
 * Outcomes of a calendar permission check, each with a display name and a code from 0 to 2.
 */
package com.cytavel.advertbundle.model

enum class CheckCalendarPermissionEnum(val eventStatusName: String, val stateCode: Int) {
    HAVA("有日历权限", 0),

    NOT_HAVA("无日历权限", 1),

    ERROR("调用异常", 2)
}
