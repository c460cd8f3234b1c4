/*
 * Builds and launches an H5 page through a fluent builder. The setters record display options such
 * as title, top bar, progress view, status bar, loading placeholder and headers. `open` or `start`
 * runs a login check first when a remote flag enables it, then calls `startInternal`.
 * `startInternal` lets the BiFrost service claim the URL, then matches the URL against page
 * configs cached from shared preferences and overrides the offline, optimization, reuse and
 * loading fields. It then routes the URL through HelloRouter, and only on a routing error with a
 * supported scheme does it start `PhAgencyActivity` with the bundle from `buildBundle`. Setters
 * must run before `open`, because the bundle is read from the fields at launch time.
 */
package com.cytavel.bundlelibrary.phWeb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.hello.pet.R;
import com.cytavel.bifrost.services.ActivityResultCallback;
import com.cytavel.bifrost.services.BiFrostServiceManager;
import com.cytavel.bundlelibrary.phWeb.model.PageConfig;
import com.cytavel.bundlelibrary.util.PublicUtilKt;
import com.cytavel.bundlelibrary.web.WebFragment;
import com.cytavel.bundlelibrary.web.WebPageCallback;
import com.cytavel.configcenterclient.ConfigCenterManager;
import com.cytavel.publicbundle.logger.Logger;
import com.cytavel.router.DeepLinkHelper;
import com.cytavel.router.HelloRouter;
import com.cytavel.router.HelloUriRequest;
import com.cytavel.router.listener.OnCompleteListener;
import com.cytavel.vehicle.ui.loading.HMLoadingLayout;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class PhWebStarter {
    private final String url;
    /**
     * CLEAR_TOP with SINGLE_TOP: if the target activity is already in the task, the activities
     * above it are finished and the existing instance receives the intent.
     */
    private int intentFlags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
    private String title;
    //是否显示顶部栏
    private boolean showTopbar = true;
    /**
     * Extra names under which `buildBundle` writes the matching field values.
     */
    public static final String statusBarColorKey = "statusBarColor";
    public static final String statusBarDarkFontKey = "statusBarDarkFont";
    public static final String urlKey = "url";
    public static final String titleKey = "title";

    public static final String showTopbarKey = "showTopbar";
    //是否显示进度条，默认显示
    private boolean showProgressView = true;
    public static final String showProgressViewKey = "showProgressView";

    //加载前占位网址
    private String loadingUrl = "";
    /**
     * The extra names in this group differ from their field names, so readers must use these
     * constants rather than the field names.
     */
    public static final String needLoadingUrlKey = "KEY_NEED_LOADING_URL";

    //加载前占位图
    private int loadingResourceId = 0;
    public static final String needLoadingResourceKey = "KEY_NEED_LOADING_RESOURCE";

    //加载前占位逻辑
    private HMLoadingLayout.Type loadingType = null;
    public static final String needLoadingTypeKey = "KEY_NEED_LOADING_TYPE";

    //状态栏颜色
    private int statusBarColor = R.color.default_gray_status_bar_color;

    //状态栏字体是否为黑色
    private boolean statusBarDarkFont = false;

    //是否开启离线包
    private boolean offlinePkgOpen = false;
    public static final String useOfflineKey = "KEY_USE_OFF_LINE";

    //是否开启资源优化
    private boolean resourceOptimizeOpen = false;
    public static final String containerReuseOpenKey = "KEY_CONTAINER_REUSE_OPEN";

    //是否开启容器复用
    private boolean containerReuseOpen = false;
    public static final String resourceOptimizeOpenKey = "KEY_RESOURCE_OPTIMIZE_OPEN";

    //前置请求资源数组
    private String preRequestConfig = "";
    public static final String preRequestConfigKey = "KEY_PRE_REQUEST_CONFIG";

    private static final String logTag = "PhWebStarter";

    //存放H5页面header信息
    private HashMap<String, String> headers = new HashMap<>();

    /**
     * Loaded lazily in `startInternal` once per starter instance; if parsing yields null it stays
     * null and is read again on the next launch.
     */
    private List<PageConfig> pageConfigs = null;
    private static final int defaultIntentFlags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
    private Context context;
    /**
     * Shared-preferences file and key that hold the JSON list of page configs.
     */
    private static final String offlinePrefsName = "h5offline";
    private static final String pageConfigsKey = "list_page_configs";

    private PhWebStarter(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /**
     * An empty or null url is accepted here, but `open` then returns without doing anything.
     */
    public static PhWebStarter create(Context context, String url) {
        return new PhWebStarter(context, url);
    }


    /**
     * NEW_TASK is required when the context is not an Activity. This replaces the default flags,
     * so CLEAR_TOP is dropped.
     */
    public PhWebStarter setNewTaskFlags() {
        intentFlags = Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK;
        return this;
    }

    /**
     * Passing -1 makes `buildIntent` skip `setFlags`, so the intent carries no flags.
     */
    public PhWebStarter setFlags(int intentFlags) {
        this.intentFlags = intentFlags;
        return this;
    }

    /**
     * Shares `loadingType` with `setLoadingUrlWithType`, so whichever is called last decides the
     * type.
     */
    public PhWebStarter setLoadingResource(int res, HMLoadingLayout.Type type) {
        this.loadingResourceId = res;
        this.loadingType = type;
        return this;
    }

    public PhWebStarter setStatusBar(int color, boolean fontDarkMode) {
        this.statusBarColor = color;
        this.statusBarDarkFont = fontDarkMode;
        return this;
    }

    /**
     * Writes a static field on `WebFragment`, so it applies to every page opened afterwards until
     * replaced, not only to this starter.
     */
    public PhWebStarter setPageCallback(WebPageCallback webPageCallback) {
        WebFragment.webPageCallback = webPageCallback;
        return this;
    }

    public PhWebStarter setTitle(String title) {
        this.title = title;
        return this;
    }

    public PhWebStarter setLoadingUrlWithType(String loadingUrl, HMLoadingLayout.Type type) {
        this.loadingUrl = loadingUrl;
        this.loadingType = type;
        return this;
    }

    public PhWebStarter putHeader(String key, String value) {
        this.headers.put(key, value);
        return this;
    }

    public PhWebStarter putHeaders(HashMap<String,String> headerMap)
    {
        this.headers.putAll(headerMap);
        return this;
    }

    public PhWebStarter setShowTopbar(boolean showTopbar) {
        this.showTopbar = showTopbar;
        return this;
    }

    /**
     * Returns before tracking when url is empty. The remote flag defaults to true, so login
     * checking is on unless config explicitly returns false, and `Boolean.TRUE.equals` treats a
     * null result as false. In login mode the launch happens only when `urlCheckLogin` invokes the
     * callback.
     */
    public void open(int requestCode, ActivityResultCallback callback, Bundle extras) {
        if (TextUtils.isEmpty(url)) return;
        boolean isLoginMode = Boolean.TRUE.equals(ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform").getBoolean("url_login_ab", Boolean.valueOf(true)));
        PublicUtilKt.trackUrlClick(url, isLoginMode);

        if (!isLoginMode) {
            startInternal(requestCode, callback, extras);
        }else{
            PublicUtilKt.urlCheckLogin(url, context, new Function1<String, Unit>() {
                @Override
                public Unit invoke(String s) {
                    startInternal(requestCode, callback, extras);
                    return null;
                }
            });
        }
    }

    /**
     * Order matters: the BiFrost check, then page-config matching, then routing, so the matched
     * config's values are in the fields before any intent is built.
     */
    private void startInternal(int requestCode, ActivityResultCallback callback, Bundle extras) {
        Bundle bundle = buildBundle();
        if (extras != null) bundle.putAll(extras);
        // When BiFrost reports the URL as its own, it has taken the launch, and nothing below
        // runs.
        if (BiFrostServiceManager.getBiFrostService().isBifrostUrl(context, url, requestCode, callback, extras)) return;
        Logger.debugTagged("H5Offline", "PhWebStart.start() url=" + url);
        try {
            if (context != null) {
                // Parsed once from shared preferences; later launches by the same starter reuse
                // the list.
                if (pageConfigs == null) {
                    //读取并缓存web离线配置
                    SharedPreferences sharedPreferences = context.getSharedPreferences(offlinePrefsName, Context.MODE_PRIVATE);
                    String configString = sharedPreferences.getString(pageConfigsKey, "");
                    pageConfigs = GsonUtils.fromJson(configString, new TypeToken<List<PageConfig>>() {
                    }.getType());
                }
                if (pageConfigs != null) {
                    for (PageConfig pageConfig : pageConfigs) {
                        if (url.contains(pageConfig.getPageUrl()) && url.split("\\?")[0].equals(pageConfig.getPageUrl().split("\\?")[0])) {
                                applyConfig(pageConfig);
                            break;
                        }
                    }
                }else{
                    Logger.errorTagged("H5Offline", "pageConfigs is null");
                }
            }
        }catch (Exception e){
            Logger.warnTaggedWithThrowable("H5Offline","",e);
        }

        // 创建跳转 task
        HelloUriRequest helloUriRequest = HelloRouter.createUriRequest(context, url)
                .setCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onSuccess(HelloUriRequest request) {

                    }

                    @Override
                    public void onError(HelloUriRequest request, int resultCode) {
                        try {
                            Uri uri = Uri.parse(url);
                            if (DeepLinkHelper.INSTANCE.isSupportedScheme(uri.getScheme())) {
                                Intent intent = buildIntent();
                                if (extras != null) intent.putExtras(extras);
                                // A result is requested only when requestCode is non-zero, a
                                // callback was given and the context is an Activity. The result
                                // then arrives in that Activity's `onActivityResult`.
                                if(requestCode != 0 && callback != null && context instanceof Activity)
                                {
                                    ((Activity) context).startActivityForResult(intent,requestCode);
                                }else{
                                    context.startActivity(intent);
                                }
                            }
                        } catch (Exception e) {
                            // Exceptions are printed and swallowed, for example `startActivity`
                            // from a non-Activity context without NEW_TASK.
                            e.printStackTrace();
                        }
                    }
                });
// 跳转
        helloUriRequest.start();
    }

    /**
     * Reads the fields at call time, so after `applyConfig` it carries the matched config's
     * values. The url is passed through `ensureHttpsScheme`, and title and headers are omitted
     * when empty so the receiver sees them as absent.
     */
    private Bundle buildBundle(){
        Bundle bundle = new Bundle();
        bundle.putString(urlKey, DeepLinkHelper.INSTANCE.ensureHttpsScheme(url));
        bundle.putBoolean(showProgressViewKey, showProgressView);
        bundle.putBoolean(showTopbarKey, showTopbar);
        bundle.putInt(statusBarColorKey, statusBarColor);
        bundle.putBoolean(statusBarDarkFontKey, statusBarDarkFont);
        bundle.putString(needLoadingUrlKey, loadingUrl);
        bundle.putInt(needLoadingResourceKey, loadingResourceId);
        bundle.putSerializable(needLoadingTypeKey, loadingType);
        bundle.putBoolean(useOfflineKey,offlinePkgOpen);
        bundle.putBoolean(containerReuseOpenKey,containerReuseOpen);
        bundle.putBoolean(resourceOptimizeOpenKey,resourceOptimizeOpen);
        bundle.putString(preRequestConfigKey,preRequestConfig);


        //标题不为空时才传入
        if (!TextUtils.isEmpty(title)) {
            bundle.putString(titleKey, title);
        }
        if(headers != null && !headers.isEmpty())
        {
            bundle.putSerializable("header", headers);
        }
        return bundle;
    }

    /**
     * requestCode 0 means the fallback path always uses plain `startActivity`.
     */
    public void start() {
        open(0, null,null);
    }

    /**
     * Can be called directly, but page-config values appear only if `startInternal` already
     * applied a match on this instance.
     */
    public Intent buildIntent() {
        Intent intent = new Intent();
        intent.setClass(context, PhAgencyActivity.class);
        if (intentFlags != -1) intent.setFlags(intentFlags);
        intent.putExtras(buildBundle());
        return intent;
    }

    public PhWebStarter setLoadingUrl(String loadingUrl) {
        this.loadingUrl = loadingUrl;
        return this;
    }

    public PhWebStarter setShowProgressView(boolean showProgressView) {
        this.showProgressView = showProgressView;
        return this;
    }

    public PhWebStarter setOfflinePkgOpen(boolean value){
        this.offlinePkgOpen = value;
        return this;
    }

    /**
     * Overwrites fields set by callers, including `loadingUrl` from `setLoadingUrl`, even when the
     * config's value is null.
     */
    private void applyConfig(PageConfig config) {
        Logger.debugTagged("H5Offline_PHWEB","employConfig" + GsonUtils.toJson(config));
        this.offlinePkgOpen = config.isOfflinePkgOpen();
        this.resourceOptimizeOpen = config.isResourceOptimizeOpen();
        this.containerReuseOpen = config.isContainerReuseOpen();
        this.loadingUrl = config.getPageLoadingResource();
        this.preRequestConfig = GsonUtils.toJson(config.getPageRequestList());
    }
}
