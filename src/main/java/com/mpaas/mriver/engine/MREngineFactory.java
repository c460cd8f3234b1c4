/*
 * Picks a render engine name from the app type and builds the matching engine. The name CUBE
 * produces a CubeEngineProxy. Any other name, including null, produces a web MREngineImpl.
 * Construction time is measured with elapsedRealtime and logged.
 */
package com.mpaas.mriver.engine;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.ariver.engine.BaseEngineImpl;
import com.alibaba.ariver.engine.api.EngineFactory;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.mpaas.mriver.engine.cube.CubeEngineProxy;

/**
 * factory for create render engine, mini program support web and cube
 *
 */
public class MREngineFactory implements EngineFactory {

    private static final String TAG = "MrAriverEngine:MREngineFactory";

    @Override
    public RVEngine createEngine(String engineType, Node object, String appId) {
        long beginTime = SystemClock.elapsedRealtime();
        RVLogger.d(TAG, "begin createEngine: " + engineType + " appId: " + appId);
        BaseEngineImpl engine;
        // TextUtils.equals compares exactly, so "cube" in lower case falls through to the web
        // engine.
        if (TextUtils.equals(engineType, EngineType.CUBE.name())) {
            engine = new CubeEngineProxy(appId, object);
        } else {
            engine = new MREngineImpl(appId, object);
        }
        long costTime = SystemClock.elapsedRealtime() - beginTime;
        RVLogger.d(TAG, "end createEngine: " + engineType + " appId: " + appId + " cost: " + costTime);
        return engine;

    }

    @Override
    public String getEngineType(String appType) {
        RVLogger.d(TAG, "getEngineType: " + appType);
        EngineType engineType;
        // Only the exact string NATIVE_CUBE maps to CUBE; for example "native_cube", an empty
        // string or null all give WEB.
        if (TextUtils.equals("NATIVE_CUBE", appType)) {
            engineType = EngineType.CUBE;
        } else {
            engineType = EngineType.WEB;
        }
        return engineType.name();
    }
}
