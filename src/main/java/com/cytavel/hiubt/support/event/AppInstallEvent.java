/*
 * Tracking event "appInstall", passed "platform" as its second constructor argument, with no
 * business fields of its own.
 */
package com.cytavel.hiubt.support.event;

import com.cytavel.hiubt.event.BaseUbtEvent;

/**
 * 安装APP记录
 */
public class AppInstallEvent extends BaseUbtEvent {

    public AppInstallEvent() {
        super("appInstall", "platform");
    }

}
