/*
 * Hosts a Cube page inside a FrameLayout as the engine view for an H5Page node. The constructor
 * wires a legacy WebView adapter, a Cube bridge, and navigation and exit handlers. It then creates
 * the Cube page from the CKApp, calls onCreate, and adds it to the container. load later picks one
 * of two paths: a single-view page gets its app JS fetched by task id on a background executor,
 * while any other page is bound to the URL and loaded directly. Lifecycle, scroll and capture
 * calls forward to the Cube view until destroy clears it, and several WebView-style operations do
 * nothing here.
 */
package com.alipay.mobile.nebulax.engine.cube.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.adapter.NXH5PageAdapter;
import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.api.bridge.model.InternalProcessor;
import com.alipay.mobile.nebulax.engine.api.extensions.cube.CubeSPALoadFinishPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.cube.CubeSPALoadResult;
import com.alipay.mobile.nebulax.engine.api.extensions.cube.CubeSpaParseErrorPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.PageLoadErrorPoint;
import com.alipay.mobile.nebulax.engine.api.model.ExitCallback;
import com.alipay.mobile.nebulax.engine.api.model.GoBackCallback;
import com.alipay.mobile.nebulax.engine.api.model.InitParams;
import com.alipay.mobile.nebulax.engine.api.model.LoadParams;
import com.alipay.mobile.nebulax.engine.api.model.ScrollChangedCallback;
import com.alipay.mobile.nebulax.engine.api.worker.WorkerProxy;
import com.alipay.mobile.nebulax.engine.common.view.BaseNXView;
import com.alipay.mobile.nebulax.engine.common.view.NavigationMode;
import com.alipay.mobile.nebulax.engine.cube.CubeEngine;
import com.alipay.mobile.nebulax.engine.cube.bridge.CubeNXBridge;
import com.alipay.mobile.nebulax.engine.cube.legacy.LegacyCubeH5WebViewAdapter;
import com.alipay.mobile.nebulax.engine.cube.legacy.LegacyCubeWebViewClient;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.alipay.mobile.nebulax.kernel.track.EventTracker;
import com.alipay.mobile.nebulax.kernel.track.TrackId;
import com.antfin.cube.cubecore.api.CKApp;
import com.antfin.cube.cubecore.api.CKSingleView;
import com.antfin.cube.cubecore.api.CKTools;
import com.antfin.cube.cubecore.api.CKView;

public class NXCubeView extends BaseNXView implements NXH5PageAdapter, InternalProcessor {

    private static String TAG = "NebulaXEngine.NXCubeView";
    /**
     * The view returned by getView. It holds the Cube view and, after showErrorView, the error
     * view on top of it.
     */
    private ViewGroup container;
    private View errorView;
    /**
     * Assigned only in load. The constructor passes it to createPage before any load, so at that
     * point it is still null.
     */
    private String pageUrl;

    private CKView cubeView;
    private H5Page h5Page;

    /**
     * nebulaX bridge
     */
    private NXBridge nebulaXBridge;
    private CubeNavigationHandler navigationHandler;
    private CubeExitHandler exitHandler;
    private LegacyCubeH5WebViewAdapter h5WebViewAdapter;
    /**
     * Kept so that load can install a scroll listener again once the page has been loaded.
     */
    private ScrollChangedCallback scrollChangedCallback;

    public NXCubeView(CubeEngine engine, Activity activity, Node node,
                      CKApp ckApp, InitParams initParams, int viewWith, int viewHeight) {
        super(engine, activity, node, initParams);

        // The node doubles as the H5Page this view serves, so any other node type is rejected
        // before any wiring happens.
        if (! (node instanceof H5Page)) {
            throw new IllegalArgumentException("node shoud must H5Page");
        }

        this.h5Page = (H5Page) node;

        //init H5WebViewAdapter
        h5WebViewAdapter = new LegacyCubeH5WebViewAdapter(this, h5Page);

        //init NebulaXBridge
        nebulaXBridge = new CubeNXBridge(node, this, ckApp, h5Page, h5WebViewAdapter);
        // The adapter and the bridge refer to each other. The bridge is built with the adapter,
        // and the adapter receives the bridge and context immediately afterwards.
        h5WebViewAdapter.setBridge(nebulaXBridge);
        h5WebViewAdapter.setContext(activity);

        // init NavigationHandler
        navigationHandler = new CubeNavigationHandler(nebulaXBridge, this);

        // init exit handler
        exitHandler = new CubeExitHandler(nebulaXBridge);

        // init container view
        container = new FrameLayout(activity.getBaseContext());
        // The Cube view fills the container completely.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        //init cubeview
        NXLogger.d(TAG, "NXCubeView createPage width: "+viewWith+", height: "+viewHeight);
        // Created with the width and height passed in by the engine. The CKApp decides the
        // concrete type, which load later checks for CKSingleView.
        cubeView = ckApp.createPage(activity, pageUrl,viewWith, viewHeight, null);

        // onCreate runs before the view is attached to the container. destroy and internalDestroy
        // later pair it with onDestroy.
        cubeView.onCreate();

        container.addView(cubeView, params);

        NXLogger.d(TAG, "nx cube view constructed ");
    }

    /**
     * With a task id, the work runs on the "URGENT_DISPLAY" executor. It records a tracking stub
     * and asks CubeSPALoadFinishPoint for the app JS. On SUCCESS the body is loaded into the
     * single view. On any other result, the error type is tracked and a page load error with code
     * -1 is raised on the main thread. Without a task id, that error is raised straight away.
     */
    private void loadAppJs(String taskId) {
        if (!TextUtils.isEmpty(taskId)) {
            ExecutorUtils.execute("URGENT_DISPLAY", new Runnable() {
                @Override
                public void run() {
                    // Checked when the task runs, because destroy may have cleared the view after
                    // the task was queued.
                    if (cubeView != null) {
                        try {
                            final EventTracker eventTracker = NXProxy.get(EventTracker.class);
                            eventTracker.stub(pageNode, TrackId.ck_spa_load_appjs);

                            CubeSPALoadFinishPoint cubeSPALoadFinishPoint = ExtensionPoint.as(CubeSPALoadFinishPoint.class).
                                    node(pageNode).create();
                            CubeSPALoadResult result = cubeSPALoadFinishPoint.getCubeJs(taskId);

                            // The cast holds because load calls this method only when cubeView is
                            // a CKSingleView.
                            if (result != null && result.resultType == CubeSPALoadResult.CubeSPALoadResultType.SUCCESS) {
                                ((CKSingleView) cubeView).load(result.body);
                                return;
                            }

                            String s = null;
                            // A null result is handled the same way as an unknown error.
                            if (result == null || result.resultType == CubeSPALoadResult.CubeSPALoadResultType.UNKONW_ERROR) {
                                s = "";
                            } else if (result.resultType == CubeSPALoadResult.CubeSPALoadResultType.DOWNLAOD_ERROR) {
                                //下载失败
                                eventTracker.error(pageNode, TrackId.CubeSPADownloadFailed, result.body);
                                s = "";
                            } else if (result.resultType == CubeSPALoadResult.CubeSPALoadResultType.PARSE_ERROR) {
                                //解析失败
                                eventTracker.error(pageNode, TrackId.CubeSPAParseFailed, result.body);

                                // Parse failures also notify CubeSpaParseErrorPoint, on top of the
                                // tracked error.
                                CubeSpaParseErrorPoint spaParseErrorPoint = ExtensionPoint.as(CubeSpaParseErrorPoint.class).node(pageNode).create();
                                spaParseErrorPoint.onParseError();
                                s = "";
                            }
                            // A result type that matches none of the branches leaves the message
                            // null. The final copy is needed because the main-thread runnable
                            // captures it.
                            final String downloadError = s;
                            // The error extension point is always invoked on the main thread.
                            ExecutorUtils.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    //线上组件展示错误
                                    PageLoadErrorPoint loadErrorPoint = ExtensionPoint
                                            .as(PageLoadErrorPoint.class)
                                            .node(pageNode)
                                            .create();
                                    loadErrorPoint.onPageLoadError(pageUrl, -1, downloadError, "");
                                }
                            });
                        } catch (Exception e) {
                            // When an exception is caught here, it is only logged, and no page
                            // load error is raised.
                            NXLogger.e(TAG,"ck load view Exception",e);
                        }
                    }
                }
            });
        } else {
            NXLogger.w("CubeSpa, taskId is null");
            // The stub is still recorded, so tracking sees the load attempt even without a task
            // id.
            NXProxy.get(EventTracker.class).stub(pageNode, TrackId.ck_spa_load_appjs);
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    //线上组件展示错误
                    PageLoadErrorPoint loadErrorPoint = ExtensionPoint
                            .as(PageLoadErrorPoint.class)
                            .node(pageNode)
                            .create();
                    loadErrorPoint.onPageLoadError(pageUrl, -1, "", "");
                }
            });
        }
    }

    public String getPageUrl() {
        return pageUrl;
    }

    @Override
    public void destroy() {
        NXLogger.d(TAG, "destroy nx view ");
        // The registry is cleared after unregistering, so a second destroy does not unregister
        // again.
        if (engineRegistry != null) {
            engineRegistry.unregisterView(this);
            engineRegistry = null;
        }
        if(cubeView!=null){
            cubeView.onDestroy();
            // Once cleared, the Cube view's null checks turn capture, scroll, pause and resume
            // into no-ops.
            cubeView = null;
        }
        h5Page = null;
    }

    @Override
    public void forceLoad(String url) {
        NXLogger.d(TAG, "cube not support force load! ");
    }

    @Override
    public Bitmap getCapture(int captureRange) {
        if(cubeView == null){
            return null;
        }
        if(cubeView.getVisibility() == View.VISIBLE){
            // Range 1 asks for the whole document. If that capture throws, the code falls through
            // to a viewport capture.
            if (captureRange == 1) {
                NXLogger.d(TAG, "getCapture CAPTURE_RANGE_DOCUMENT");
                try {
                    return CKTools.capture(cubeView, "capture_type_document",null).getBitmap();
                } catch (Throwable e) {
                    NXLogger.e(TAG, "getCapture CAPTURE_RANGE_DOCUMENT exception!", e);
                }
            }
            NXLogger.d(TAG, "getCapture CAPTURE_RANGE_VIEWPORT");
            try {
                return CKTools.capture(cubeView, "capture_type_viewport",null).getBitmap();
            } catch (Throwable e) {
                NXLogger.e(TAG, "getCapture CAPTURE_RANGE_VIEWPORT exception!", e);
            }
        }else{
            // When the Cube view is hidden, for example after showErrorView, the container's
            // drawing cache is copied instead. The copy is taken before the cache is disabled
            // again.
            container.setDrawingCacheEnabled(true);
            Bitmap bitmap = container.getDrawingCache().copy(container.getDrawingCache().getConfig(), false);
            container.setDrawingCacheEnabled(false);
            return bitmap;
        }
        return null;

    }

    @Override
    public Object getH5WebViewAdapter() {
        return h5WebViewAdapter;
    }

    @Override
    public InternalProcessor getInternalProcessor() {
        // The view itself acts as its internal processor.
        return this;
    }

    @Override
    public Object getLegacyH5WebView() {
        return null;
    }

    @Override
    public NXBridge getNebulaXBridge() {
        return nebulaXBridge;
    }

    @Override
    public int getPageId() {
        return h5Page.getPageId();
    }

    @Override
    public int getScrollY() {
        if (cubeView != null) {
            // Returns 0 once the view has been destroyed.
            return cubeView.getScrollDistance();
        }
        return 0;
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public String getViewId() {
        if (cubeView != null) {
            // The Cube page instance id serves as the view id, and it becomes null after destroy.
            return cubeView.getPageInstanceId();
        }
        return null;
    }

    @Override
    public void goBack(GoBackCallback callback) {
        navigationHandler.goBack(callback);
    }

    @Override
    public void init() {
        // The WebView client adapter is installed here rather than in the constructor.
        h5WebViewAdapter.setWebViewClientAdapter(new LegacyCubeWebViewClient());
    }

    @Override
    public void insertJS(String js) {

    }

    @Override
    public void internalDestroy() {
        // Unlike destroy, this keeps the Cube view reference and the registry entry. Only the Cube
        // view's onDestroy is called.
        NXLogger.d(TAG, "internalDestroy nx view ");
        if(cubeView!=null){
            cubeView.onDestroy();
        }
    }

    @Override
    public boolean isH5View() {
        return false;
    }

    @Override
    public boolean isShouldResumeWebView() {
        return false;
    }

    @Override
    public void load(LoadParams params) {
        NXLogger.d(TAG,"nx cube view load url="+params.url);
        String url = params.url;
        try {
            Uri u = Uri.parse(params.url);
            if (u.getFragment() != null) {
                url = u.getFragment();
            }
        } catch (Exception e) {
            NXLogger.e("url prase Exception", e);
        }
        this.pageUrl = url;
        Bundle bundle = new Bundle();

        // A single-view page gets its task id from the view tag. Page start is then reported with
        // the "url" start parameter rather than the parsed URL.
        if(cubeView instanceof CKSingleView){
            String taskId = (String) cubeView.getTag();
            loadAppJs(taskId);
            if(h5Page.getPageData()!=null){
                String initUrl = H5Utils.getString(this.initParams.startParams, "url");
                h5Page.getPageData().onPageStarted(initUrl);
            }

        }
        else{
            if(h5Page.getPageData()!=null){
                h5Page.getPageData().onPageStarted(url);
            }
            // Other page types are bound to the parsed URL with an empty bundle, and only then
            // loaded.
            cubeView.bind(url, bundle);
            cubeView.load();
        }

        // A callback registered before load gets its listener installed again once loading has
        // started.
        if(scrollChangedCallback!=null){
            cubeView.setScrollListener(new CKView.CKScrollListener() {
                @Override
                public void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    scrollChangedCallback.onScroll(scrollX,scrollY);
                }
            });
        }
        NXLogger.d(TAG,"ckview create result="+cubeView);
        // Every load resets navigation to DEFAULT.
        navigationHandler.setNavigationMode(NavigationMode.DEFAULT);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String agentSource, String mimetype, String charset, String historyUrl) {

    }

    @Override
    public void onPause() {
        if (cubeView!=null){
            cubeView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (cubeView!=null){
            cubeView.onResume();
        }
    }

    @Override
    public void reload() {
        NXLogger.d(TAG, "cube not support reload");
    }

    @Override
    public void runExit(ExitCallback callback) {
        exitHandler.runExit(callback);
    }

    @Override
    public boolean scriptbizLoadedAndBridgeLoaded() {
        return false;
    }

    @Override
    public void sendEvent(String event, JSONObject param) {
        // The base class may consume the event. Otherwise it goes to the Nebula dispatcher
        // together with this page.
        if (interceptEvent(event, param)) return;
        Nebula.getDispatcher().sendEvent(event,param,h5Page);
    }

    @Override
    public void setBackBehavior(String param) {

    }

    @Override
    public void setScrollChangedCallback(final ScrollChangedCallback callback) {
        // Stored even when no Cube view exists yet, so load can attach it later.
        scrollChangedCallback = callback;
        if(cubeView!=null){
            cubeView.setScrollListener(new CKView.CKScrollListener() {
                @Override
                public void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    callback.onScroll(scrollX,scrollY);
                }
            });
        }
    }

    @Override
    public void setShouldResumeWebView(boolean shouldResumeWebView) {

    }

    @Override
    public void setTextSize(int size) {

    }

    @Override
    public void setViewParams(String key, String value) {

    }

    @Override
    public void setWorkerProxy(WorkerProxy workerProxy) {

    }

    @Override
    public void showErrorView(View errorView) {
        // Any earlier error view is detached first, so repeated calls keep only the newest one in
        // the container.
        if (this.errorView != null && this.errorView.getParent() != null) {
            ((ViewGroup) this.errorView.getParent()).removeView(this.errorView);
        }
        this.errorView = errorView;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.addView(this.errorView, layoutParams);
        this.errorView.setVisibility(View.VISIBLE);
        if (cubeView != null) {
            // Hiding the Cube view also makes getCapture switch to the container snapshot path.
            cubeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void stopLoading() {
        NXLogger.d(TAG, "cube  stopLoading  do nothing ");
    }
}
