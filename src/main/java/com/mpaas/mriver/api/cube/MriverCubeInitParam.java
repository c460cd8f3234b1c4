/*
 * Holds the settings read when the CUBE adapter is initialised: whether to auto-initialise and an
 * optional callback for the result. Instances start with auto-init on and no callback, and each
 * setter returns the same object so calls can be chained.
 */
package com.mpaas.mriver.api.cube;

import com.mpaas.core.ComponentInitParam;

/**
 * 小程序Cube初始化参数
 */
public class MriverCubeInitParam extends ComponentInitParam {

    /**
     * Key under which this parameter is stored in, and looked up from, the component init
     * parameters.
     */
    public static final String NAME = "MRIVER-CUBE";

    private boolean autoInitMriverCube = true;
    /**
     * Null means init results are not reported.
     */
    private MriverCubeInitCallback mriverCubeInitCallback = null;

    /**
     * MRIVER CUBE 初始化结果的回调接口
     */
    public static interface MriverCubeInitCallback {
        /**
         * 初始化完成
         */
        void onInit();

        /**
         * 初始化出现异常
         * @param e
         */
        void onError(Exception e);
    }

    public static MriverCubeInitParam getDefault() {
        return new MriverCubeInitParam();
    }

    public MriverCubeInitCallback getMriverCubeInitCallback() {
        return mriverCubeInitCallback;
    }

    @Override
    public String getName() {
        return NAME;
    }

    public boolean isAutoInitMriverCube() {
        return autoInitMriverCube;
    }

    public MriverCubeInitParam setAutoInitMriverCube(boolean autoInitMriverCube) {
        this.autoInitMriverCube = autoInitMriverCube;
        return this;
    }

    public MriverCubeInitParam setMriverCubeInitCallback(MriverCubeInitCallback mriverCubeInitCallback) {
        this.mriverCubeInitCallback = mriverCubeInitCallback;
        return this;
    }
}
