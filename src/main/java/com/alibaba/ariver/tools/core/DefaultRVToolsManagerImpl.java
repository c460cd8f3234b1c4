/*
 * Sets up and tears down a tools session for a bound app. Callers bind an Activity, used for
 * toasts and getBindActivity, and an App, which registers the tools extensions, and then call
 * install. In NETWORK mode, install fetches a WebSocket URL, connects synchronously, starts a
 * RequestDispatcher and Heartbeat, initializes the JS API intercept helper, mock tools and APM
 * recording, and then handshakes. Other modes run only the core setup. Operation messages go out
 * through the dispatcher. uninstall tears down the core at once and the network part 500 ms later
 * on the main thread.
 */
package com.alibaba.ariver.tools.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.biz.MockTools;
import com.alibaba.ariver.tools.biz.apm.task.ApmTaskManagerImpl;
import com.alibaba.ariver.tools.biz.apm.task.IApmTaskManager;
import com.alibaba.ariver.tools.connect.ConnectHelper;
import com.alibaba.ariver.tools.connect.ResponseHandler;
import com.alibaba.ariver.tools.connect.WebSocketInfoFetcher;
import com.alibaba.ariver.tools.connect.WebSocketInfoFetcherFactory;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.jsapiintercept.JsApiInterceptHelper;
import com.alibaba.ariver.tools.core.permission.Role;
import com.alibaba.ariver.tools.extension.RVToolsAppLifeCycleExtension;
import com.alibaba.ariver.tools.extension.RVToolsBlankScreenExtension;
import com.alibaba.ariver.tools.extension.RVToolsPageLifeCycleExtension;
import com.alibaba.ariver.tools.message.HandshakeRequest;
import com.alibaba.ariver.tools.message.HandshakeResponse;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.PooledMessage;
import com.alibaba.ariver.tools.utils.RVToolsMiscUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * rv 工具默认实现
 */
public class DefaultRVToolsManagerImpl implements RVToolsManager {
    private static final String TAG = "RVTools_RVToolsManager";
    /**
     * Main-thread handler, used to show toasts raised on other threads and to run the delayed
     * network teardown in uninstall.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by setPage and guarded by this object's monitor; while it is null, getCurrentPage falls
     * back to the app's active page.
     */
    private WeakReference<Page> mCurrentPage;
    /**
     * bindActivity must run before showToast or getBindActivity, because both call get() on this
     * reference without a null check.
     */
    private WeakReference<Activity> mAttachedActivity;
    private RVToolsContext mRVToolsContext;
    private WebSocketWrapper mWebSocketWrapper;
    private RVToolsAppLifeCycleManager mAppLifeCycleManager;
    private Heartbeat mHeartbeat;
    private JsApiInterceptHelper mRVToolsBridgeHelper;
    private RequestDispatcher mRequestDispatcher;
    private MockTools mMockTools;
    private App mApp;
    private IApmTaskManager mApmMonitorTaskManager;


    /**
     * Needs bindApp first, since mApp is dereferenced here. The APM task manager is created only
     * when the app has an app context, so getApmMonitorTaskManager may return null.
     */
    private void initCore() {
        // init rvtools bridge helper
        mRVToolsBridgeHelper = new JsApiInterceptHelper();
        mRVToolsBridgeHelper.init(mApp);
        // init mock tools
        mMockTools = new MockTools();
        MockTools.start();
        if (mApp.getAppContext() != null) {
            mApmMonitorTaskManager = new ApmTaskManagerImpl(mApp.getAppContext().getContext());
            mApmMonitorTaskManager.startRecord();
        }
    }

    /**
     * Each failure step shows a toast where one is given and throws RuntimeException, so install
     * stops before initCore and the handshake run. The connection info is stored in the context
     * before connecting, so it holds the URL even if the connect fails.
     */
    private void initNetWork(RVToolsStartParam param) {
        // request websocket url
        String webSocketUrl = requestWebSocketUrl(param);
        if (TextUtils.isEmpty(webSocketUrl)) {
            showToast("获取Websocket Server Url失败", Toast.LENGTH_LONG);
            throw new RuntimeException("webSocketUrl=null");
        }

        // create connection info
        RVToolsConnectionInfo rvToolsConnectionInfo = new RVToolsConnectionInfo();
        rvToolsConnectionInfo.setWebSocketUrl(webSocketUrl);
        mRVToolsContext.setConnectionInfo(rvToolsConnectionInfo);

        // connect websocket server
        mWebSocketWrapper = new WebSocketWrapper(param.getCurrentAppId());
        try {
            mWebSocketWrapper.connectSync(webSocketUrl, null);
        } catch (IOException e) {
            showToast("连接服务端失败", Toast.LENGTH_LONG);
            RVLogger.e(TAG, e.getMessage(), e);
            throw new RuntimeException("connect web socket server failed");
        }
        // connectSync can return without throwing and still leave the socket closed; this check
        // turns that case into the same failure.
        if (!mWebSocketWrapper.isConnectionOpened()) {
            throw new RuntimeException("connect web socket server failed");
        }
        RVLogger.d(TAG, "connectSync finish");

        // build request dispatcher and heartbeat
        mRequestDispatcher = new RequestDispatcher(mWebSocketWrapper);
        mHeartbeat = new Heartbeat(mRequestDispatcher);
        mHeartbeat.startHeartbeat();

        // support close connection by server
        mWebSocketWrapper.registerResponseHandler(MessageType.HEARTBEAT, new ResponseHandler() {
            @Override
            public boolean needKeep() {
                return true;
            }

            @Override
            public void onWebSocketResponse(WebSocketWrapper client, String respBody) {
                RVLogger.d(TAG, "receive ide heartbeat response: " + respBody);
            }

            @Override
            public void onWebSocketClose() {
                if (mHeartbeat != null) {
                    RVLogger.d(TAG, "terminate heartbeat");
                    mHeartbeat.terminateHeartbeat();
                }
            }
        });
    }

    /**
     * Waits up to 3000 ms for the handshake reply. On a null reply it shows a toast, calls
     * uninstall, which tears down the core now and schedules network teardown, and then throws so
     * install does not continue.
     */
    private HandshakeResponse requestHandleShake(RVToolsStartParam startParam) {
        HandshakeRequest request = new HandshakeRequest(startParam.getCurrentAppId());
        HandshakeResponse handshakeResponse = ConnectHelper.requestHandshakeSync(mWebSocketWrapper, request, 3000L);
        // 握手失败
        if (handshakeResponse == null) {
            showToast("握手失败", Toast.LENGTH_LONG);
            uninstall();
            throw new RuntimeException("handshakeResponse = null");
        }
        return handshakeResponse;
    }


    /**
     * The fetcher is chosen from the tiny app's start params. Any throwable becomes "", which
     * initNetWork treats as failure, the same as a null or empty URL.
     */
    private String requestWebSocketUrl(RVToolsStartParam param) {
        String result = "";
        WebSocketInfoFetcher fetcher = WebSocketInfoFetcherFactory.create(param.getTinyAppStartClientBundle().startParams);
        try {
            RVLogger.d(TAG, "request WebSocket Server Url begin");
            result = fetcher.fetchWebSocketInfo().getUrl();
            RVLogger.d(TAG, "request WebSocket Server Url finished, url= " + result);
        } catch (Throwable throwable) {
            RVLogger.e(TAG, "init failed: ", throwable);
            return "";
        }
        return result;
    }

    /**
     * Runs inline on the main thread and is posted otherwise. The activity is read only when the
     * runnable runs, so the toast is skipped if the activity has been collected by then.
     */
    private void showToast(final String tip, final int duration) {
        Runnable showRunnnable = new Runnable() {
            @Override
            public void run() {
                Activity activity = mAttachedActivity.get();
                if (activity != null) {
                    Toast.makeText(activity, tip, duration).show();
                }
            }
        };
        if (RVToolsMiscUtils.isMainThread()) {
            showRunnnable.run();
        } else {
            mUiHandler.post(showRunnnable);
        }
    }

    /**
     * mRVToolsBridgeHelper is null-checked, because install can fail before initCore runs.
     */
    private void unInitCore() {
        // terminate rvtools bridge helper
        if (mRVToolsBridgeHelper != null) {
            mRVToolsBridgeHelper.destroy(mApp);
        }
        // stop mock tools
        MockTools.stop();

        if (mApmMonitorTaskManager != null) {
            mApmMonitorTaskManager.stopRecord();
            mApmMonitorTaskManager.tearDown();
        }
    }

    /**
     * Each member is null-checked because initNetWork can throw partway through. The order is:
     * disconnect the socket, stop the heartbeat, then quit the dispatcher, which drops any
     * requests not yet sent.
     */
    private void unInitNetWork() {
        // 断开连接服务端
        if (mWebSocketWrapper != null) {
            mWebSocketWrapper.disconnect();
        }
        // 销毁心跳任务
        if (mHeartbeat != null) {
            mHeartbeat.terminateHeartbeat();
        }
        // 关闭请求派发队列
        if (mRequestDispatcher != null) {
            mRequestDispatcher.quit();
        }
    }


    @Override
    public RVToolsManager bindActivity(Activity activity) {
        mAttachedActivity = new WeakReference<>(activity);
        return this;
    }

    /**
     * Must run before install, since initCore and the teardown use mApp. The extension classes are
     * registered with the app's extension registry, two against App and one against Page.
     */
    @Override
    public RVToolsManager bindApp(App app) {
        this.mApp = app;
        // 注册
        this.mApp.getExtensionManager().getExtensionRegistry().register(RVToolsBlankScreenExtension.class, App.class);
        this.mApp.getExtensionManager().getExtensionRegistry().register(RVToolsPageLifeCycleExtension.class, Page.class);
        this.mApp.getExtensionManager().getExtensionRegistry().register(RVToolsAppLifeCycleExtension.class, App.class);
        return this;
    }

    @Override
    public void dispatchOperationMessage(PooledMessage request) {
        if (mRequestDispatcher != null) {
            mRequestDispatcher.dispatchRequest(request);
        }
    }

    @Override
    public void dispatchOperationMessage(PooledMessage request, long delay) {
        if (mRequestDispatcher != null) {
            mRequestDispatcher.dispatchRequest(request, delay);
        }
    }

    @Override
    public IApmTaskManager getApmMonitorTaskManager() {
        return mApmMonitorTaskManager;
    }

    @Override
    public RVToolsAppLifeCycleManager getAppLifeCycleManager() {
        return mAppLifeCycleManager;
    }

    @Override
    public Activity getBindActivity() {
        return mAttachedActivity.get();
    }

    @Override
    public App getBindApp() {
        return mApp;
    }

    @Override
    public RVToolsContext getContext() {
        return mRVToolsContext;
    }

    /**
     * Needs install to have set mRVToolsContext; getRole and getStartMode below have the same
     * requirement.
     */
    @Override
    public String getCurrentAppId() {
        return this.mRVToolsContext.getStartParam().getCurrentAppId();
    }

    @Override
    public Page getCurrentPage() {
        // Synchronized with setPage so a reader sees either the old or the new page reference.
        synchronized (this) {
            if (mCurrentPage != null) {
                return mCurrentPage.get();
            }
            return mApp.getActivePage();
        }
    }

    /**
     * Returns the hash part of the page URI via UrlUtils.getHash. When no page or URI is available
     * it returns a placeholder instead; for example, appId "2021" with no page gives
     * "2021_null_page".
     */
    @Override
    public String getCurrentPageUrl() {
        String appId = getCurrentAppId();
        Page activePage = getCurrentPage();
        if (activePage == null) {
            RVLogger.d(TAG, "null page");
            return appId + "_null_page";
        }
        String url = activePage.getPageURI();
        if (!TextUtils.isEmpty(url)) {
            return UrlUtils.getHash(url);
        } else {
            RVLogger.d(TAG, "empty page uri");
            return appId + "_empty_page_uri";
        }
    }

    @Override
    public Role getRole() {
        return this.mRVToolsContext.getStartParam().getRole();
    }

    @Override
    public RVToolsStartMode getStartMode() {
        return this.mRVToolsContext.getStartParam().getStartMode();
    }

    @Override
    public WebSocketWrapper getWebSocketWrapper() {
        return this.mWebSocketWrapper;
    }

    /**
     * The context is created and the start param stored before any init step, because initNetWork
     * writes connection info into it and uninstall reads its start mode.
     */
    @Override
    public RVToolsManager install(RVToolsStartParam startParam) {
        RVLogger.d(TAG, "begin install");
        mAppLifeCycleManager = new DefaultRVToolsAppLifeCycleManager();
        RVToolsContext ctx = new RVToolsContext();
        mRVToolsContext = ctx;
        ctx.setStartParam(startParam);
        switch (startParam.getStartMode()) {
            case NETWORK:
                // 初始化连接相关组件
                initNetWork(startParam);
                // 初始化其他组件和插件
                initCore();
                // 握手
                HandshakeResponse handshakeResponse = requestHandleShake(startParam);
                // 更新clientInfo
                if (startParam.getCurrentAppId().equalsIgnoreCase(handshakeResponse.getAppId())) {
                    ctx.getConnectionInfo().setClientInfo(handshakeResponse.getClientInfo());
                }
                break;
            default:
                initCore();
        }
        return this;
    }

    @Override
    public void restartApp() {
        // Restart commands that arrive while RVTools.hasRun() is false are ignored. Otherwise the
        // app restarts with its own start params.
        if (!RVTools.hasRun()) {
            RVLogger.d(TAG, "init processing, ignore restart command");
            return;
        }
        if (mApp != null) {
            mApp.restartFromServer(mApp.getStartParams());
        }
    }

    @Override
    public void setPage(Page page) {
        synchronized (this) {
            mCurrentPage = new WeakReference<Page>(page);
        }
    }

    /**
     * Core teardown runs synchronously on the calling thread. Network teardown is posted 500 ms
     * later on the main thread, and any error it raises is logged rather than thrown.
     */
    @Override
    public void uninstall() {
        RVLogger.d(TAG, "uninstall tools");
        if (mUiHandler != null) {
            // 销毁helper
            unInitCore();
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Only NETWORK mode built network components. This reads mRVToolsContext,
                        // which install sets.
                        if (mRVToolsContext.isNetworkMode()) {
                            unInitNetWork();
                        }
                    } catch (Throwable throwable) {
                        RVLogger.e(TAG, "uninstall found error", throwable);
                    }
                }
            }, 500);
        }
    }
}
