/*
 * Supplies the debug console with its color, size and content. The toggle button takes its color
 * from a resource, and the panel height is three quarters of the screen height, adjusted for
 * landscape. The console view is a page of a fixed app, created through RVMain and wrapped in
 * PageConsoleView. The toggle button's visibility is stored per app id in KV storage as a "true"
 * or "false" string.
 */
package com.mpaas.mriver.integration.debug;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.proxy.RVScreenOrientationProxy;
import com.alibaba.ariver.console.ConsoleViewCreateCallback;
import com.alibaba.ariver.console.RVDebugConsoleProxy;
import com.alibaba.ariver.console.view.IConsoleView;
import com.alibaba.ariver.integration.CreatePageCallback;
import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.mpaas.mriver.integration.MriverResourceIds;

// 调试器
public class MriverDebugConsoleProxyImpl implements RVDebugConsoleProxy {

    @Override
    public int getConsoleToggleButtonColor(Activity activity) {
        return activity.getResources().getColor(MriverResourceIds.color.mrv_console_toggle_button_background);
    }

    @Override
    public int getDebugConsoleViewHeight(Activity activity) {
        return getDebugPanelHeight(activity);
    }

    // 获取调试器高度
    private static int getDebugPanelHeight(Activity activity) {
        if(null == activity) {
            return -1;
        }

        String orientation = RVProxy.get(RVScreenOrientationProxy.class).getScreenOrientation(activity);
        Resources resources = activity.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        RVLogger.d("NebulaDebugConsoleProxyImpl", "getDebugPanelHeight orientation: "+orientation);
        int realHeight = dm.heightPixels;
        int realWidth = dm.widthPixels;
        if("landscape".equals(orientation) && realHeight >= realWidth) {
            realHeight = realWidth;
        }
        RVLogger.d("NebulaDebugConsoleProxyImpl", "getDebugPanelHeight realHeight: "+realHeight);
        return (int)(realHeight * 0.75);
    }

    // 获取调试器视图
    @Override
    public void initConsoleView(Activity activity, long hostAppToken, final ConsoleViewCreateCallback viewCallback) {
        // The bundle hands the new page the host app token and the console's entry path.
        final Bundle bundle = new Bundle();
        bundle.putLong("consoleHostAppStartToken", hostAppToken);
        bundle.putString("url", "/dist/index.html");

        RVMain.createPage(activity, "68687029",
                true, bundle,
                null, new CreatePageCallback() {
                    @Override
                    public void onPageCreate(Page page) {
                        // The callback fires only when a page was created and a callback was
                        // given; otherwise the caller is never told.
                        if (page != null) {
                            IConsoleView consoleView = new PageConsoleView(page);
                            if (viewCallback != null) {
                                viewCallback.onConsoleViewCreated(consoleView);
                            }
                        }
                    }
                });
    }

    // 调试器按钮是否可见
    @Override
    public boolean getToggleButtonVisible(String appId) {
        KVStorageProxy storageProxy = RVProxy.get(KVStorageProxy.class);
        // If storage returns null for an unset entry, parseBoolean gives false, so the button
        // stays hidden.
        return Boolean.parseBoolean(storageProxy.getString(appId, "toggle_button_visible"));
    }

    // 设置调试器可见状态
    @Override
    public void setToggleButtonVisible(String appId, boolean visible) {
        KVStorageProxy storageProxy = RVProxy.get(KVStorageProxy.class);
        storageProxy.putString(appId, "toggle_button_visible", String.valueOf(visible));
    }
}
