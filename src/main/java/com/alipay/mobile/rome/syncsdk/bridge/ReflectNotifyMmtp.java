/*
 * Forwards app leave/resume, sync-init changes and user info to static methods of
 * AmnetEventNotify, found by name through reflection on every call. Each call invokes with a null
 * receiver, so the target methods must be static. Any Throwable is logged and swallowed, whether
 * it comes from a missing class, a signature mismatch or the invoked method itself. Callers
 * therefore never see a failure and get no signal that delivery did not happen.
 */
package com.alipay.mobile.rome.syncsdk.bridge;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 通过反射的方式通知MMTP
 *
 */
public class ReflectNotifyMmtp {
    /**
     * 切换到后台
     */
    public static void onAppLeave() {
        LogUtils.i(ReflectNotifyMmtp.class.getSimpleName(), "onAppLeave");
        try {
            Class<?> eventClazz = Class.forName("com.alipay.mobile.common.transportext.biz.appevent.AmnetEventNotify");
            Method method = eventClazz.getMethod("onAppLeave");
            method.invoke(null);
        } catch (Throwable e) {
            LogUtils.e(ReflectNotifyMmtp.class.getSimpleName(), "onAppLeave [ TException=" + e + " ]");
        }
    }

    /**
     * 切换到前台
     */
    public static void onAppResume() {
        LogUtils.i(ReflectNotifyMmtp.class.getSimpleName(), "onAppResume");
        try {
            Class<?> eventClazz = Class.forName("com.alipay.mobile.common.transportext.biz.appevent.AmnetEventNotify");
            Method method = eventClazz.getMethod("onAppResume");
            method.invoke(null);
        } catch (Throwable e) {
            LogUtils.e(ReflectNotifyMmtp.class.getSimpleName(), "onAppResume  [ TException=" + e + " ]");
        }
    }

    /**
     * 回调长链初始消息变更
     *
     * @param syncInitInfo
     */
    public static void onSyncInitInfoChanged(Map<String, String> syncInitInfo) {
        // A null map is dropped before any reflection, so the target method never receives null
        // from here.
        if (null == syncInitInfo) {
            return;
        }
        try {
            Class<?> eventClazz = Class.forName("com.alipay.mobile.common.transportext.biz.appevent.AmnetEventNotify");
            Method method = eventClazz.getMethod("onSyncInitChanged", Map.class);
            method.invoke(null, syncInitInfo);
        } catch (Throwable e) {
            LogUtils.e(ReflectNotifyMmtp.class.getSimpleName(), "onSyncInitInfoChanged[ TException=" + e + " ]");
        }
    }

    /**
     * 设置AmnetCore组件的用户信息
     *
     * @param uid
     * @param loginType
     * @param exInfo
     */
    public static void setUserInfo(String uid, String loginType, byte[] exInfo) {
        try {
            Class<?> eventClazz = Class.forName("com.alipay.mobile.common.transportext.biz.appevent.AmnetEventNotify");
            // Parameter types must match exactly as String, String, byte[] or getMethod throws;
            // exInfo is passed through without any check.
            Method method = eventClazz.getMethod("setUserInfo", String.class, String.class, byte[].class);
            method.invoke(null, uid, loginType, exInfo);
        } catch (Throwable e) {
            LogUtils.e(ReflectNotifyMmtp.class.getSimpleName(), "setUserInfo[ TException=" + e + " ]");
        }
    }
}
