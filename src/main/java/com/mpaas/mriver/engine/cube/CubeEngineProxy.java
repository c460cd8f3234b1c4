/*
 * Drives the Cube engine for one app. setup loads the process-wide Cube SDK on a background
 * executor, while init, on another background task, loads the main script and then blocks on a
 * latch until setup reports before building the CKApp through CKAppFactory. The latch and the
 * setupFailed flag are the state shared by the two paths; the wait has no timeout, so setup must
 * run for init to finish. createRender wraps the current ckapp in an NXCubeView, so it needs a
 * successful init first, and no workers are offered.
 */
package com.mpaas.mriver.engine.cube;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.CubeQjs;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.BaseEngineImpl;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.EngineInitCallback;
import com.alibaba.ariver.engine.api.bridge.model.EngineSetupCallback;
import com.alibaba.ariver.engine.api.bridge.model.InitParams;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.k.controller.KTracerContainer;
import com.alipay.k.tracer.KTracer;
import com.antfin.cube.cubecore.api.CKApp;
import com.antfin.cube.platform.api.ICubeKitSDK;
import com.antfin.cube.platform.handler.CKException;
import com.mpaas.mriver.engine.cube.utils.CubeUAUtil;
import com.mpaas.mriver.engine.cube.view.NXCubeView;

import java.util.concurrent.CountDownLatch;

public class CubeEngineProxy extends BaseEngineImpl {

    private static final String TAG = "NebulaX.AriverEngine:CubeEngineProxy";

    /**
     * Written by createCKApp on init's worker and cleared in onDestroy; null until init succeeds.
     */
    protected CKApp ckapp;

    public static final String CUBE_TINY_APPID = "CubeKitTinyAppId";

    public static final String STARTUP_PARAMS_KEY = "startupParams";

    public static final String ENGINE_TYPE = "CUBE";  // 统一Engine名字

    public static final String CUBE_FIRST_LAUNCH = "cubeFirstLaunch";

    private String appId;

    /**
     * One-shot latch released by setup's callback wrapper; init's worker waits on it so CKApp
     * creation never starts before the SDK has loaded or failed.
     */
    private CountDownLatch setupLock = new CountDownLatch(1);
    /**
     * Volatile because it is written on the setup path and read on init's worker after the latch
     * opens.
     */
    private volatile boolean setupFailed = false;

    private InitParams initParams;

    private App mApp;
    public static final String USER_AGENT_KEY = "userAgent";
    public static final String DOCUMENT_URL = "documentUrl";

    private boolean needJsiWorker = false;
    /**
     * Captured in setup before setupCube runs, so it tells whether the SDK was loaded before this
     * proxy's setup; sent to the CKApp as cubeFirstLaunch.
     */
    private boolean isCubeFirstLauch = true;

    public CubeEngineProxy(String appId, Node node) {
        this(appId, node, false);
    }

    public CubeEngineProxy(String appId, Node node, boolean needJsiWorker) {
        super(appId, node);
        mApp = node.bubbleFindNode(App.class);
        this.appId = appId;
        this.needJsiWorker = needJsiWorker;
        RVLogger.d(TAG, "cube engineProxy constructed,appId=" + appId + " needJsiWorker=" + needJsiWorker);
    }

    /**
     * Reports to the init callback exactly once: false with a message when the factory throws or
     * returns null, true otherwise.
     */
    private void createCKApp(Node nodeArg, String appScript, final Bundle userAgent, Bundle startupParams
            , EngineInitCallback callback) {
        try {
            // initParams is assigned in init before its worker starts, so it is set here.
            ckapp = CKAppFactory.create(nodeArg, appScript, userAgent, initParams.startParams);
        } catch (Throwable e) {
            RVLogger.w(TAG, "ckapp create failed ", e);
            callback.initResult(false, "cube init create app error");
            return;
        }
        if (ckapp == null) {
            callback.initResult(false, "ckapp is null,cube init fail,appScript is null");
            return;
        }

        RVLogger.d(TAG, "nx create cube app success , UA=");
        callback.initResult(true, null);
    }

    @Override
    public void setup(final Bundle engineConfig, final Bundle startupParams, final EngineSetupCallback setupCallback) {
        // The tracer is keyed by the scene's ktoken when the node is an App and by -1 otherwise.
        final KTracer tracer = KTracerContainer.getNonNull(getNode() instanceof App ? ((App) getNode()).getSceneParams().getLong("ktoken", 0) : -1);
        tracer.stub("OTHER_CK_INIT_START", false);
        final EngineSetupCallback callbackWrapper = new EngineSetupCallback() {
            @Override
            public void setupResult(boolean success, String message) {
                tracer.stub("OTHER_CK_INIT_END", false);
                RVLogger.d(TAG, "init result: " + success + ", message: " + message);
                if (!success) {
                    setupFailed = true;
                }

                // setupFailed is written before countDown so the waiting init worker sees the
                // failure once await returns.
                setupLock.countDown();
                setupCallback.setupResult(success, message);
            }
        };
        // Evaluated before the SDK load is queued, so a proxy that triggers the first load records
        // true.
        isCubeFirstLauch = !CubeSetup.isSetuped();
        ExecutorUtils.execute(ExecutorType.URGENT_DISPLAY, new Runnable() {
            @Override
            public void run() {
                RVLogger.d(TAG, "ignore uc, directly setup cube");
                // The empty string becomes the V8 library path passed to CubeSetup.setup.
                setupCube("", callbackWrapper);
            }
        });
    }

    /**
     * 加载主脚本；已有 code cache 时返回空字符串，失败时返回 null
     */
    private String loadScriptString(final String url, boolean isMainDoc) {
        // The code cache is consulted only when disableCodecache is off and the scene ktoken is
        // positive; with ktoken 0 the script bytes are always loaded.
        try {
            App app = (App) getNode();
            if (!app.getBooleanValue("disableCodecache")
                    && BundleUtils.getLong(app.getSceneParams(), "ktoken", 0) > 0) {
                boolean exist = CubeQjs.hasCodeCache(app.getAppId(), app.getAppVersion(), url, "kco");
                RVLogger.d(TAG, "loadScriptString :" + app.getAppId() + "," + app.getAppVersion() + "," + url + ">" + exist);
                if (exist) {
                    // An empty script tells the Cube app to run from the existing code cache.
                    return "";
                }
            }
            ResourceLoadContext resourceLoadContext = ResourceLoadContext.newBuilder().uri(Uri.parse(url)).isMainDoc(isMainDoc).originUrl(url)
                    .sourceNode(getNode()).build();
            Resource res = ExtensionPoint.as(ResourceLoadPoint.class).node(getNode()).create().load(resourceLoadContext);
            // Bytes are decoded with the platform default charset.
            return new String(res.getBytes());
        } catch (Exception e) {
            RVLogger.e(TAG, "load script string exception ", e);
            // Any exception yields null, which createCKApp forwards to the factory as the script.
            return null;
        }
    }

    /**
     * Calls the callback once per call: on load error, on a thrown exception, on successful load,
     * or immediately when the SDK is already set up.
     */
    private void setupCube(String cacheDir, final EngineSetupCallback setupCallback) {
        RVLogger.d(TAG, "setupCube:" + cacheDir);
        if (!CubeSetup.isSetuped()) {
            try {
                CubeSetup.setup(cacheDir, null, new ICubeKitSDK.CubeKitLoadListener() {
                    @Override
                    public void onCubeLoadError(CKException e) {
                        RVLogger.e(TAG, "cube setup error  " + e);
                        setupCallback.setupResult(false, "cube load fail");
                    }

                    @Override
                    public void onCubeLoaded() {
                        RVLogger.d(TAG, "CubeSetup.setup success");
                        setupCallback.setupResult(true, null);
                    }
                });
            } catch (Throwable e) {
                RVLogger.e(TAG, "cube setup exception ", e);
                setupCallback.setupResult(false, "cube setup fail");
            }
        } else {
            RVLogger.d(TAG, "cube has setuped,return ");
            setupCallback.setupResult(true, null);
        }
    }

    @Override
    public void init(final InitParams initParams, final EngineInitCallback callback) {
        super.init(initParams, callback);
        RVLogger.d(TAG, "cube engine start init ");
        this.initParams = initParams;

        // Work runs off the calling thread; script loading overlaps the SDK setup, and only CKApp
        // creation waits for it.
        ExecutorUtils.execute(ExecutorType.URGENT_DISPLAY, new Runnable() {
            @Override
            public void run() {
                long start = SystemClock.elapsedRealtime();
                String l20jsResult = null;
                final Bundle userAgent = new Bundle();

                // Single-page and view modes load no script and pass the start url as documentUrl;
                // otherwise the main script is loaded unless a JSI worker is wanted, which leaves
                // l20jsResult null.
                if (!TextUtils.isEmpty(BundleUtils.getString(initParams.startParams, "enableCubeSPA")) ||
                        "yes".equalsIgnoreCase(BundleUtils.getString(initParams.startParams, "enableCubeView"))) {
                    userAgent.putString(DOCUMENT_URL, BundleUtils.getString(initParams.startParams, "url"));
                } else {
                    if (!needJsiWorker) {
                        l20jsResult = loadScriptString(initParams.mainResourceUrl, true);
                    }
                }

                try {
                    // An interrupt only prints the trace and falls through to the setupFailed
                    // check.
                    setupLock.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                RVLogger.d(TAG, "await setupLock for " + (SystemClock.elapsedRealtime() - start));
                if (setupFailed) {
                    RVLogger.d(TAG, "deliver init fail because setupFailed!");
                    // Setup failure is reported with a null message, and no CKApp is created.
                    callback.initResult(false, null);
                    return;
                }
                RVLogger.d(TAG, "isJsiWorker is " + needJsiWorker);
                // This cast requires the node to be an App, as loadScriptString does too.
                if (((App) getNode()).getBooleanValue("disableCodecache")) {
                    userAgent.putString("disableCodeCache", "1");
                }
                // These bundle entries are the config the CKApp is created with, including the
                // start parameters and first-launch flag.
                userAgent.putInt("protocol", 1);
                userAgent.putString("CubeKitExternalAppKey", initParams.mainResourceUrl);
                String cubeProxyUserAgent = CubeUAUtil.getUA();
                userAgent.putString(USER_AGENT_KEY, cubeProxyUserAgent);
                userAgent.putBundle(STARTUP_PARAMS_KEY, initParams.startParams);
                userAgent.putString(CUBE_TINY_APPID, getAppId());
                userAgent.putBoolean(CUBE_FIRST_LAUNCH, isCubeFirstLauch);
                RVLogger.d(TAG, "nx start create cube app , UA=" + cubeProxyUserAgent);
                if(getNode() instanceof App){
                    KTracerContainer.getNonNull(((App) getNode()).getSceneParams().getLong("ktoken",0)).stub("OTHER_C_CKAPP_START");
                }
                createCKApp(getNode(), l20jsResult, userAgent, initParams.startParams, callback);

            }
        });
    }

    @Override
    public Render createRender(Activity context, Node nodeArg, CreateParams request) {
        RVLogger.d(TAG, "start create cube NXView");

        nodeArg.bubbleFindNode(App.class);

        // ckapp is null here if init has not succeeded or the proxy was destroyed.
        Render renderOut = new NXCubeView(this, context, nodeArg, ckapp, request);

        RVLogger.d(TAG, "finish create cube NXView");

        return renderOut;
    }

    @Override
    public Worker createWorker(Context context, Node worker, String workerId, String publicParams) {
        // This engine provides no workers.
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RVLogger.d(TAG, "cube engineProxy  destroy,appId=" + appId);
        // The null check and reset make a second destroy a no-op and make getInstanceId return
        // null afterwards.
        if (ckapp != null) {
            ckapp.onDestroy();
            ckapp = null;
        }
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getEngineType() {
        return ENGINE_TYPE;
    }

    @Override
    public String getInstanceId() {
        if (ckapp != null) {
            return ckapp.getAppInstanceId();
        }
        return null;
    }

    @Override
    public Bundle getStartParams() {
        // Valid only after init, which is the only place initParams is set.
        return initParams.startParams;
    }

    @Override
    public boolean isReady() {
        // Reflects the process-wide SDK state, not whether this proxy's CKApp exists.
        return CubeSetup.isSetuped();
    }

    public CKApp getCkapp() {
        return ckapp;
    }
}
