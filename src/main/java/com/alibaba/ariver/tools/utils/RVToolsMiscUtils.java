/*
 * Groups small static helpers for pages, apps, threads and config flags. They cover number parsing
 * with fixed fallbacks, reading a page's URL hash and an app's page list, sending a message to a
 * page's render, and main-thread and main-process checks. A start/end pair drives a task-control
 * manager that is found by reflection and cached in one static field.
 */
package com.alibaba.ariver.tools.utils;

import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

public final class RVToolsMiscUtils {

    /**
     * Null, empty or non-numeric input all return 60 instead of throwing.
     */
    public static int parseIntOrDefault(String in) {
        try {
            return Integer.parseInt(in);
        } catch (Exception e) {
        }
        return 60;
    }
    public static String getPageHash(Page page) {
        if (page == null) {
            return "";
        }
        String url = page.getPageURI();
        String hash = "";
        if (!TextUtils.isEmpty(url)) {
            // Only a non-empty URL is parsed; otherwise, and for a null page, the result is the
            // empty string.
            hash = UrlUtils.getHash(url);
        }
        return hash;
    }

    public static List<String> getAppPages(App app) {
        if (app == null) {
            return new ArrayList<>();
        }
        AppConfigModel model = (AppConfigModel) app.getData(AppConfigModel.class);
        if (model != null && model.getPages() != null && model.getPages().size() > 0) {
            // A new list is returned, so callers can change it without touching the app's config
            // model; an absent or empty page list also gives a new empty list.
            return new ArrayList(model.getPages());
        }
        return new ArrayList<>();
    }

    public static void sendPageMessage(Page page, String msg) {
        if (page == null) {
            return;
        }
        EngineUtils.sendToRender(page.getRender(), msg, null, null);
    }

    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    public static long parseLongOrDefault(String in) {
        try {
            return Long.parseLong(in);
        } catch (Exception e) {
            // -1 marks unparseable input, which callers cannot tell apart from a real -1.
            return -1;
        }
    }

    public static void disableKeepAlive(App app) {
        if (app != null && app.getStartParams() != null) {
            // In the main process the start params are left unchanged; in any other process
            // keep-alive is switched off by storing the string "NO".
            if (ProcessUtils.isMainProcess()) {
                return;
            }
            app.getStartParams().putString("enableKeepAlive", "NO");
        }
    }

    public static boolean isThreadControlEnabled() {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        // Only a config value equal to "yes", in any letter case, enables control; a missing
        // service or the empty default gives false.
        return null != configService && "yes".equalsIgnoreCase(configService.getConfig("h5_doThreadControl_v2",""));
    }

    public static String getUriHost(String uriStr) {
        return Uri.parse(uriStr).getHost();
    }

    /**
     * task control through TaskControlManager, looked up by reflection
     */
    private static Class<?> taskControlManagerClass = null;
    public static void startTaskControl(){
        loadTaskControlClass();
        Object object = ReflectUtils2.callStaticMethod(taskControlManagerClass,"getInstance");
        if(object != null) {
            ReflectUtils2.invokeMethod(object, "start", null, null);
        }
    }

    public static void endTaskControl() {
        loadTaskControlClass();
        Object object = ReflectUtils2.callStaticMethod(taskControlManagerClass,"getInstance");
        if(object != null) {
            ReflectUtils2.invokeMethod(object, "end", null, null);
        }
    }

    private static void loadTaskControlClass(){
        // The class is looked up lazily. If it is not found the field stays null, so every later
        // call retries the lookup.
        if(taskControlManagerClass == null){
            try {
                taskControlManagerClass = Class.forName("com.alipay.mobile.framework.pipeline.TaskControlManager");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
