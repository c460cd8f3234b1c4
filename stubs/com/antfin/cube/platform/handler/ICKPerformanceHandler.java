// Stand-in for the Cube engine SDK (not served): the host's sink of the engine's timings.
package com.antfin.cube.platform.handler;

import com.antfin.cube.platform.common.CKPerformance;

import java.util.Map;

public interface ICKPerformanceHandler {
    enum PerformanceType {
        CKAnalyzerAppCreateTime,
        CKAnalyzerSDKInitExecuteTime,
        CKAnalyzerPageRenderFirstElementTime,
        CKAnalyzerPageRenderFirstScreenTime,
        CKAnalyzerFsRenderTime,
        CKAnalyzerBridgeReadyTime,
        CKAnalyzerJSFMInitTime,
        CKAnalyzerLoadBridge,
        CKAnalyzerLoadCore,
        CKAnalyzerSDKInitBlock,
        CKAnalyzerInitCoreBlock,
        CKAnalyzerInitPlatformBlock,
        CKAnalyzerInitBridgeBlock,
        CKAnalyzerJSNodeCreateTime,
        CKAnalyzerLibInitTime,
        CKAnalyzerLoadCPlus,
        CKAnalyzerLoadNativeBitmap,
        CKAnalyzerLoadPlatform,
        CKAnalyzerPreload,
        CKAnalyzerAppCreateBlock,
        CKAnalyzerPageCreateBlock
    }

    void commit(PerformanceType type, CKPerformance performance, Map<String, String> tags);
}
