/*
 * Outcomes of checking for a calendar event, each with a display name and a numeric code from 0 to
 * 3.
 */
package com.cytavel.advertbundle.model

enum class CheckCalendarEventExistEnum(val eventStatusName: String, val stateCode: Int) {
    EXIST("存在", 0),

    NOT_EXIST("不存在", 1),

    NO_PERMISSION("无日历权限", 2),

    PARAMS_ERROR("参数异常", 3)

}
