/*
 * Carries the settings MriverInitServiceImpl reads at start-up: whether to initialise Mriver and
 * UC automatically, whether logging is on, and optional callbacks for both results. All flags
 * default to true and the callbacks to null. Each setter returns this, so settings can be chained
 * before the object is registered under NAME.
 */
package com.mpaas.mriver.api.init;

import com.mpaas.core.ComponentInitParam;

/**
 * MRIVER初始化参数
 */
public class MriverInitParam extends ComponentInitParam {

    public static final String NAME = "MRIVER";

    /**
     * When false, onCreate returns before starting the init thread, so neither UC nor the CUBE
     * adapter is set up either.
     */
    private boolean autoInitMriver = true;
    /**
     * Checked only after the UC bundle is known to exist; without the bundle the UC callback gets
     * an error whatever this is set to.
     */
    private boolean autoInitUc = true;
    private boolean enableLog = true;
    private MriverInitCallback mriverInitCallback = null;
    /**
     * Also receives onError when Mriver init itself fails, since UC init is then skipped.
     */
    private UCInitCallback ucInitCallback = null;

    /**
     * MRIVER 初始化结果的回调接口
     */
    public static interface MriverInitCallback {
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

    /**
     * UC 初始化结果的回调接口
     */
    public static interface UCInitCallback{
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

    public static MriverInitParam getDefault() {
        return new MriverInitParam();
    }

    public MriverInitCallback getMriverInitCallback() {
        return mriverInitCallback;
    }

    @Override
    public String getName() {
        return NAME;
    }

    public UCInitCallback getUCInitCallback() {
        return ucInitCallback;
    }

    public boolean isAutoInitMriver() {
        return autoInitMriver;
    }

    public boolean isAutoInitUc() {
        return autoInitUc;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public MriverInitParam setAutoInitMriver(boolean autoInitMriver) {
        this.autoInitMriver = autoInitMriver;
        return this;
    }

    public MriverInitParam setAutoInitUc(boolean autoInitUc) {
        this.autoInitUc = autoInitUc;
        return this;
    }

    public MriverInitParam setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
        return this;
    }

    public MriverInitParam setMriverInitCallback(MriverInitCallback mriverInitCallback) {
        this.mriverInitCallback = mriverInitCallback;
        return this;
    }

    public MriverInitParam setUCInitCallback(UCInitCallback ucInitCallback) {
        this.ucInitCallback = ucInitCallback;
        return this;
    }
}
