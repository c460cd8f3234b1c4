/*
 * Receives Cube performance events and logs the cost of each known event type. For three of them,
 * app context creation, the first rendered element and the first rendered screen, it also records
 * a wall-clock stub on the KTracer chosen by the "ktoken" in the scene params of the matching app
 * or page. Event types not listed in the switch are ignored.
 */
package com.mpaas.mriver.engine.cube.adaptor;

import android.os.Bundle;
import android.os.SystemClock;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.k.controller.KTracerContainer;
import com.alipay.k.tracer.KTracer;
import com.antfin.cube.platform.common.CKPerformance;
import com.antfin.cube.platform.handler.ICKPerformanceHandler;
import com.mpaas.mriver.engine.cube.utils.CubeUtils;

import java.util.Map;

public class PerformanceHandlerAdapter implements ICKPerformanceHandler {
    private static final String TAG = "NebulaX.AriverEngine:PerformanceHandlerAdapter";

    @Override
    public void commit(PerformanceType type, CKPerformance performance, Map<String, String> tags) {
        // The node is resolved from the app and page instance ids carried in the event; it may be
        // an App, a Page or something else.
        Node node = CubeUtils.getTargetNode(performance.getAppInstanceId(), performance.getPageInstanceId());
        long cost = performance.getTimeCost();
        // kToken stays -1 when the node is neither an App nor a Page, including when it is null; a
        // node that lacks "ktoken" in its scene params gives 0.
        long kToken = -1;
        if (node instanceof App) {
            App app = (App) node;
            Bundle bundle = app.getSceneParams();
            kToken = bundle.getLong("ktoken", 0);
        } else if (node instanceof Page) {
            Page page = (Page) node;
            Bundle bundle = page.getSceneParams();
            kToken = bundle.getLong("ktoken", 0);
        }
        // The tracer is chosen by kToken, so stubs from different apps or pages go to different
        // tracers.
        KTracer tracer = KTracerContainer.getNonNull(kToken);
        switch (type) {
            case CKAnalyzerAppCreateTime:
                RVLogger.d(TAG, "create app context " + cost);
                // The stub time adds the current gap between System.currentTimeMillis() and
                // SystemClock.elapsedRealtime(), which turns an elapsed-realtime reading into
                // wall-clock milliseconds. For example, if elapsedRealtime is 10,000 and
                // getLastTimeMillion is 9,000, the stub lands 1,000 ms before the current wall
                // time.
                tracer.stub("OTHER_C_CKAPP_END",
                        performance.getLastTimeMillion() + System.currentTimeMillis() - SystemClock.elapsedRealtime());
                break;
            case CKAnalyzerSDKInitExecuteTime:
                RVLogger.d(TAG, "app create cost " + cost);
                break;
            case CKAnalyzerPageRenderFirstElementTime:
                RVLogger.d(TAG, "page render first element " + cost);
                // Uses the same clock conversion as the app-create stub, recorded under
                // RENDER_T1_FINISH.
                tracer.stub("RENDER_T1_FINISH",
                        performance.getLastTimeMillion() + System.currentTimeMillis() - SystemClock.elapsedRealtime());
                break;
            case CKAnalyzerPageRenderFirstScreenTime:
                RVLogger.d(TAG, "page render first screen " + cost);
                // Uses the same clock conversion again, recorded under RENDER_T2_FINISH, marking
                // the first full screen after the first element.
                tracer.stub("RENDER_T2_FINISH",
                        performance.getLastTimeMillion() + System.currentTimeMillis() - SystemClock.elapsedRealtime());
                break;
            // This case and every case below it only log the cost; none of them touches the
            // tracer.
            case CKAnalyzerFsRenderTime:
                RVLogger.d(TAG, "ck FsRender block " + cost);
                break;
            case CKAnalyzerBridgeReadyTime:
                RVLogger.d(TAG, "bridge ready " + cost);
                break;
            case CKAnalyzerJSFMInitTime:
                RVLogger.d(TAG, "init jsfm " + cost);
                break;
            case CKAnalyzerLoadBridge:
                RVLogger.d(TAG, "load bridge " + cost);
                break;
            case CKAnalyzerLoadCore:
                RVLogger.d(TAG, "load core " + cost);
                break;
            case CKAnalyzerSDKInitBlock:
                RVLogger.d(TAG, "ck sdk init block " + cost);
                break;
            case CKAnalyzerInitCoreBlock:
                RVLogger.d(TAG, "ck core block " + cost);
                break;
            case CKAnalyzerInitPlatformBlock:
                RVLogger.d(TAG, "ck platform block " + cost);
                break;
            case CKAnalyzerInitBridgeBlock:
                RVLogger.d(TAG, "ck bridge block " + cost);
                break;
            case CKAnalyzerJSNodeCreateTime:
                RVLogger.d(TAG, "js node create " + cost);
                break;
            case CKAnalyzerLibInitTime:
                RVLogger.d(TAG, "lib init time " + cost);
                break;
            case CKAnalyzerLoadCPlus:
                RVLogger.d(TAG, "lib c++ time " + cost);
                break;
            case CKAnalyzerLoadNativeBitmap:
                RVLogger.d(TAG, "lib native bitmap " + cost);
                break;
            case CKAnalyzerLoadPlatform:
                RVLogger.d(TAG, "load platform " + cost);
                break;
            case CKAnalyzerPreload:
                RVLogger.d(TAG, "cube idle preload time " + cost);
                break;
            case CKAnalyzerAppCreateBlock:
                RVLogger.d(TAG, "ck app create block " + cost);
                break;
            case CKAnalyzerPageCreateBlock:
                RVLogger.d(TAG, "ck page create block " + cost);
                break;

        }
    }


}
