/*
 * Hosts one H5 page in a web view and connects it to the engine. The constructor requires the node
 * to be an H5Page. It creates the platform web view through WebViewFactory, wraps it in an
 * H5WebView, and builds the adapter, JS bridge, back-behavior handler and exit handler. It may
 * also set the polyfill-worker flag on the shared start bundle, which the DSL fallback check then
 * reads. init() must run before any load: it configures file access, the user agent, downloads,
 * the chrome and view clients, and the touch and long-click listeners. load() lets
 * ShouldLoadUrlPoint extensions veto a start URL, and internalLoadUrl then picks POST, GET with
 * Referer, or plain GET. destroy() releases everything and nulls the fields.
 */
package com.alipay.mobile.nebulax.engine.webview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Flag;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.nebula.data.H5Trace;
import com.alipay.mobile.nebula.dev.H5BugmeIdGenerator;
import com.alipay.mobile.nebula.dev.H5DevConfig;
import com.alipay.mobile.nebula.log.H5MainLinkMonitor;
import com.alipay.mobile.nebula.provider.H5AllowFileAccessProvider;
import com.alipay.mobile.nebula.provider.H5UrlDownloadProvider;
import com.alipay.mobile.nebula.tinypermission.H5ApiManager;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.APDownloadListener;
import com.alipay.mobile.nebula.webview.APHitTestResult;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.H5ScrollChangedCallback;
import com.alipay.mobile.nebula.webview.WebViewType;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.util.NebulaUtil;
import com.alipay.mobile.nebulacore.web.H5ScriptLoader;
import com.alipay.mobile.nebulacore.web.H5WebView;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.adapter.NXH5PageAdapter;
import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext;
import com.alipay.mobile.nebulax.engine.api.bridge.model.InternalProcessor;
import com.alipay.mobile.nebulax.engine.api.extensions.url.ShouldLoadUrlPoint;
import com.alipay.mobile.nebulax.engine.api.model.CreateParams;
import com.alipay.mobile.nebulax.engine.api.model.ExitCallback;
import com.alipay.mobile.nebulax.engine.api.model.GoBackCallback;
import com.alipay.mobile.nebulax.engine.api.model.InitParams;
import com.alipay.mobile.nebulax.engine.api.model.LoadParams;
import com.alipay.mobile.nebulax.engine.api.model.ScrollChangedCallback;
import com.alipay.mobile.nebulax.engine.api.worker.WorkerProxy;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;
import com.alipay.mobile.nebulax.kernel.extension.resolver.ResultResolver;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.alipay.mobile.nebulax.engine.common.env.EngineEnvironment;
import com.alipay.mobile.nebulax.engine.common.view.BaseNXView;
import com.alipay.mobile.nebulax.engine.webview.WebViewEngineProxy;
import com.alipay.mobile.nebulax.engine.webview.bridge.NXBridgeImpl;
import com.alipay.mobile.nebulax.engine.webview.adapter.H5WebViewAdapter;
import com.alipay.mobile.nebulax.engine.webview.adapter.WebViewAdapterListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebViewNXView extends BaseNXView implements NXH5PageAdapter, InternalProcessor {

    /**
     * Created in the constructor as an NXBridgeImpl; the back-behavior handler receives it cast to
     * that type, so a subclass that replaces it must keep that type before the handler is built.
     */
    protected NXBridge nxBridge;
    private H5WebView webView;
    private String TAG = "NebulaXEngine.NXWebView";
    /**
     * Both clients stay null until init() runs, so getChromeClient() returns null before init and
     * again after destroy().
     */
    private NXWebViewClient webViewClient;
    private NXChromeClient chromeClient;
    private NXBackBehaviorHandler backBehaviorHandler;//用户设置的backBehavior
    private NXExitHandler exitHandler;
    private H5ScriptLoader scriptLoader;
    private H5Page page;
    private PageHelper pageHelper;
    private H5WebViewAdapter adapter;
    private CreateParams createParams;
    /**
     * Copied from CreateParams and handed to the page helper, the factory and both clients, so all
     * of them agree on whether the view is embedded.
     */
    private boolean useForEmbed = false;
    private WebViewEngineProxy webViewEngineProxy;
    /**
     * Only stored and returned here; callers outside this class decide what the flag means.
     */
    private boolean shouldResumeWebView = false;

    public WebViewNXView(WebViewEngineProxy engine, Activity activity, Node node, InitParams initParams, CreateParams createParams) {
        super(engine, activity, node, initParams);
        this.createParams = createParams;
        if (!(node instanceof H5Page)) {
            NXLogger.e(TAG, "NXWebView construct params  node is not a H5Page");
            throw new IllegalArgumentException("node must is  H5Page Node");
        }
        this.webViewEngineProxy = engine;
        this.useForEmbed = createParams.useForEmbed;
        this.page = (H5Page) node;
        // This is the same Bundle as initParams.startParams, so any value written to it below is
        // seen by later reads such as checkDslFallback, buildLoadObject and internalLoadUrl.
        Bundle startBundle = initParams.startParams;

        //为了兼容 bizType 概念，优先bizType,然后是publicId,然后是appId
        String webViewFactoryType = getBizType(startBundle);
        // Only bizType goes into the page bundle passed to H5WebView; the full start bundle is
        // passed separately to the factory.
        Bundle pageBundle = new Bundle();
        pageBundle.putString("bizType", webViewFactoryType);

        //create webview
        APWebView apWebView = WebViewFactory.getInstance().createWebView(webViewFactoryType, activity, startBundle, createParams.useForEmbed);
        this.pageHelper = new PageHelper(page, createParams.useForEmbed);

        this.webView = new H5WebView(activity, page, pageBundle, apWebView, pageHelper);
        adapter = new H5WebViewAdapter(this, webView, pageHelper);

        // 如果开关打开，小程序app走默认WebWorker 
        boolean mustUSWW = EngineEnvironment.isDebug() ? H5DevConfig.getBooleanConfig("h5_force_v8worker", Boolean.parseBoolean("false")) : false;
        // Turns on the polyfill worker either when forced by the debug config, or for a tiny app
        // on the system built-in WebView that has not already enabled it. Either way it takes
        // effect only when an H5ApiManager provider exists and reports web-worker support.
        if (mustUSWW
                // 或者如果默认拿到的是系统自带WebView，如果是小程序，则打开WebWorkers降级开关
                || (webView.getType() == WebViewType.SYSTEM_BUILD_IN && startBundle.getBoolean("isTinyApp") && !"true".equalsIgnoreCase(startBundle.getString("enablePolyfillWorker")))) {
            H5ApiManager h5ApiManager = H5Utils.getProvider(H5ApiManager.class.getName());
            if (h5ApiManager != null && h5ApiManager.isWebWorkerSupported()) {
                startBundle.putString("enablePolyfillWorker", "true");
                H5Log.d(TAG, "degradeToSystemWebView...switch is supported");
            }
        }

        NXLogger.d(TAG, "NXWebView constructed ");

        this.scriptLoader = new H5ScriptLoader(page, webView);
        nxBridge = new NXBridgeImpl(node, page, webView);
        // Must come after nxBridge is assigned, because the handler is given the bridge instance.
        backBehaviorHandler = new NXBackBehaviorHandler(this, (NXBridgeImpl) nxBridge);
        String behavior = H5Utils.getString(page.getParams(), "backBehavior");
        backBehaviorHandler.setBehavior(behavior);

        exitHandler = new NXExitHandler(webView, startBundle, nxBridge, page);
        // Runs last because it reads the enablePolyfillWorker value that may have been written
        // above. A tiny app whose provider supports workers therefore skips the fallback even on
        // the system WebView.
        checkDslFallback(initParams, apWebView);
    }

    /**
     * Builds the object handed to ShouldLoadUrlPoint; load() reads url and Referer back from it
     * afterwards. requestPreAuth and publicId are always present, and Referer only when the start
     * bundle has that key.
     */
    private JSONObject buildLoadObject(String loadUrl) {
        JSONObject params = new JSONObject();
        params.put("url", loadUrl);
        params.put("requestPreAuth", H5Utils.getBoolean(initParams.startParams, "requestPreAuth", false));
        if (initParams.startParams.containsKey("Referer")) {
            params.put("Referer", H5Utils.getString(initParams.startParams, "Referer"));
        }

        params.put("publicId", H5Utils.getString(initParams.startParams, "publicId", ""));
        //第一次加载,传递这些参数
        if (TextUtils.isEmpty(webView.getUrl())) {
            params.put("appId", H5Utils.getString(initParams.startParams, "appId"));
            String preSSOLogin = H5Utils.getString(initParams.startParams, "preSSOLogin");
            String preSSOLoginBindingPage = H5Utils.getString(initParams.startParams, "preSSOLoginBindingPage");
            String preSSOLoginUrl = H5Utils.getString(initParams.startParams, "preSSOLoginUrl");
            params.put("ps", preSSOLogin);
            params.put("psb", preSSOLoginBindingPage);
            params.put("psu", preSSOLoginUrl);
            params.put("start_up_url", true);
        }
        return params;
    }

    /**
     * Falls back in order bizType, publicId, appId, moving on only when the previous value is
     * empty. For example, bizType "" and publicId "p1" give "p1", and appId is never read.
     */
    private String getBizType(Bundle bundle) {
        String bizType = H5Utils.getString(bundle, "bizType", "");
        if (TextUtils.isEmpty(bizType)) {
            bizType = H5Utils.getString(bundle, "publicId", "");
        }
        if (TextUtils.isEmpty(bizType)) {
            bizType = H5Utils.getString(bundle, "appId");
        }
        return bizType;
    }

    /**
     * Records the time of every touch-down in the global H5Flag.lastTouchTime. The touch listener
     * returns false, so the web view still receives and handles every event.
     */
    private void setupTouchListener(Activity activity, H5WebView h5WebView) {
        final GestureDetector gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                H5Flag.lastTouchTime = System.currentTimeMillis();
                H5Log.d(TAG, "onDown " + H5Flag.lastTouchTime);
                return super.onDown(e);
            }
        });
        h5WebView.getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                return false;
            }
        });

    }

    /**
     * A null pageData is ignored. Otherwise it sends an h5PageAbnormal event with errorType
     * errorRender, but only when NebulaUtil says blank-screen logging is enabled for this app id.
     */
    private void checkBlankScreen(H5PageData pageData) {
        if (pageData == null) {
            return;
        }
        if (NebulaUtil.isLogBlankScreen(pageData.getAppId())) {
            JSONObject param = new JSONObject();
            param.put("errorType", "errorRender");
            param.put("errorCode", -600001);
            H5Log.d(TAG, "send page abnormal event : " + param);
            sendEvent("h5PageAbnormal", param);
        }
    }

    /**
     * Installed only when Nebula.enableLongClick(page) is true; see init().
     */
    private void setupLongClick(final H5WebView h5WebView) {
        h5WebView.getView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                NXLogger.d(TAG, "onLongClick");
                APHitTestResult testResult = h5WebView.getHitTestResult();
                // 5: 图片, 8: 带链接的图片
                boolean isMatch = testResult != null && (testResult.getType() == 5 || testResult.getType() == 8);
                if (isMatch) {
                    // An image hit with no URL returns false so the default long-click handling
                    // still runs.
                    if (TextUtils.isEmpty(testResult.getExtra())) return false;
                    try {
                        String imgUrl = testResult.getExtra();
                        H5Log.d(TAG, "imgUrl:" + imgUrl);
                        // The "http" prefix also admits https URLs; any other scheme is left to
                        // the default handling by returning false.
                        if (!imgUrl.startsWith("http")) {
                            return false;
                        }
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("imgUrl", imgUrl);
                        // The image URL reaches native code as an h5PageLongClick call through the
                        // bridge, tagged with this view and a generated legacy native id.
                        BridgeContext bridgeContext = new BridgeContext.Builder()
                                .node(node)
                                .name("h5PageLongClick")
                                .params(jsonObject)
                                .nebulaXView(WebViewNXView.this)
                                .generateLegacyNativeId()
                                .build();
                        nxBridge.sendToNative(bridgeContext);
                    } catch (Exception e) {
                        H5Log.e(TAG, "getExtras Exception", e);
                    }
                    // Once a matching http image is found, the long click is consumed, even when
                    // building or sending the bridge call threw.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Runs when the global Nebula.isDSL flag is set, the created view is the system built-in
     * WebView, and the polyfill worker is not enabled. It then clears that global flag for the
     * whole process, sends the fail-dialog event and runs the blank-screen check.
     */
    private void checkDslFallback(InitParams initParams, APWebView apWebView) {
        boolean loadAllowed = "true".equalsIgnoreCase(H5Utils.getString(initParams.startParams, "enablePolyfillWorker", "false"));
        if (Nebula.isDSL && apWebView.getType() == WebViewType.SYSTEM_BUILD_IN && !loadAllowed) {
            Nebula.isDSL = false;
            sendEvent("showUCFailDialog", null);
            checkBlankScreen(page.getPageData());
        }
    }

    /**
     * Decides the allowAccessFile flag given to webView.init(). Only file: URLs qualify. Paths
     * holding "..", a backslash or "%" are refused before any prefix check, so encoded or
     * parent-relative forms never reach the asset or storage tests.
     */
    private boolean canAllowFileAccess(Bundle startParams) {
        String url = H5Utils.getString(startParams, "url");
        Uri uri = H5UrlHelper.parseUrl(url);
        if (uri == null) return false;
        if (!"file".equals(uri.getScheme())) return false;
        String path = uri.getPath();
        H5Log.d(TAG, "uri path : " + path);
        if (TextUtils.isEmpty(path)) return false;
        if (path.contains("..")) return false;
        if (path.contains("\\")) return false;
        if (path.contains("%")) return false;
        //android_asset
        if (path.startsWith("/android_asset") || path.startsWith("/android_res")) {
            return true;
        }
        //允许内部存储的文件访问
        H5AllowFileAccessProvider provider = H5Utils.getProvider(H5AllowFileAccessProvider.class.getName());
        // A registered provider decides alone and gets the full URL rather than the path; the
        // files-directory check below runs only when no provider exists.
        if (provider != null) {
            return provider.allowFileAccess(url);
        } else {
            try {
                Context context = H5Utils.getContext();
                String fileDir = context.getFilesDir().getAbsolutePath();
                H5Log.d(TAG, "fileDir : " + fileDir);
                // The app files directory is stripped and the rest is checked. For example, with
                // files dir D, the path D/web/a.html gives the checkPath /web/a.html for
                // NebulaUtil.enableAllowFileAccess.
                if (path.startsWith(fileDir)) {
                    String checkPath = path.substring(fileDir.length());
                    H5Log.d(TAG, "checkPath : " + checkPath);
                    boolean b = NebulaUtil.enableAllowFileAccess(checkPath);
                    return b;
                } else {
                    return false;
                }
            } catch (Throwable e) {
                H5Log.e(TAG, e);
                return false;
            }
        }
    }

    /**
     * Appends the NebulaX marker to whatever agent string the settings already hold. Each call
     * appends again, so it is called once, from init().
     */
    private void appendUserAgent() {
        String userAgent = webView.getSettings().getUserAgentString() + " NebulaX/1.0.0 ";
        webView.getSettings().setUserAgentString(userAgent);
    }

    private void setupDownloadListener() {
        webView.setDownloadListener(new APDownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // A registered H5UrlDownloadProvider takes over every download; without one the
                // URL is opened in an external browser.
                H5UrlDownloadProvider provider = H5Utils.getProvider(H5UrlDownloadProvider.class.getName());
                if (provider != null) {
                    //这里交给业务自己处理
                    provider.handleDownload(url, userAgent, contentDisposition, mimeType, contentLength, page);

                } else {
                    //外部浏览器打开下载
                    Nebula.openInBrowser(page, url, null);
                }
            }
        });
    }


    public H5WebView getWebView() {
        return this.webView;
    }

    public void setBackBehaviorType(int backBehaviorType) {
        this.backBehaviorHandler.setType(backBehaviorType);
    }

    /**
     * Used by both load() and forceLoad(). An empty URL is logged and dropped. Debugging setup and
     * link monitoring run before any of the three load paths.
     */
    public void internalLoadUrl(String url, String referrer, Bundle startParams) {
        if (TextUtils.isEmpty(url)) {
            NXLogger.d(TAG, "internal load url null");
            return;
        }
        NXLogger.d(TAG, "internal load url,url=" + url);
        H5Trace.event("loadUrl", H5BugmeIdGenerator.getBugmeViewId(page), "url", url);

        Nebula.getH5BugMeManager().setWebViewDebugging(url, webView);

        H5MainLinkMonitor.triggerLoadUrlLink(page);

        //postUrl
        if (TextUtils.equals(H5Utils.getString(startParams, "openUrlMethod"), "POST")) {
            String params = H5Utils.getString(startParams, "openUrlPostParams");
            //不需要这些参数了
            if (startParams != null) {
                startParams.putString("openUrlMethod", "GET");
                startParams.putString("openUrlPostParams", "");
            }
            NXLogger.d(TAG, "postUrl   url=" + url);
            // getBytes() without a charset uses the platform default encoding for the POST body.
            webView.postUrl(url, params.getBytes());
            return;
        }

        // A non-empty referrer is sent as a Referer header; otherwise the URL loads with no extra
        // headers.
        if (!TextUtils.isEmpty(referrer)) {
            Map<String, String> additionalHttpHeaders = new HashMap<>();
            additionalHttpHeaders.put("Referer", referrer);
            NXLogger.d(TAG, "getUrl   url=" + url);
            webView.loadUrl(url, additionalHttpHeaders);
        } else {
            NXLogger.d(TAG, "getUrl   url=" + url);
            webView.loadUrl(url);
        }

    }


    public NXChromeClient getChromeClient() {
        return chromeClient;
    }

    public int getBackBehaviorType() {
        return backBehaviorHandler.getType();
    }

    @Override
    public void destroy() {
        NXLogger.d(TAG, "destroy nx view");
        if (engineProxy != null) {
            engineProxy.unregister(this);
            engineProxy = null;
        }

        if (webView != null) {
            webView.onRelease();
            webView = null;
        }
        this.adapter = null;
        this.nxBridge = null;
        this.exitHandler = null;
        this.backBehaviorHandler = null;
        if (webViewClient != null) {
            webViewClient.release();
            webViewClient = null;
        }
        if (chromeClient != null) {
            chromeClient.release();
            chromeClient = null;
        }
        this.pageHelper = null;
        scriptLoader = null;
        page = null;
    }

    @Override
    public void forceLoad(String url) {
        // Reuses the start bundle, so it skips the ShouldLoadUrlPoint check that load() runs and
        // never sends a Referer.
        internalLoadUrl(url, null, initParams.startParams);
    }

    @Override
    public Bitmap getCapture(int range) {
        if (webView == null) return null;
        // 1: CAPTURE_RANGE_DOCUMENT
        if (range == 1) {
            NXLogger.d(TAG, "getCapture CAPTURE_RANGE_DOCUMENT");
            try {
                Picture picture = webView.capturePicture();
                if (picture == null) {
                    return null;
                }
                Bitmap result = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
                picture.draw(new Canvas(result));
                return result;
            } catch (Throwable e) {
                NXLogger.e(TAG, "getCapture CAPTURE_RANGE_DOCUMENT exception!", e);
            }
        }
        NXLogger.d(TAG, "getCapture CAPTURE_RANGE_VIEWPORT");
        try {
            View captureView = webView.getView();
            captureView.setDrawingCacheEnabled(true);
            // The drawing cache is copied before it is disabled, because disabling it can free the
            // cached bitmap the caller would otherwise hold.
            Bitmap bmp = captureView.getDrawingCache().copy(captureView.getDrawingCache().getConfig(), false);
            captureView.setDrawingCacheEnabled(false);
            return bmp;
        } catch (Throwable e) {
            NXLogger.e(TAG, "getCapture CAPTURE_RANGE_VIEWPORT exception!", e);
        }
        return null;
    }

    @Override
    public Object getH5WebViewAdapter() {
        return this.adapter;
    }

    @Override
    public InternalProcessor getInternalProcessor() {
        // This view serves as its own InternalProcessor.
        return this;
    }

    @Override
    public Object getLegacyH5WebView() {
        return this.webView;
    }

    @Override
    public NXBridge getNebulaXBridge() {
        return this.nxBridge;
    }

    @Override
    public int getPageId() {
        return page.getPageId();
    }

    @Override
    public int getScrollY() {
        return webView.getScrollY();
    }

    @Override
    public View getView() {
        return webView.getView();
    }

    @Override
    public String getViewId() {
        // The view id is the page's web view id as a string, not the page id.
        return String.valueOf(page.getWebViewId());
    }

    @Override
    public void goBack(GoBackCallback goBackCallback) {
        backBehaviorHandler.goBack(goBackCallback);
    }


    @Override
    public void init() {
        NXLogger.d(TAG, "start init nxh5webview ");

        // The start URL decides file access once, before webView.init(); later loads do not
        // recompute it.
        boolean allowAccessFile = canAllowFileAccess(initParams.startParams);

        NXLogger.d(TAG, "allow webview access from file URL " + allowAccessFile);
        webView.init(allowAccessFile);
        this.appendUserAgent();
        this.setupDownloadListener();

        // create web chrome client
        chromeClient = new NXChromeClient(page, this, scriptLoader, useForEmbed);
        webView.setWebChromeClient(chromeClient);
        // create web view client
        webViewClient = new NXWebViewClient(page, this, scriptLoader, createParams.urlVisitListener, useForEmbed);
        adapter.setListener(new WebViewAdapterListener(webViewClient));
        webView.setWebViewClient(webViewClient);
        //touch
        setupTouchListener(activity, webView);
        if (Nebula.enableLongClick(page)) {
            setupLongClick(webView);
        }
    }

    @Override
    public void insertJS(String js) {
        // Does nothing unless Nebula.DEBUG is set. The script is also stored in the global
        // H5DevConfig.H5_LOAD_JS before being injected.
        if (!Nebula.DEBUG) return;
        if (!TextUtils.isEmpty(js)) {
            H5DevConfig.H5_LOAD_JS = js;
            scriptLoader.loadDynamicJs4Jsapi(webView, js);
        }
    }

    @Override
    public void internalDestroy() {
        NXLogger.d(TAG, "internalDestroy nx view ");
        if (webView != null) {
            webView.onRelease();
        }
    }

    @Override
    public boolean isH5View() {
        return true;
    }

    @Override
    public boolean isShouldResumeWebView() {
        return shouldResumeWebView;
    }

    @Override
    public void load(LoadParams loadParams) {
        NXLogger.d(TAG, "nxh5webview start load url,url=" + loadParams.url);
        H5MainLinkMonitor.triggerHandleUrlLink(page);
        H5Utils.handleTinyAppKeyEvent("main", "H5PageImpl.loadUrl()");

        JSONObject pageLoadObj = buildLoadObject(loadParams.url);
        // Every registered ShouldLoadUrlPoint extension is asked, and the resolver folds their
        // answers. With no answers the result is true. A null answer is skipped, and the first
        // Boolean.FALSE makes the whole result false. For example, [true, null, false] stops at
        // index 2 and blocks the load.
        ShouldLoadUrlPoint shouldLoad = (ShouldLoadUrlPoint) ExtensionPoint.as(ShouldLoadUrlPoint.class)
                .node(node)
                .defaultValue(true)
                .resolve(new ResultResolver() {
                    @Override
                    public Object resolve(List list) {
                        if (list != null && !list.isEmpty()) {
                            for (int i = 0; i < list.size(); i++) {
                                Boolean flag = (Boolean) list.get(i);
                                if (flag != null && !flag) {
                                    /**
                                     * 被拦截时在调试环境下加一个Toast提示。需要在UI线程上执行
                                     */
                                    if (EngineEnvironment.isDebug()) {
                                        // The debug toast is posted to the main thread because the
                                        // resolver may run on any thread.
                                        ExecutorUtils.runOnMain(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(EngineEnvironment.getContext(), "shouldLoad被拦截了!", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                    NXLogger.w(TAG, "shouldLoad false in index " + i + " !!!");
                                    return false;
                                }
                            }

                        }
                        return true;
                    }
                }).create();

        if (!shouldLoad.shouldLoad(pageLoadObj, loadParams.url)) {
            return;
        }
        // The URL and Referer are read back from the load object after the extensions ran, so an
        // extension that edits that object changes what is loaded.
        String url = H5Utils.getString(pageLoadObj, "url");
        String referer = pageLoadObj.getString("Referer");
        //load
        internalLoadUrl(url, referer, initParams.startParams);

    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void onPause() {
        // The pause and resume calls are guarded for API level 11 and up. A failure is logged
        // rather than allowed to break the host's lifecycle.
        if (webView != null && Build.VERSION.SDK_INT >= 11) {
            try {
                webView.onPause();
            } catch (Exception e) {
                NXLogger.e(TAG, "webview on pause exception", e);
            }
        }
    }

    @Override
    public void onResume() {
        if (webView != null && Build.VERSION.SDK_INT >= 11) {
            try {
                webView.onResume();
            } catch (Exception e) {
                NXLogger.e(TAG, "webview on resume exception", e);
            }
        }
    }

    @Override
    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void runExit(ExitCallback exitCallback) {
        exitHandler.exit(exitCallback);
    }

    @Override
    public boolean scriptbizLoadedAndBridgeLoaded() {
        // True only when the script loader exists and both its business script and bridge script
        // have loaded; after destroy() it is false.
        return scriptLoader != null && scriptLoader.bizLoaded && scriptLoader.bridgeLoaded;
    }

    @Override
    public void sendEvent(String s, JSONObject jsonObject) {
        //先走完fundation sendEvent
        if (interceptEvent(s, jsonObject)) return;//拦截掉，不需要发送了
        //当前的instance::sendEvent
        Nebula.getDispatcher().sendEvent(s, jsonObject, page);
    }

    @Override
    public void setBackBehavior(String behavior) {
        backBehaviorHandler.setBehavior(behavior);
    }

    @Override
    public void setScrollChangedCallback(final ScrollChangedCallback callback) {
        // Adapts the engine callback to the web view's scroll interface; each call replaces the
        // previous listener.
        webView.setOnScrollChangedCallback(new H5ScrollChangedCallback() {
            @Override
            public void onScroll(int x, int y) {
                callback.onScroll(x, y);
            }
        });
    }

    @Override
    public void setShouldResumeWebView(boolean shouldResumeWebView) {
        this.shouldResumeWebView = shouldResumeWebView;
    }

    @Override
    public void setTextSize(int fontScale) {
        // -1 leaves the web view's text size unchanged but is still stored. For example,
        // setTextSize(-1) writes "-1" under h5_font_size in the session scenario data when that
        // chain is non-null.
        if (fontScale != -1) {
            webView.setTextSize(fontScale);
        }
        if (page != null && page.getSession() != null && page.getSession().getScenario() != null && page.getSession()
                .getScenario().getData() != null) {
            page.getSession().getScenario().getData().set("h5_font_size", "" + fontScale);
        }
    }

    @Override
    public void setViewParams(String key, String data) {
        scriptLoader.setParamsToWebPage(key, data);
    }

    @Override
    public void setWorkerProxy(WorkerProxy workerProxy) {
        // The worker proxy always goes to the engine proxy. Its id is recorded on the session as
        // the service worker id only when both the page and the session exist.
        webViewEngineProxy.setWorkerProxy(workerProxy);
        if (page != null) {
            H5Session session = page.getSession();
            if (session != null) {
                session.setServiceWorkerID(workerProxy.getWorkerId());
            }
            H5Log.d(TAG, "legacy success setServiceWorkerID " + workerProxy.getWorkerId());
        }
    }

    @Override
    public void showErrorView(View errorView) {
    }

    @Override
    public void stopLoading() {
        if (webView != null) {
            webView.stopLoading();
        }
    }


}
