/*
 * Resolves a mini app's display name and icon URL for a page, and reads the flash flag from start
 * parameters. Name and icon each try three sources in turn: the resource proxy's entry info for
 * the appId, then the AppModel stored on the page's app, then the EntryInfo stored on the app. Any
 * throwable is logged and an empty string is returned.
 */
package com.mpaas.mriver.integration.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.mpaas.mriver.resource.api.MRResourceBizProxy;

public final class AppInfoUtils {

    private static String[] imageSuffixes = new String[]{"png", "jpg", "jpeg", "webp", "bmp", "gif", "tif"};

    public static String getAppName(String appId, Page page) {
        try {
            EntryInfo entryInfo;
            // Entry info from the proxy counts only when its title is non-empty; otherwise the
            // lookup falls through to the app's data.
            if (!TextUtils.isEmpty(appId)) {
                entryInfo = RVProxy.get(MRResourceBizProxy.class).getEntryInfo(appId);
                if (entryInfo != null && !TextUtils.isEmpty(entryInfo.title)) {
                    RVLogger.d("TinyappUtils", "getAppName from entryInfo: " + entryInfo);
                    return entryInfo.title;
                }
            }

            if (page.getApp() != null) {
                AppModel appModel = page.getApp().getData(AppModel.class);
                // Once an AppModel exists, its name is returned even if empty, so the stored
                // EntryInfo is read only when no AppModel is set.
                if (appModel != null) {
                    return appModel.getAppInfoModel().getName();
                }
            }

            App app = page.getApp();
            if (app != null) {
                entryInfo = app.getData(EntryInfo.class, false);
                if (entryInfo != null) {
                    return entryInfo.title;
                }
            }
            return "";
        } catch (Throwable e) {
            RVLogger.e("TinyappUtils", e);
        }
        return "";
    }

    public static boolean isFlashTinyApp(Bundle startParams) {
        if (startParams != null) {
            // The match ignores case, so yes and Yes also count.
            return "YES".equalsIgnoreCase(startParams.getString("flashTinyApp"));
        } else {
            return false;
        }
    }

    public static String getAppIcon(String appId, Page page) {
        try {
            EntryInfo entryInfo;
            // Same order as getAppName, but checks iconUrl instead of title.
            if (!TextUtils.isEmpty(appId)) {
                entryInfo = RVProxy.get(MRResourceBizProxy.class).getEntryInfo(appId);
                if (entryInfo != null && !TextUtils.isEmpty(entryInfo.iconUrl)) {
                    RVLogger.d("TinyappUtils", "getAppIcon from entryInfo: " + entryInfo);
                    return entryInfo.iconUrl;
                }
            }

            if (page.getApp() != null) {
                AppModel appModel = page.getApp().getData(AppModel.class);
                if (appModel != null) {
                    return appModel.getAppInfoModel().getLogo();
                }
            }

            App app = page.getApp();
            if (app != null) {
                entryInfo = app.getData(EntryInfo.class, false);
                if (entryInfo != null) {
                    return entryInfo.iconUrl;
                }
            }
            return "";
        } catch (Throwable e) {
            RVLogger.e("TinyappUtils", e);
        }
        return "";
    }
}
