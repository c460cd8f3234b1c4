package com.cytavel.bundlelibrary.util.calendarreminder.model.entity;

/**
 * 添加日历提醒的结果：状态码与说明，回传给 H5
 */
public enum AddCalendarEventStatusEnum {
    SUCCESS(0, "添加成功"),
    PARAMS_ERROR(1, "参数错误"),
    NO_PERMISSION(2, "没有日历权限"),
    GET_CALENDAR_ACCOUNT_FAIL(3, "获取日历账户失败"),
    ADD_CALENDAR_EVENT_FAIL(4, "添加日历事件失败"),
    ADD_CALENDAR_REMIND_EVENT_FAIL(5, "添加日历提醒失败");

    private final int stateCode;
    private final String eventStatusName;

    AddCalendarEventStatusEnum(int stateCode, String eventStatusName) {
        this.stateCode = stateCode;
        this.eventStatusName = eventStatusName;
    }

    public int getStateCode() {
        return stateCode;
    }

    public String getEventStatusName() {
        return eventStatusName;
    }
}
