/*
 * Sends one error event through AntEvent with a fixed event id, biz type and logger level. The
 * caller's tag, event, error, message and video id travel as extra params, and source_appid is
 * always "-".
 */
package com.alipay.mediaflow.utils;

import com.alipay.mobile.common.logging.api.antevent.AntEvent;

public class ErrorEventLogUtil {

    public static void error(String eventTag, String event, String error, String errorMsg, String video_id) {
        AntEvent.Builder ae = new AntEvent.Builder();
        ae.setEventID("1020221");
        ae.setBizType("middle");
        ae.setLoggerLevel(2);
        ae.addExtParam("source_appid", "-");
        ae.addExtParam("event", event);
        ae.addExtParam("video_id", video_id);
        ae.addExtParam("error_msg", errorMsg);
        ae.addExtParam("error", error);
        ae.addExtParam("eventTag", eventTag);
        ae.build().send();
    }
}
