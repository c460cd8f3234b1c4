/*
 * Tracking event "appStart" whose business info carries two flags, isFirst and
 * resumeFromBackground, each stored as the string "1" or "0".
 */
package com.cytavel.hiubt.support.event;

import com.cytavel.hiubt.event.BaseUbtEvent;

/**
 * 启动APP记录
 */
public class AppStartEvent extends BaseUbtEvent {

    public AppStartEvent() {
        super("appStart", "platform");
        // Both keys are written up front, so they are present as "0" even if neither setter is
        // called.
        putBusinessInfo("isFirst", "0");
        putBusinessInfo("resumeFromBackground", "0");
    }

    public void setFirst(boolean first) {
        putBusinessInfo("isFirst", first ? "1" : "0");
    }

    public void setResumeFromBackground(boolean resumeFromBackground) {
        putBusinessInfo("resumeFromBackground", resumeFromBackground ? "1" : "0");
    }
}
