/*
 * Static facade for the SDK. init passes the credentials, module name and version to SdkBridge,
 * and the verification calls delegate to the VerifyManager singleton. The static block computes
 * versionCode once, when the class loads.
 */
package com.mob.secverify;

import android.content.Context;

import com.mob.secverify.common.callback.OperationCallback;
import com.mob.secverify.pure.config.SdkBridge;
import com.mob.secverify.pure.config.VerifyManager;
import com.mob.secverify.pure.entity.PreVerifyResult;
import com.mob.secverify.pure.entity.VerifyResult;

/**
 * 号码认证SDK的静态入口
 */
public class SecPure {

    /**
     * The field is public and not final, and init reads it at call time, so SdkBridge receives
     * whatever value it holds when init runs.
     */
    public static String moduleName= "SECVERIFY";
    private static final String versionName = "3.2.7";
    public static final int versionCode;

    static {
        // 版本号每段占两位十进制数拼成整数
        String[] version = versionName.split("\\.");
        int versionTemp = 0;
        for (String s : version) {
            // For "3.2.7" this gives 3, then 302, then 30207; a segment above 99 would spill into
            // the digits of the segment before it.
            versionTemp = versionTemp * 100 + Integer.parseInt(s);
        }
        versionCode = versionTemp;
    }

    /**
     * 初始化
     *
     * @param appKey 应用的appKey
     * @param appSecret 应用的appSecret
     */
    public static void init(Context context, String appKey, String appSecret) {
        // The version passed here is fixed when the class loads, so it does not depend on anything
        // the caller does.
        SdkBridge.setupSdk(context, appKey, appSecret, moduleName, versionName, versionCode);
    }

    /**
     * 开启校验
     *
     * @param callback 验证回调接口
     */
    public static void verify(final OperationCallback<VerifyResult> callback) {
        VerifyManager.getInstance().verify(callback);
    }

    /**
     * 预取号
     *
     * @param callback 验证回调接口
     */
    public static void preVerify(final OperationCallback<PreVerifyResult> callback) {
        VerifyManager.getInstance().preVerify(callback);
    }

    /**
     * 预取号
     *
     * @param callback 验证回调接口
     */
    public static void preVerifyCached(final OperationCallback<PreVerifyResult> callback, boolean checkInterfaceInit) {
        // Same as preVerify, except that checkInterfaceInit is passed to the two-argument
        // overload.
        VerifyManager.getInstance().preVerify(callback, checkInterfaceInit);
    }

    /**
     * 设置调试模式
     *
     * @param debug 是否开启调试
     */
    public static void setDebug(boolean debug) {
        SdkBridge.setDebugEnabled(debug);
    }

    /**
     * 获取版本号
     *
     * @return version 版本号
     */
    public static String getVersion() {
        return versionName;
    }
}
