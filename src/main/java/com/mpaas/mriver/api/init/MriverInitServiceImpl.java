/*
 * Initialises the mini-app engine when the service is created, using the MriverInitParam
 * registered with mPaaS or a default one. onCreate stops early when auto-init is off. Otherwise a
 * thread named mriver-init runs Mriver setup first, and only if that succeeds goes on to the CUBE
 * adapter and then UC. Each step reports to its optional callback, and those callbacks run on that
 * background thread, not on the main thread.
 */
package com.mpaas.mriver.api.init;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.mpaas.core.MPInitParam;
import com.mpaas.core.impl.MPInfo;
import com.mpaas.core.impl.MPInit;
import com.mpaas.mriver.api.cube.MriverCubeInitParam;
import com.mpaas.mriver.base.setup.MRSetupComposer;
import com.mpaas.mriver.nebula.api.uc.MRUCService;

import java.lang.reflect.Method;

/**
 * MRIVER初始化服务
 */
public class MriverInitServiceImpl extends MriverInitService {

    /**
     * Runs only when the cube-mriver component is present; its parameter is read from the mPaaS
     * init parameters the same way onCreate reads the Mriver one, with a default used when it is
     * absent.
     */
    private void initCubeAdapter() {
        if (MPInfo.hasComponent("com.mpaas.core.spi.component.cube-mriver")) {
            MPInitParam mpInit = MPInit.getMPInitParam();
            if (mpInit == null) {
                mpInit = MPInitParam.obtain();
            }
            MriverCubeInitParam cubeInitParam = (MriverCubeInitParam) mpInit.getComponentInitParam(MriverCubeInitParam.NAME);

            if (cubeInitParam == null) {
                cubeInitParam = MriverCubeInitParam.getDefault();
            }

            try {
                // CubeAdapter.init(Context) is called by reflection with the application context;
                // any failure here, including a missing class, is logged and passed to onError
                // instead of stopping UC init.
                Class cls = Class.forName("com.mpaas.mriver.integration.cube.CubeAdapter");
                Method method = cls.getMethod("init", Context.class);
                method.invoke(null, getMicroApplicationContext().getApplicationContext());
                if (cubeInitParam.getMriverCubeInitCallback() != null) {
                    cubeInitParam.getMriverCubeInitCallback().onInit();
                }
            } catch (Exception e) {
                Log.e("MriverInitService", "CubeAdapter.init exception", e);
                if (cubeInitParam.getMriverCubeInitCallback() != null) {
                    cubeInitParam.getMriverCubeInitCallback().onError(e);
                }
            }
        } else {
            Log.d("MriverInitService", "no cube spi");
        }
    }

    /**
     * 初始化 MRIVER。
     *
     * @param initParam
     * @return 返回是否成功完成。
     */
    private boolean initMriver(MriverInitParam initParam) {
        // Set in the catch so the method returns false on any exception from setup; an exception
        // thrown by onInit itself is also caught and reported through onError.
        boolean exception = false;
        Log.d("MriverInitService", "start init mriver");
        try {
            MRSetupComposer.current()
                    .setApplication(getMicroApplicationContext().getApplicationContext())
                    .enableLogging(initParam.isEnableLog())
                    .init();

            if (initParam.getMriverInitCallback() != null) {
                initParam.getMriverInitCallback().onInit();
            }
        } catch (Exception e) {
            exception = true;
            if (initParam.getMriverInitCallback() != null) {
                initParam.getMriverInitCallback().onError(e);
            }
            // UC init will not run after this failure, so its callback is told here with the same
            // exception.
            if (initParam.getUCInitCallback() != null) {
                initParam.getUCInitCallback().onError(e);
            }
        }
        Log.d("MriverInitService", "end init mriver");
        return !exception;
    }

    /**
     * 初始化 UC。
     *
     * @param initParam
     * @return 返回是否成功完成。
     */
    private boolean initUc(MriverInitParam initParam) {
        boolean exception = false;
        // Without a UC bundle the callback gets a "No uc bundle" error, yet the method still
        // returns true because exception stays false.
        if(!MRUCService.getInstance().hasUCBundle()){
            if (initParam.getUCInitCallback() != null) {
                initParam.getUCInitCallback().onError(new Exception("No uc bundle"));
            }
        } else if (initParam.isAutoInitUc()) {
            Log.d("MriverInitService", "start init uc");
            try {
                MRUCService.getInstance().init(getMicroApplicationContext().getApplicationContext(), true);
                if (initParam.getUCInitCallback() != null) {
                    initParam.getUCInitCallback().onInit();
                }
            } catch (Exception e) {
                exception = true;
                if (initParam.getUCInitCallback() != null) {
                    initParam.getUCInitCallback().onError(e);
                }
            }
            Log.d("MriverInitService", "end init uc");
        }

        return !exception;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        Log.d("MriverInitService","init start");
        MPInitParam mpInit = MPInit.getMPInitParam();
        if (mpInit == null) {
            mpInit = MPInitParam.obtain();
        }
        MriverInitParam initParam = (MriverInitParam) mpInit.getComponentInitParam(MriverInitParam.NAME);

        if (initParam == null) {
            initParam = MriverInitParam.getDefault();
        }

        if (!initParam.isAutoInitMriver()) {
            Log.d("MriverInitService", "Do not auto init mriver by param.");
            return;
        }
        // Copied to a final local so the anonymous Runnable can capture it.
        final MriverInitParam finalInitParam = initParam;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If Mriver setup fails, neither the CUBE adapter nor UC is initialised.
                if(!initMriver(finalInitParam)) {
                    return;
                }

                initCubeAdapter();
                initUc(finalInitParam);
            }
        }, "mriver-init").start();

    }

    @Override
    protected void onDestroy(Bundle readBundle) {
    }

}
