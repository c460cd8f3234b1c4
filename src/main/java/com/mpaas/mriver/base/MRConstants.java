/*
 * Shared string constants: log tags, bundle names, config keys and launch extra keys.
 */
package com.mpaas.mriver.base;

public class MRConstants {
    public static final String TAG = "MrAriver";
    /**
     * Each subsystem tag is TAG plus a suffix. For example, RESOURCE_TAG is "MrAriverRes" and
     * JSAPI_TAG is "MrAriverAPI".
     */
    public static final String RESOURCE_TAG = TAG + "Res";
    public static final String WEBSOCKET_TAG = TAG + "WebSocket";
    public static final String RPC_TAG = TAG + "Rpc";
    public static final String KERNEL_TAG = TAG + "Kernel";
    public static final String INTEGRATION_TAG = TAG + "Int";
    public static final String PERMISSION_TAG = TAG + "Permission";
    public static final String ENGINE_TAG = TAG + "Engine";
    public static final String JSAPI_TAG = TAG + "API";
    public static final String REMOTEDEBUG_TAG = TAG + "RemoteDebug";
    public static final String APP_TAG = TAG + "App";
    /**
     * The three bundle names share the "com-mpaas-mriver-mriver" prefix and differ only by suffix.
     */
    public static final String BUNDLE_NAME = "com-mpaas-mriver-mriver";
    public static final String BUNDLE_NAME_RESOURCE = "com-mpaas-mriver-mriverresource";
    public static final String BUNDLE_NAME_JSAPI = "com-mpaas-mriver-mriverjsapi";


    /**
     * 是否强制校验权限
     */
    public static final String APP_FORCE_PERMISSION_CHECK = "mriver_force_perm_check";
    /**
     * Activity栈检查
     */
    public static final String MRIVER_CHECK_ACTIVITY_TASK = "mriver_check_activity_stack";

    /**
     * 开放SDK的bundle名称
     */
    public static final String OPEN_SDK_BUNDLE = "com-mpaas-open-opensdk";
    
    /**
     * 配置使用预置popmenu
     */
    public static final String USE_TINY_POP_MENU = "usePresetPopmenu";
    
    /**
     * 是否提升EmbedWebView
     */
    public static final String KEY_EMBED_WEB_VIEW_HOISTING = "hoistEmbededWebView";
    
    /**
     * 是否将EmbedWebView提升到当前page
     */
    public static final String KEY_EMBED_WEB_VIEW_HOISTING_ON_CURRENT_PAGE = "hoistEmbededWebViewOnCurrentPage";
    
    /**
     * EmbedWebView提升到的元素id
     */
    public static final String KEY_EMBED_WEB_VIEW_HOISTING_ELEMENT_ID = "hoistEmbededWebViewElementId";
    
    /**
     * 启动错误提示
     */
    public static final String EXTRA_SHOW_ERROR = "showError";
    
    /**
     * 错误码
     */
    public static final String EXTRA_SHOW_ERROR_CODE = "showErrorCode";
    
    /**
     * 错误信息
     */
    public static final String EXTRA_SHOW_ERROR_MSG = "showErrorMsg";
}
