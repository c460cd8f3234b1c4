/*
 * Runs one app's pages on a WebView engine. The constructor installs a DefaultWorkerProxy and
 * registers the service-worker controller. setup either finishes at once or runs the UC kernel
 * setup, and both paths release a one-shot latch whether setup succeeds or fails. init stores its
 * params and reports success on a background executor once that latch opens. create, and
 * getStartParams, read the stored initParams, so init must come before them.
 */
package com.alipay.mobile.nebulax.engine.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.provider.ServiceWorkerControllerProviderProxy;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.env.H5WebViewChoose;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.common.EngineProxyBase;
import com.alipay.mobile.nebulax.engine.webview.worker.holder.AppHolder;
import com.alipay.mobile.nebulax.engine.webview.worker.proxy.DefaultWorkerProxy;
import com.alipay.mobile.nebulax.engine.worker.ServiceWorkerController;
import com.alipay.mobile.nebulax.engine.webview.view.WebViewNXView;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.model.CreateParams;
import com.alipay.mobile.nebulax.engine.api.model.EngineInitCallback;
import com.alipay.mobile.nebulax.engine.api.model.EngineSetupCallback;
import com.alipay.mobile.nebulax.engine.api.model.InitParams;
import com.alipay.mobile.nebulax.engine.api.worker.WorkerProxy;
import com.alipay.mobile.nebulax.engine.legacy.uc.UCSetup;
import com.alipay.mobile.nebulax.kernel.node.Node;

import java.util.concurrent.CountDownLatch;

public class WebViewEngineProxy extends EngineProxyBase {

    /**
     * Null until init. getStartParams dereferences it, so calling it before init throws
     * NullPointerException.
     */
    private InitParams initParams;

    private WorkerProxy workerProxy;

    private UCSetup ucSetup;

    private String appId;

    /**
     * Starts at 1 and is counted down by setup's finish or fail path. A CountDownLatch never
     * resets, so once it is open, every later init answers immediately.
     */
    private CountDownLatch setupLatch = new CountDownLatch(1);

    public WebViewEngineProxy(Context context, Node coreNode, String appId) {
        super(context, coreNode);
        this.appId = appId;
        this.workerProxy = new DefaultWorkerProxy();
        workerProxy.init(new AppHolder(this));
        // Hands the process-wide ServiceWorkerController instance to the provider proxy each time
        // a proxy is constructed.
        ServiceWorkerControllerProviderProxy.getInstance().setNxProvider(ServiceWorkerController.getInstance());
        NXLogger.d("NebulaXEngine.WebViewEngineProxy", "webview engineProxy constructed,appId=" + appId);
    }

    /**
     * Rejects a null node or one that is not an H5Page with IllegalArgumentException.
     */
    private void checkNode(Node coreNode) {
        if (coreNode == null) {
            NXLogger.d("NebulaXEngine.WebViewEngineProxy", "node is null");
            throw new IllegalArgumentException("node is null");
        } else if (!(coreNode instanceof H5Page)) {
            NXLogger.d("NebulaXEngine.WebViewEngineProxy", "node is not instanceof H5Page");
            throw new IllegalArgumentException("node is not instanceof H5Page");
        }
    }

    /**
     * The previous proxy is replaced without release being called on it. A null argument throws
     * NullPointerException on the init call.
     */
    public void setWorkerProxy(WorkerProxy workerProxy) {
        this.workerProxy = workerProxy;
        this.workerProxy.init(new AppHolder(this));
    }

    @Override
    public NXView create(Activity activity, Node coreNode, CreateParams createParams) {
        NXLogger.d("NebulaXEngine.WebViewEngineProxy", "start create web nxView");
        checkNode(coreNode);
        WebViewNXView webViewNXView = new WebViewNXView(this, activity, coreNode, initParams, createParams);
        // The new view itself must also be an H5Page, or it is rejected here.
        checkNode(webViewNXView);
        NXLogger.d("NebulaXEngine.WebViewEngineProxy", "finish create web nxView , webviewType=" + webViewNXView.getWebView().getType());
        return webViewNXView;
    }

    @Override
    public void destroy() {
        super.destroy();
        NXLogger.d("NebulaXEngine.WebViewEngineProxy", "destory webview proxy ,appId=" + appId);
        // Nulling the proxy makes getInstanceId return null after destroy.
        if (workerProxy != null) {
            workerProxy.release();
            workerProxy = null;
        }
        ucSetup = null;
        releaseResources();
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getInstanceId() {
        return workerProxy == null ? null : workerProxy.getWorkerId();
    }

    @Override
    public Bundle getStartParams() {
        return initParams.startParams;
    }

    @Override
    public WorkerProxy getWorkerProxy() {
        return workerProxy;
    }

    @Override
    public void init(final InitParams initParams, final EngineInitCallback setupCallback) {
        this.initParams = initParams;
        // When setup has already finished, the callback runs synchronously on the calling thread.
        if (setupLatch.getCount() == 0L) {
            setupCallback.initResult(true);
        } else {
            // wait for the kernel setup to finish before reporting the init result
            ExecutorUtils.execute("URGENT_DISPLAY", new Runnable() {
                @Override
                public void run() {
                    long start = SystemClock.elapsedRealtime();
                    try {
                        // The result is true whether setup failed, succeeded or the wait was
                        // interrupted. Only the timing changes.
                        setupLatch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    NXLogger.d("NebulaXEngine.WebViewEngineProxy", "await setupLock for " + (SystemClock.elapsedRealtime() - start));
                    setupCallback.initResult(true);
                }
            });
        }
    }

    @Override
    public void setup(Bundle startParams, Bundle kernelConfig, final EngineSetupCallback setupCallback) {
        // Counting down in both finish and fail keeps init from waiting forever. showLoading
        // leaves the latch alone, and a null setupCallback is tolerated.
        final EngineSetupCallback wrappedCallback = new EngineSetupCallback() {
            @Override
            public void onSetupFinish() {
                setupLatch.countDown();
                if (setupCallback != null) {
                    setupCallback.onSetupFinish();
                }
            }

            @Override
            public void onSetupFail(String message) {
                setupLatch.countDown();
                if (setupCallback != null) {
                    setupCallback.onSetupFail(message);
                }
            }

            @Override
            public void showLoading() {
                if (setupCallback != null) {
                    setupCallback.showLoading();
                }
            }
        };

        // Both this flag and notNeedInitUc finish setup at once without starting the kernel.
        boolean firstInitAndroidWebview = H5Utils.getBoolean(startParams, "firstInitAndroidWebview", false);
        if (firstInitAndroidWebview) {
            NXLogger.d("NebulaXEngine.WebViewEngineProxy", "allow  first setup use system webview,callback");
            wrappedCallback.onSetupFinish();
            return;
        }

        if (H5WebViewChoose.notNeedInitUc(startParams)) {
            NXLogger.d("NebulaXEngine.WebViewEngineProxy", "not need setup kernel,callback ");
            wrappedCallback.onSetupFinish();
            return;
        }
        NXLogger.d("NebulaXEngine.WebViewEngineProxy", "async setup kernel ");
        wrappedCallback.showLoading();
        ucSetup = new UCSetup(context, startParams, new UCSetup.SetupCallback() {
            @Override
            public void onSetupResult(boolean success) {
                // The setup object is dropped once it reports, so destroy and later code see no
                // pending setup.
                ucSetup = null;
                if (success) {
                    wrappedCallback.onSetupFinish();
                } else {
                    wrappedCallback.onSetupFail("uc setup fail");
                }
            }
        });
        ucSetup.start();
    }
}
