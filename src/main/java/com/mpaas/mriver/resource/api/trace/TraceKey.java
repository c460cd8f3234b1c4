/*
 * Holds fixed keys as public constants: each string constant's value is spelled exactly like its
 * field name, and one int constant sits among them. The class has no state and no methods, so
 * other code reads these values directly, and renaming a field without changing its value would
 * break that name-equals-value match.
 */
package com.mpaas.mriver.resource.api.trace;

public class TraceKey {

    public static final String NXAppInfoStorage_saveAppInfoList = "NXAppInfoStorage_saveAppInfoList";
    public static final String NXAppInfoStorage_getAppInfo_ = "NXAppInfoStorage_getAppInfo_";

    public static final String NXAppStatusStorage_getInstalledPath_ = "NXAppStatusStorage_getInstalledPath_";
    public static final String NXAppStatusStorage_refreshUpdateTime_ = "NXAppStatusStorage_refreshUpdateTime_";
    public static final String NXAppStatusStorage_getUpdateTime_ = "NXAppStatusStorage_getUpdateTime_";
    public static final String NXAppUpdater_makeReq = "NXAppUpdater_makeReq";
    public static final String NXAppUpdater_makeReq_fillAppReq = "NXAppUpdater_makeReq_fillAppReq";
    public static final String NXAppUpdater_request = "NXAppUpdater_request";
    public static final String NXAppUpdater_updateApp = "NXAppUpdater_updateApp";
    public static final String NXAppUpdater_validPlugin = "NXAppUpdater_validPlugin";
    public static final String NXAppUpdater_validPlugin_request = "NXAppUpdater_validPlugin_request";

    public static final String NXMpaasViewFactory_createLoadingView = "NXMpaasViewFactory_createLoadingView";
    public static final String NXPage_createPage = "NXPage_createPage";
    public static final String NXPrepare_showLoading = "NXPrepare_showLoading";
    /**
     * Unlike its neighbours this constant is an int rather than a string; its value is fixed here
     * and nothing in this class derives or checks it.
     */
    public static final int NXPrepare_showLoadingCookie = 3001;

    public static final String NX_ResourceManager_installApp_ = "NX_ResourceManager_installApp_";
}
