/*
 * Static helpers that answer questions about a page: its web view tag, app name and icon (passed
 * on to AppInfoUtils), debug scene, blank-screen logging, and whether it is a home page, a tab
 * page or the only alive page. Several checks build on isHomeOrTabPage and isDebugPage.
 * isLogBlankScreen reads a JSON config and also fills the shared MRTinyAppUtil.dslJs script.
 */
package com.mpaas.mriver.integration.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.tabbar.TabBar;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.snapshot.RVSnapshotUtils;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.base.util.H5PatternHelper;
import com.mpaas.mriver.base.util.MRTinyAppUtil;

final public class PageHelper {

    public static String getWebViewTag(Bundle startParams) {
        // The explicit web view tag wins, and the appId is the fallback when the tag is empty.
        String webViewTag = BundleUtils.getString(startParams, "MINI-PROGRAM-WEB-VIEW-TAG");
        if (TextUtils.isEmpty(webViewTag)) {
            webViewTag = BundleUtils.getString(startParams, "appId");
        }
        return webViewTag;
    }

    public static String getAppName(String appId, Page page) {
        return AppInfoUtils.getAppName(appId, page);
    }

    public static boolean isDebugPage(Page page) {
        if (page == null) {
            return false;
        }
        Bundle startParams = page.getStartParams();
        // Compares the scene taken from the start parameters with the DEBUG scene.
        return AppInfoScene.DEBUG.equals(AppInfoScene.extractScene(startParams));
    }

    public static boolean isLogBlankScreen(String pageId) {
        // The config is JSON with enable, appId (a pattern) and script fields; an empty config
        // gives false.
        JSONObject blankScreenConfig = JSONUtils.parseObject(RVProxy.get(RVConfigService.class).getConfig("h5_logNewBlankScreenConfig", ""));
        if (blankScreenConfig != null && !blankScreenConfig.isEmpty()) {
            String enable = JSONUtils.getString(blankScreenConfig, "enable");
            String appIdConfig = JSONUtils.getString(blankScreenConfig, "appId");
            // The script is copied into the shared dslJs only while it is empty, and this happens
            // before the enable checks, so a disabled config can still supply it.
            if(TextUtils.isEmpty(MRTinyAppUtil.dslJs)) {
                MRTinyAppUtil.dslJs = JSONUtils.getString(blankScreenConfig, "script");
            }

            if (TextUtils.isEmpty(enable) || TextUtils.isEmpty(appIdConfig) || TextUtils.isEmpty(pageId)) {
                return false;
            }
            // The appId config is matched as a regex against the given id, so one pattern can
            // cover several apps.
            if ("yes".equalsIgnoreCase(enable) && H5PatternHelper.matchRegex(appIdConfig, pageId)) {
                RVLogger.e("H5TinyAppUtils", "isLogBlankScreen true");
                return true;
            }
        }
        return false;
    }

    /** Whether the app's pages get the white-screen (DSL) script check: the blank-screen config names the app. */
    public static boolean isDslPage(String appId) {
        return isLogBlankScreen(appId);
    }

    public static String getAppIcon(String appId, Page page) {
        return AppInfoUtils.getAppIcon(appId, page);
    }

    public static boolean isAlivePage(Page page) {
        if (page == null) {
            return false;
        }
        App app = page.getApp();
        // A page counts as alive when it is the app's only alive page; otherwise only tab pages
        // count.
        if (app.getAlivePageCount() == 1) {
            return true;
        }
        if (app.getAppContext() != null) {
            TabBar tabBar = app.getAppContext().getTabBar();
            if (tabBar != null && tabBar.isTabPage(page)) {
                return true;
            }
        }
        return false;
    }

    /** The back-home menu item has no use on the home page or a tab page. */
    public static boolean shouldHideBackHome(Page page) {
        // A null page gives false here, since isHomeOrTabPage needs a non-null page.
        return page != null && isHomeOrTabPage(page);
    }

    /** Without the all-apps switch, the debug menu shows on debug pages only. */
    public static boolean isDebugMenuAllowed(Page page) {
        return isDebugPage(page);
    }

    /**
     * 判断是否首页或 tab 页面
     */
    public static boolean isHomeOrTabPage(Page page) {
        TabBar tabBar = null;
        App app = page.getApp();
        if (app.getAppContext() != null) {
            tabBar = app.getAppContext().getTabBar();
        }
        boolean isTabPage = false;
        if (tabBar != null) {
            isTabPage = tabBar.isTabPage(page);
        }
        // RVSnapshotUtils decides home from the app and page URI, so a page with no app context or
        // tab bar can still count as home.
        return RVSnapshotUtils.isHomePage(page.getApp(), page.getPageURI()) || isTabPage;
    }


}
