/*
 * Bootstraps the Cube SDK once per process through static state. setup builds an init config from
 * handler adapters, then starts AntCube.init; only when the SDK reports loaded does it set the
 * setuped flag, register components and notify the listener, while a load error just passes
 * through. cubePreInit is a separate one-time pre-initialization guarded by its own flag, and
 * callers check isSetuped to skip repeated setup.
 */
package com.mpaas.mriver.engine.cube;

import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.antcube.AntCube;
import com.alipay.mobile.antcube.handler.CKConfigHandler;
import com.antfin.cube.cubebridge.JSRuntime.common.CKComponentModel;
import com.antfin.cube.cubebridge.api.CubeInitConfig;
import com.antfin.cube.platform.api.ICubeKitSDK;
import com.antfin.cube.platform.handler.CKException;
import com.mpaas.mriver.engine.cube.adaptor.EventHandlerAdapter;
import com.mpaas.mriver.engine.cube.adaptor.ExceptionHandlerAdapter;
import com.mpaas.mriver.engine.cube.adaptor.HttpHandlerAdapter;
import com.mpaas.mriver.engine.cube.adaptor.ImageLoaderHandlerAdapter;
import com.mpaas.mriver.engine.cube.adaptor.LogHandlerAdapter;
import com.mpaas.mriver.engine.cube.adaptor.NXICKJsApiHandler;
import com.mpaas.mriver.engine.cube.adaptor.PerformanceHandlerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CubeSetup {

    private static final String TAG = "NebulaX.AriverEngine:CubeSetup";
    private static boolean preloaded = false;
    /**
     * Set only in the load-success callback, so after a load error it stays false and a later
     * setup call tries again.
     */
    private static boolean setuped = false;

    private static volatile boolean preInited = false;

    /**
     * cube 预初始化，只执行一次
     *
     * @param listener
     */
    public static void cubePreInit(ICubeKitSDK.CubeKitLoadListener listener) {
        // The flag is set only after preinit returns, so a throwing preinit leaves it false and a
        // later call retries.
        if (preInited) {
            return;
        }
        RVLogger.d(TAG, "cubepreinit ");
        AntCube.preinit("", new LogHandlerAdapter(), new PerformanceHandlerAdapter(), listener);
        preInited = true;
    }

    /**
     * 获取默认组件（当前为空）
     *
     * @return
     */
    private static List<CKComponentModel> getComponentModelList() {
        // A fresh empty list each call, so registration currently adds no components.
        return new ArrayList<>();
    }

    public static boolean isSetuped() {
        return setuped;
    }

    /**
     * cacheDir becomes the V8 library path and encryptKey the framework bytes; the engine proxy
     * passes an empty path and null bytes.
     */
    public static void setup(String cacheDir, byte[] encryptKey, final ICubeKitSDK.CubeKitLoadListener listener) {
        RVLogger.d(TAG, "start setup cube version: " + AntCube.getVersion());
        CubeInitConfig.Builder builder = new CubeInitConfig.Builder();
        CubeInitConfig config =
                builder.setJsApiHandler(new NXICKJsApiHandler())
                        .setImageLoaderHandler(new ImageLoaderHandlerAdapter())
                        .setRequestHandler(new HttpHandlerAdapter())
                        .setExceptionHandler(new ExceptionHandlerAdapter())
                        .setV8LibraryPath(cacheDir)
                        .setFrameworkBytes(encryptKey)
                        .setLogHandler(new LogHandlerAdapter())
                        .setPerformanceHandler(new PerformanceHandlerAdapter())
                        .setEventHandler(new EventHandlerAdapter())
                        .setConfigHandler(new CKConfigHandler())
                        .setPresetScript(EngineUtils.getClientExtendConfig())
                        .build();
        AntCube.init(config, new ICubeKitSDK.CubeKitLoadListener() {
            @Override
            public void onCubeLoadError(CKException e) {
                listener.onCubeLoadError(e);
            }

            @Override
            public void onCubeLoaded() {
                // setuped is set before registering and before notifying, so code run from the
                // listener already sees isSetuped return true.
                setuped = true;
                AntCube.registerCompoments(getComponentModelList());
                listener.onCubeLoaded();
            }
        });
    }
}
