/*
 * Returns the application context held by the launcher framework's singleton agent.
 */
package com.alipay.mobile.beehive.ykplayer.adapter;

import android.app.Application;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * 获取应用上下文的适配器
 */
public class ApplicationAdapter {


    public static Application getApplicationContext() {

        return LauncherApplicationAgent.getInstance().getApplicationContext();

    }
}
