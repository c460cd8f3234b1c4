/*
 * Decides, for each URL a page is about to load, whether to let it through or stop it. shouldLoad
 * runs a fixed sequence of checks: a veto by an external TinyAppUrlInterceptProxy, a bypass for
 * flash apps, a pass for tel, mailto, sms and geo schemes, a permission check for tiny apps, and a
 * block on .doc/.docx paths. Every block calls the Interruptor before returning
 * LoadResult.intercept(), and passes leave it untouched. setNode and setInterruptor must both be
 * called before shouldLoad, because the page reference and the interruptor are used without null
 * checks.
 */
package com.mpaas.mriver.integration.extensions;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.api.scheduler.Interruptable;
import com.alibaba.ariver.kernel.api.scheduler.Interruptor;
import com.alibaba.ariver.kernel.api.security.ApiPermissionCheckResult;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.engine.extensions.url.ShouldLoadUrlPoint;
import com.mpaas.mriver.integration.proxy.TinyAppUrlInterceptProxy;
import com.mpaas.mriver.integration.tracker.MiniAppTracker;
import com.mpaas.mriver.integration.utils.AppInfoUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于控制页面load的行为，包括小程序的url拦截，tel/mailto/sms/geo开头的协议直接放行等
 */
public class TinyAppUrlIntercepExtension implements NodeAware<Page>, Interruptable, ShouldLoadUrlPoint {

    private static final String TAG = "TinyAppUrlIntercepExtension";

    /**
     * Held weakly so this extension does not keep a closed page alive; shouldLoad treats a cleared
     * reference as a reason to block.
     */
    private WeakReference<Page> weakReference;
    private Interruptor interruptor;

    private static final String IGNORE_EMBED_WEBVIEW_DOMAIN_VERIFY = "ignoreWebViewDomainCheck";
    private static final String WEB_VIEW_FROM_PLUGIN = "MINI-PROGRAM-WEB-VIEW-PLUGIN-TAG";
    private static final int RESTRICTED_ERROR_CODE = 1201;

    /**
     * Schemes are matched exactly and case-sensitively by List.contains, so "tel" passes but "TEL"
     * goes on to the later checks.
     */
    private static final List<String> WHITE_LIST = new ArrayList<>();

    static {
        WHITE_LIST.add("tel");
        WHITE_LIST.add("mailto");
        WHITE_LIST.add("sms");
        WHITE_LIST.add("geo");
    }

    @Override
    public Class<Page> getNodeType() {
        return Page.class;
    }

    @Override
    public void setNode(WeakReference<Page> weakReference) {
        this.weakReference = weakReference;
    }

    @Override
    public void setInterruptor(Interruptor interruptor) {
        this.interruptor = interruptor;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    /**
     * url加载时的判断
     */
    @Override
    public LoadResult shouldLoad(JSONObject startParams, String url, final LoadType type) {
        // Fetched up front but used only by the .doc/.docx check near the end.
        RVConfigService service = RVProxy.get(RVConfigService.class);
        final Page page = weakReference.get();
        // A missing page or app blocks the load outright.
        if (page == null || page.getApp() == null) {
            RVLogger.d(TAG, "interrupt for page == null!! " + page);
            interruptor.interrupt();
            return LoadResult.intercept();
        }
        TinyAppUrlInterceptProxy urlAdapter = RVProxy.get(TinyAppUrlInterceptProxy.class);
        //总是先让小程序的外部提供者进行拦截，返回true拒绝加载
        if (urlAdapter != null && urlAdapter.intercept(startParams, url, type.ordinal(), page)) {
            interruptor.interrupt();
            return LoadResult.intercept();
        }

        //flash小程序不鉴权
        if (AppInfoUtils.isFlashTinyApp(page.getStartParams())) {
            RVLogger.d(TAG, "interrupt for page == null!! " + page);
            return null;
        }
        App app = page.getApp();
        if (app == null) {
            RVLogger.d(TAG, "app == null!! " + page);
            return null;
        }
        try {
            // A URL that cannot be parsed is blocked rather than loaded unchecked.
            Uri uri = UrlUtils.parseUrl(url);
            if (uri == null) {
                RVLogger.d(TAG, "load url intercepted for failed to parse url.");
                interruptor.interrupt();
                return LoadResult.intercept();
            }
            final String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = uri.getPath();

            // Null schemes are excluded before the lookup, so scheme-less URLs fall through to the
            // checks below.
            if (scheme != null && WHITE_LIST.contains(scheme)) {
                return LoadResult.pass();
            }
            RVLogger.d(TAG, "url " + url + " scheme " + scheme + " host " + host);

            AuthenticationProxy authenticationProxy = RVProxy.get(AuthenticationProxy.class);
            String appId = BundleUtils.getString(page.getStartParams(), "appId");

            // Only tiny apps get the permission check; other apps go straight to the document
            // rule.
            if (app.isTinyApp()) {
                ApiPermissionCheckResult intercept = null;
                // 在第一次鉴权中检查是否有模型，有模型才进行接下来的检查步骤，这里不然可以命中拦截条件，但是其实并不会拦截
                if (authenticationProxy.hasPermissionModel(appId, page)) {
                    // 对于内嵌的webview的逻辑
                    if (page.isUseForEmbed()) {
                        boolean ignoreWebViewDomainCheck = BundleUtils.getBoolean(page.getStartParams(), IGNORE_EMBED_WEBVIEW_DOMAIN_VERIFY, false);
                        boolean appIsFromDeveloper = AppInfoScene.isDevSource(page.getStartParams());
                        boolean forceUseSSL = "YES".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfig("miniapp_force_ssl", ""));

                        // 当前小程序是开发者的小程序，且该开关打开，则直接放行
                        if (ignoreWebViewDomainCheck && appIsFromDeveloper) {
                            intercept = ApiPermissionCheckResult.ALLOW;
                        } else if (TextUtils.equals(scheme, "http") && forceUseSSL) {
                            RVLogger.d(TAG, "shouldLoad intercept by isForceUseSSL: " + url);
                            intercept = ApiPermissionCheckResult.DENY_N22205;
                        } else {
                            // 以上都不满足的情况下，webview组件插件接入的H5走该逻辑
                            boolean fromPluginWebView = BundleUtils.getBoolean(page.getStartParams(), WEB_VIEW_FROM_PLUGIN, false);
                            if (fromPluginWebView) {
                                RVLogger.d(TAG, "shouldLoad fromPluginWebView enable!");
                                intercept = ApiPermissionCheckResult.ALLOW;
                            }
                        }
                    }
                    // 如果以上逻辑都不满足，则走原有的拦截模式
                    if (intercept == null) {
                        intercept = authenticationProxy.interceptUrlForTiny(url, appId, page, false);
                    }
                }
                // Every result other than null, IGNORE or ALLOW counts as a denial: it is reported
                // to MiniAppTracker and EventTracker, and then the load is blocked.
                if (intercept != null && intercept != ApiPermissionCheckResult.IGNORE && intercept != ApiPermissionCheckResult.ALLOW) {
                    Map<String, String> args = new HashMap<>();
                    args.put("interceptUrl", url);
                    args.put("url", url);
                    args.put("page", page.getPageURI());
                    MiniAppTracker.logEvent("MINI_AL_NETWORK_PERMISSON_ERROR", args, app.getAppId(), app.getAppVersion());

                    Map<String, Object> extra = new HashMap<>();
                    // The result's signature identifies which denial applied; the timestamp is
                    // elapsedRealtime, which counts time since boot rather than wall-clock time.
                    extra.put("code", intercept.getSignature());
                    extra.put("ts", SystemClock.elapsedRealtime());
                    extra.put("url", url);
                    RVProxy.get(EventTracker.class).interceptLoad(page,"pageUnauthorized", extra);
                    RVLogger.d(TAG, "interceptUrlForTiny\t" + url);
                    interruptor.interrupt();
                    return LoadResult.intercept();
                }
            }

            //doc/docx文件不在页面内加载，直接拦截
            if (page != null && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(path)
                    && (path.toLowerCase().endsWith(".docx") || path.toLowerCase().endsWith(".doc")) &&
                    !("no".equalsIgnoreCase(service.getConfigWithProcessCache("h5_open_doc", "")))) {
                RVLogger.d(TAG, "openInBrowser \t" + url);
                interruptor.interrupt();
                return LoadResult.intercept();
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "shouldLoad exception!", e);
            if (app.isTinyApp()) {
                interruptor.interrupt();
                return LoadResult.intercept();
            }
            return LoadResult.pass();
        }
        return LoadResult.pass();
    }

    /**
     * Returns true only when the h5_mainPageError_useUnifiedErrorPage config object exists and its
     * "enable" field is "yes", ignoring case.
     */
    private boolean useNewUrlHeader() {
        //新的异常公共页的逻辑
        JSONObject newErrorWebPage = RVProxy.get(RVConfigService.class).getConfigJSONObject("h5_mainPageError_useUnifiedErrorPage");
        return (newErrorWebPage != null && "yes".equalsIgnoreCase(newErrorWebPage.getString("enable")));
    }

    /**
     * Iframe loads return at once; any other load is posted to the main thread with forceLoad set.
     */
    private void forceLoadUrl(final Page page, String url, boolean isIframe) {
        if (isIframe) {
            RVLogger.d(TAG, " iframe load url not trigger page load");
            return;
        }
        final String tempUrl = url;

        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                // Checked when the task runs rather than when it is posted, because the page may
                // exit or lose its render in between.
                if (!page.isExited() && page.getRender() != null) {
                    LoadParams loadParams = new LoadParams();
                    loadParams.forceLoad = true;
                    loadParams.url = tempUrl;
                    page.getRender().load(loadParams);
                }
            }
        });
    }


}
