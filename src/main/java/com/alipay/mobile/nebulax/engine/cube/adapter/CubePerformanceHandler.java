/*
 * Turns Cube performance reports into tracker events. commit finds the node for the report's app
 * and page instance ids and maps the performance type to a track id and a cost attribute. It then
 * records a stub stamped with the report's last time value and attaches the time cost to it. The
 * two first-render types also record an extra engine stub point at the same time.
 */
package com.alipay.mobile.nebulax.engine.cube.adapter;

import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.cube.util.CubeUrlNodes;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.alipay.mobile.nebulax.kernel.track.EventAttr;
import com.alipay.mobile.nebulax.kernel.track.EventTracker;
import com.alipay.mobile.nebulax.kernel.track.TrackId;
import com.antfin.cube.platform.common.CKPerformance;
import com.antfin.cube.platform.handler.ICKPerformanceHandler;

import java.util.Map;

/**
 * Has no state of its own: every call looks up the tracker and the node again, so one instance can
 * serve all reports.
 */
public class CubePerformanceHandler implements ICKPerformanceHandler {

    @Override
    public void commit(PerformanceType type, CKPerformance performance, Map<String, String> map) {
        EventTracker eventTracker = NXProxy.get(EventTracker.class);
        // The node comes from the report's own instance ids, so each event is attached to whatever
        // node matches the app and page that produced it.
        Node node = CubeUrlNodes.findNode(performance.getAppInstanceId(), performance.getPageInstanceId());
        TrackId trackId = null;
        EventAttr eventAttr = null;
        // Read once for the log lines; the attribute written at the end calls getTimeCost again.
        long costTime = performance.getTimeCost();
        // Each case only chooses a track id and an attribute key. The actual recording happens
        // once, after the switch.
        switch (type) {
            // init
            case CKAnalyzerLibInitTime: {
                // Each case logs under the same literal tag, with a message naming the phase and
                // the cost in whatever unit getTimeCost reports.
                NXLogger.d("NebulaXEngine.PerformanceHandlerAdapter", "lib init time " + costTime);
                trackId = TrackId.ck_lib_init;
                eventAttr = EventAttr.Key_ck_lib_init_cost;
            }
            break;
            case CKAnalyzerBridgeReadyTime: {
                NXLogger.d("NebulaXEngine.PerformanceHandlerAdapter", "bridge ready " + costTime);
                trackId = TrackId.ck_br_ready;
                eventAttr = EventAttr.Key_ck_br_ready_cost;
            }
            break;
            case CKAnalyzerLoadCPlus: {
                NXLogger.d("NebulaXEngine.PerformanceHandlerAdapter", "lib c++ time " + costTime);
                trackId = TrackId.ck_lib_c_plus;
                eventAttr = EventAttr.Key_ck_lib_c_plus_cost;
            }
            break;
            case CKAnalyzerLoadNativeBitmap: {
                NXLogger.d("NebulaXEngine.PerformanceHandlerAdapter", "lib native bitmap " + costTime);
                trackId = TrackId.ck_lib_native_bitmap;
                eventAttr = EventAttr.Key_ck_lib_native_bitmap_cost;
            }
            break;
            case CKAnalyzerJSFMInitTime: {
                NXLogger.d("NebulaXEngine.PerformanceHandlerAdapter", "init jsfm " + costTime);
                trackId = TrackId.ck_jsfm_init;
                eventAttr = EventAttr.Key_ck_jsfm_init_cost;
            }
            break;
            case CKAnalyzerLoadPlatform: {
                NXLogger.d("NebulaXEngine.PerformanceHandlerAdapter", "load platform " + costTime);
                trackId = TrackId.ck_lib_native_platform;
                eventAttr = EventAttr.Key_ck_lib_native_platform_cost;
            }
            break;
            case CKAnalyzerLoadCore: {
                NXLogger.d("NebulaXEngine.PerformanceHandlerAdapter", "load core " + costTime);
                trackId = TrackId.ck_lib_native_core;
                eventAttr = EventAttr.Key_ck_lib_native_core_cost;
            }
            break;
            case CKAnalyzerLoadBridge: {
                NXLogger.d("NebulaXEngine.PerformanceHandlerAdapter", "load bridge " + costTime);
                trackId = TrackId.ck_lib_native_bridge;
                eventAttr = EventAttr.Key_ck_lib_native_bridge_cost;
            }
            break;
            case CKAnalyzerSDKInitExecuteTime: {
                // Logged as app create cost but recorded under the SDK init track id and key.
                // CKAnalyzerSDKInitBlock below uses the same pair, so both reports land on one id.
                NXLogger.d("NebulaXEngine.PerformanceHandlerAdapter", "app create cost " + costTime);
                trackId = TrackId.ck_sdk_init;
                eventAttr = EventAttr.Key_ck_sdk_init_cost;
            }
            break;
            // page create
            case CKAnalyzerAppCreateTime: {
                NXLogger.d("NebulaXEngine.PerformanceHandlerAdapter", "create app context " + costTime);
                trackId = TrackId.ck_app_crt;
                eventAttr = EventAttr.Key_ck_app_crt_cost;
            }
            break;
            case CKAnalyzerJSNodeCreateTime: {
                NXLogger.d("NebulaXEngine.PerformanceHandlerAdapter", "js node create " + costTime);
                trackId = TrackId.ck_jsnode_crt;
                eventAttr = EventAttr.Key_ck_jsnode_crt_cost;
            }
            break;
            // Besides the metric itself, this case records the engine first-element stub point
            // with the same timestamp, so this type produces two tracker events.
            case CKAnalyzerPageRenderFirstElementTime: {
                NXLogger.d("NebulaXEngine.PerformanceHandlerAdapter", "page render first element " + costTime);
                trackId = TrackId.ck_fst_elem;
                eventAttr = EventAttr.Key_ck_fst_elem_cost;
                TrackId stubPoint = TrackId.Stub_Engine_FirstElement;
                eventTracker.stub(node, stubPoint, performance.getLastTimeMillion());
            }
            break;
            // Records twice in the same way as the first-element case, using the first-screen stub
            // point.
            case CKAnalyzerPageRenderFirstScreenTime: {
                NXLogger.d("NebulaXEngine.PerformanceHandlerAdapter", "page render first screen " + costTime);
                trackId = TrackId.ck_fst_scr;
                eventAttr = EventAttr.Key_ck_fst_scr_cost;
                TrackId stubPoint = TrackId.Stub_Engine_FirstScreen;
                eventTracker.stub(node, stubPoint, performance.getLastTimeMillion());
            }
            break;
            // Shares ck_sdk_init and Key_ck_sdk_init_cost with CKAnalyzerSDKInitExecuteTime, so
            // the tracker cannot tell the two sources apart by id.
            case CKAnalyzerSDKInitBlock: {
                NXLogger.d("NebulaXEngine.PerformanceHandlerAdapter", "ck sdk init block " + costTime);
                trackId = TrackId.ck_sdk_init;
                eventAttr = EventAttr.Key_ck_sdk_init_cost;
            }
            break;
            // The four init block cases from here on each map to a distinct track id and cost key.
            case CKAnalyzerInitPlatformBlock: {
                NXLogger.d("NebulaXEngine.PerformanceHandlerAdapter", "ck platform block " + costTime);
                trackId = TrackId.ck_platform_block;
                eventAttr = EventAttr.Key_ck_platform_block_cost;
            }
            break;
            case CKAnalyzerInitCoreBlock: {
                NXLogger.d("NebulaXEngine.PerformanceHandlerAdapter", "ck core block " + costTime);
                trackId = TrackId.ck_core_block;
                eventAttr = EventAttr.Key_ck_core_block_cost;
            }
            break;
            case CKAnalyzerInitBridgeBlock: {
                NXLogger.d("NebulaXEngine.PerformanceHandlerAdapter", "ck bridge block " + costTime);
                trackId = TrackId.ck_bridge_block;
                eventAttr = EventAttr.Key_ck_bridge_block_cost;
            }
            break;
            case CKAnalyzerAppCreateBlock: {
                NXLogger.d("NebulaXEngine.PerformanceHandlerAdapter", "ck app create block " + costTime);
                trackId = TrackId.ck_app_create_block;
                eventAttr = EventAttr.Key_ck_app_create_block_cost;
            }
            break;
            case CKAnalyzerPageCreateBlock: {
                NXLogger.d("NebulaXEngine.PerformanceHandlerAdapter", "ck page create block " + costTime);
                trackId = TrackId.ck_page_create_block;
                eventAttr = EventAttr.Key_ck_page_create_block_cost;
            }
            break;
        }
        // Runs for every type, including types with no case, which reach this call with trackId
        // and eventAttr still null.
        eventTracker.stub(node, trackId, performance.getLastTimeMillion())
                .putAttr(eventAttr, performance.getTimeCost());
    }
}
