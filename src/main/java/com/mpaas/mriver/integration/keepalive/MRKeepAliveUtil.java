/*
 * Static facade for keep-alive handling. Most public calls forward to one MRAbsKeepAlive
 * implementation, chosen on first use from the single-stack config. The rest decide, from start
 * parameters and remote config, whether an app may be kept alive or reused, or must reload its
 * page. MRKeepAlive uses isKeepAliveActivity and moveTaskToFront2, and the latter always goes to
 * MRActivityKeepAlive whichever implementation is chosen.
 */
package com.mpaas.mriver.integration.keepalive;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class MRKeepAliveUtil {

    private static final String TAG = "MrAriverInt:MRKeepAliveUtil";

    public static final String ENABLE_KEEP_ALIVE = "mrEnableKeepAlive";

    /**
     * Keys compared by isStartParamsEqual.
     */
    private static final String[] startParamKeys = new String[] {
        "onlineHost",
        "appxRouteFramework",
        ENABLE_KEEP_ALIVE
    };

    /**
     * Fixes the remaining arguments of moveTaskToFrontImpl; only the two booleans come from the
     * caller.
     */
    static void moveTaskToFront2(ActivityManager am, Activity tmpActivty, ActivityManager.RunningTaskInfo targetTask,
                                         boolean startTaskForDestActivity, boolean resetStackChecked) {
        MRActivityKeepAlive.moveTaskToFrontImpl(am, tmpActivty, targetTask, startTaskForDestActivity, true, null, false, resetStackChecked);
    }

    /**
     * Chosen once and then kept, so a later change of mr_single_stack_keepalive does not switch
     * implementation.
     */
    private static MRAbsKeepAlive keepAliveImpl;

    private static MRAbsKeepAlive getKeepAliveImpl() {
        if (keepAliveImpl == null) {
            if(MRKeepAliveUtil.supportFragmentAlive()) {
                keepAliveImpl = new MRFragmentKeepAlive();
            } else {
                keepAliveImpl = new MRActivityKeepAlive();
            }
        }
        return keepAliveImpl;
    }

    /**
     * Exact class-name match against the implementation's keep-alive activities; a null name
     * matches none.
     */
    static boolean isKeepAliveActivity(String resumedActivity) {
        Class[] cls = getKeepAliveImpl().getKeepAliveActivityList();
        for (Class activityCls : cls) {
            if (TextUtils.equals(activityCls.getName(), resumedActivity)) {
                return true;
            }
        }
        return false;
    }

    public static void checkBaseMainActivity() {
        getKeepAliveImpl().checkBaseMainActivity();
    }

    public static void checkDestroyAliveApp(App destroyApp) {
        getKeepAliveImpl().checkDestroyAliveApp(destroyApp);
    }

    public static void cancelDestroyAfterKeepAlive(App app) {
        getKeepAliveImpl().cancelDestroyAfterKeepAlive(app);
    }

    public static void setIntentFlags(final Context context, final Intent intent) {
        getKeepAliveImpl().setIntentFlags(context, intent);
    }

    public static boolean moveToBackground(final App context, final Activity activity) {
        return getKeepAliveImpl().moveToBackground(context, activity);
    }

    public static boolean moveToForeground(final Context context, final Activity activity, Bundle startParams) {
        return getKeepAliveImpl().moveTaskToFront(context, activity, startParams);
    }

    /**
     * Returns a keep-alive class not yet used as the base of any app in the app stack, looking
     * only at the first mriver_keepalive_max classes. The limit defaults to 2, and an unparsable
     * value is logged while the default stays. Example: with classes [K1, K2, K3], limit 2 and an
     * app on K1, the result is K2; if apps use both, it is null. A limit of zero or less always
     * gives null.
     */
    public static Class hasKeepAliveClass() {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        List<Class> cachedList = new ArrayList<>(5);
        // clean the exceeded one
        int maxKeepAliveNum = 2;
        String maxConfig = configService.getConfig("mriver_keepalive_max", null);
        try {
            if (!TextUtils.isEmpty(maxConfig)) {
                maxKeepAliveNum = Integer.parseInt(maxConfig);
            }
        } catch (Throwable t) {
            RVLogger.e(TAG, t);
        }

        Class[] cls = getKeepAliveImpl().getKeepAliveActivityList();
        for (Class activityCls : cls) {
            if (cachedList.size() >= maxKeepAliveNum) {
                break;
            }
            cachedList.add(activityCls);
        }

        Stack<App> appStack = RVProxy.get(AppManager.class).getAppStack();
        for (int i = 0; i < appStack.size(); ++i) {
            App app = appStack.get(i);
            Class baseActivityClass = getAppBaseStackActivityClass(app, false);
            if (baseActivityClass != null) {
                cachedList.remove(baseActivityClass);
            }
        }
        Class result = null;
        if (!cachedList.isEmpty()) {
            result = cachedList.get(0);
        }
        RVLogger.d(TAG, "hasKeepAliveClass: " + result + " " + maxConfig);
        return result;
    }

    public static Class getAppBaseStackActivityClass(App app, boolean checkBaseTaskOnly) {
        return getKeepAliveImpl().getAppBaseStackActivityClass(app, checkBaseTaskOnly);
    }

    /**
     * Checks only when mr_need_check_page is yes. A null app, empty page or missing config counts
     * as registered. The query is cut before an exact match, so pages/index?x=1 matches
     * pages/index.
     */
    private static boolean isPageRegistered(App app, Bundle startParams) {
        if ("yes".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfig(
                "mr_need_check_page", ""))) {
            if (app == null) {
                return true;
            }
            String page = BundleUtils.getString(startParams, "page");
            if (TextUtils.isEmpty(page)) {
                return true;
            }
            if (page.contains("?")) {
                page = page.substring(0, page.indexOf("?"));
            }
            boolean pageFound = false;
            AppConfigModel configModel = (AppConfigModel) app.getData(AppConfigModel.class);
            if (configModel == null) {
                return true;
            }
            for (String tmpPage : configModel.getPages()) {
                if (page.equals(tmpPage)) {
                    pageFound = true;
                }
            }
            return pageFound;
        }
        return true;
    }

    /**
     * Home is the first configured page, and the match is exact. A null pagePath throws inside the
     * try, which is logged and returns false.
     */
    private static boolean isHomePage(App app, String pagePath) {
        AppConfigModel configModel = (AppConfigModel) app.getData(AppConfigModel.class);
        if (configModel == null) {
            return false;
        }
        String baseH5Page = null;
        if (configModel.getPages() != null && configModel.getPages().size() > 0) {
            baseH5Page = configModel.getPages().get(0);
        }
        try {
            // 截取实际需要打开的页面
            if (TextUtils.isEmpty(baseH5Page)) {
                // no app json
                return false;
            }

            if (pagePath.equals(baseH5Page)) {
                return true;
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "isHomePage.. e: " + e);
        }
        return false;
    }

    /**
     * Both null counts as equal and exactly one null does not. Otherwise every key must match, and
     * a value absent from both bundles counts as equal.
     */
    public static boolean isStartParamsEqual(Bundle startParams, Bundle startParamsOld) {
        if (null == startParams && null == startParamsOld) {
            return true;
        }

        if (null == startParams || null == startParamsOld) {
            return false;
        }
        for (String key : startParamKeys) {
            RVLogger.d(TAG, "start params: " + key + " " + startParams.getString(key) + " " + startParamsOld.getString(key));
            if (!TextUtils.equals(startParams.getString(key), startParamsOld.getString(key))) {
                return false;
            }
        }

        return true;
    }

    /**
     * 启动参数一致，是否能 reload webView
     *
     * @param currentApp
     * @param startParams
     * @param previousStartParams
     * @return
     */
    public static boolean enableReuse(App currentApp, Bundle startParams, Bundle previousStartParams) {
        // Only an exact, case-sensitive YES counts, so yes and an absent value compare as the
        // same. Registration is checked against the previous parameters. Neither bundle may be
        // null.
        String frameworkStr = startParams.getString("appxRouteFramework");
        String frameworkStrPrevious = previousStartParams.getString("appxRouteFramework");
        boolean yes = TextUtils.equals(frameworkStr, "YES");
        boolean yesPrevios = TextUtils.equals(frameworkStrPrevious, "YES");

        // Reusable only when both use the same route framework and the page is registered
        boolean same = (yes == yesPrevios);
        boolean registered = isPageRegistered(currentApp, previousStartParams);

        return same && registered;
    }

    /**
     * When start new app, check if need to refresh current page:
     * Require home page : not need refresh
     * Current page not same : need refresh
     *
     * @param bundle
     * @param currentApp
     * @return
     */
    public static boolean needRefreshPage(StartClientBundle bundle, App currentApp) {
        // A requested home page never refreshes. Otherwise refresh stays true unless the active
        // page's URI fragment contains the requested page without its leading slash. Example:
        // /pages/a against a fragment pages/a?x=1 gives false. A missing value or an exception
        // keeps true.
        Page currentPage = currentApp.getActivePage();
        String currentAppPage = BundleUtils.getString(bundle.startParams, "page");
        boolean isHome = isHomePage(currentApp, currentAppPage);
        // implicitly treat current page as new page, just reload
        boolean needRefresh = true;
        if (isHome) {
            return false;
        }
        try {
            if (currentPage != null && !TextUtils.isEmpty(currentAppPage) && !TextUtils.isEmpty(currentPage.getPageURI())) {
                Uri pageUri = Uri.parse(currentPage.getPageURI());
                if (currentAppPage.startsWith("/")) {
                    currentAppPage = currentAppPage.substring(1);
                }
                needRefresh = !(pageUri.getFragment() != null && pageUri.getFragment().contains(currentAppPage));
            }
        } catch (Exception e) {
            RVLogger.e("check cur page err ", e);
        }
        return needRefresh;
    }

    /**
     * keep alive app disabled, It'll be removed next start
     *
     * @param page
     * @param errorCode
     */
    public static void disableKeepAlive(Page page, String errorCode) {
        // This error code leaves the app unmarked; a null page or app is skipped.
        if ("N21609".equals(errorCode)) {
            return;
        }
        if (page != null && page.getApp() != null) {
            page.getApp().putBooleanValue("whiteScreenHappened", true);
        }
    }

    /**
     * Whether the app started with these params may be kept alive
     * @return
     */
    public static boolean enableKeepAlive(Bundle startParams) {
        // The first decisive check wins, and all comparisons ignore case. Missing params,
        // startMultApp yes or a debug nbsn or nbsource refuse. force_keep_alive yes accepts. Then
        // mrEnableKeepAlive decides if it is yes or no, and only after that does
        // enable_keep_alive. Example: force_keep_alive yes with mrEnableKeepAlive no still returns
        // true.
        if (startParams == null) {
            return false;
        }

        Bundle appendParams = startParams;
        if ("yes".equalsIgnoreCase(BundleUtils.getString(appendParams, "startMultApp"))) {
            RVLogger.d(TAG, "enableKeepAlive: " + "startMultApp");
            return false;
        }

        String nbsn = startParams.getString("nbsn");
        String nbsource = startParams.getString("nbsource");
        if ("debug".equalsIgnoreCase(nbsn) || "debug".equalsIgnoreCase(nbsource)) {
            // debugs
            RVLogger.d(TAG, "enableKeepAlive: " + "debug");
            return false;
        }

        String config = RVProxy.get(RVConfigService.class).getConfig("force_keep_alive", null);
        if ("yes".equalsIgnoreCase(config)) {
            RVLogger.d(TAG, "force_keep_alive: " + true);
            return true;
        }

        String enableKeepAlive = BundleUtils.getString(startParams, ENABLE_KEEP_ALIVE);
        if ("no".equalsIgnoreCase(enableKeepAlive)) {
            RVLogger.d(TAG, "ENABLE_KEEP_ALIVE: no");
            return false;
        }

        if ("yes".equalsIgnoreCase(enableKeepAlive)) {
            // 如果客户端传了 mrEnableKeepAlive 参数，并且是 yes 则接力， default No
            return true;
        }

        config = RVProxy.get(RVConfigService.class).getConfig("enable_keep_alive", null);
        if ("yes".equalsIgnoreCase(config)) {
            return true;
        }

        RVLogger.d(TAG, "enable_keep_alive: " + "not yes");
        return false;
    }

    /**
     * Defaults to NO. A yes selects MRFragmentKeepAlive and also makes MRKeepAlive.init skip
     * callback registration.
     */
    public static boolean supportFragmentAlive() {
        return "yes".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfigWithProcessCache("mr_single_stack_keepalive", "NO"));
    }
}
