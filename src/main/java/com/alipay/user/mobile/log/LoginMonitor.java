/*
 * Tracks login and registration timing through three shared static HashMaps. timeMap holds
 * elapsedRealtime stamps per key, traceMap caches one trace id per key, and monitorMap holds open
 * TimeConsumingLogAgent timers per trace id. A monitorTimeStamp call followed by
 * endMonitorWithLoginTimestamp reports the time between the two. startMonitor and endMonitor
 * bracket a timer, and destroy clears all three maps.
 */
package com.alipay.user.mobile.log;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.android.phone.inside.common.info.DeviceInfo;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

public class LoginMonitor {

    public static final String TAG = "LoginMonitor";

    public static final String PASSWORD_LOGIN = "password_login_start";

    public static final String TRUST_LOGIN = "trust_login_start";

    // sso登录相关，从打开sso到登录成功
    public static final String SSO_LOGIN_OPEN = "ssoLogin_OpenSSOPageSuccess";
    public static final String SSO_TRUST_LOGIN = "ssoLogin_SSOLoginSuccess";
    // sms登录认证，从发送请求到登录完成
    public static final String SMS_LOGIN_OPEN = "smsLogin_ClickSendMsgToH5";
    public static final String SMS_TRUST_LOGIN = "smsLogin_H5ToLoginSuccess";
    // 注册相关
    public static final String REGISTER_SEND_SMS_TO_CHECK = "register_SendMsgToOpenCheckPage";
    public static final String REGISTER_VERIFY_SMS_TO_COMP = "register_ClickSubmitToOpenCompPage";
    public static final String REGISTER_TUST_LOGIN = "register_fakeLoginSuccess";
    public static final String REGISTER_COMP_TO_SUCC = "register_ClickDetermineToSuccess";

    /**
     * Maps each key to SystemClock.elapsedRealtime() at the moment it was stamped, so measured
     * intervals ignore wall-clock changes.
     */
    public static HashMap<String, Long> timeMap = new HashMap<>();

    public static HashMap<String, String> traceMap = new HashMap<>();

    public static HashMap<String, TimeConsumingLogAgent> monitorMap = new HashMap<>();

    public static void destroy() {
        timeMap.clear();
        monitorMap.clear();
        traceMap.clear();
    }

    public static void endMonitor(String loginTraceId) {
        if (TextUtils.isEmpty(loginTraceId)) {
            return;
        }
        // After commit the timer stays in monitorMap; a later startMonitor with the same id
        // replaces it.
        TimeConsumingLogAgent mTimeConsuming = monitorMap.get(loginTraceId);
        if (mTimeConsuming != null) {
            mTimeConsuming.logEnd().commit();
        } else {
            AliUserLog.d(TAG, String.format("can not find monitor of %s", loginTraceId));
        }
    }

    public static void endMonitorWithLoginTimestamp(String loginTimestampKey, String loginTraceId) {
        if (TextUtils.isEmpty(loginTimestampKey) || TextUtils.isEmpty(loginTraceId)) {
            return;
        }
        Long beginTimeStamp = timeMap.get(loginTimestampKey);
        // A stored zero is treated the same as a missing key. The stamp is not removed, so a
        // second call measures again from the same start.
        if (beginTimeStamp == null || beginTimeStamp == 0) {
            AliUserLog
                .d(TAG, String.format("can not find timestamp of %s", loginTimestampKey));
        } else {
            TimeConsumingLogAgent mTimeConsuming = new TimeConsumingLogAgent("event",
                "YWUC-JTTYZH-C29", loginTraceId);
            // The duration is sent in milliseconds; for example, a stamp of 1000 and a current
            // time of 3500 send "2500".
            mTimeConsuming.addParam2(String
                .valueOf(SystemClock.elapsedRealtime() - beginTimeStamp));
            mTimeConsuming.commit();
        }
    }

    public static String genMonitorTraceId(String loginTimestampKey) {
        // Once generated, a key keeps its id until removeMonitorTraceId or destroy, so all events
        // in one flow share it.
        if (traceMap.containsKey(loginTimestampKey)) {
            return traceMap.get(loginTimestampKey);
        }
        // The id is built as the key, "_", the device utdid, "_", then the current wall-clock
        // millis.
        String traceId = loginTimestampKey + "_" + DeviceInfo.getInstance().getUtdid() + "_"
            + System.currentTimeMillis();
        traceMap.put(loginTimestampKey, traceId);
        return traceId;
    }

    public static long getTimeStamp(String loginVia) {
        if (TextUtils.isEmpty(loginVia)) {
            return 0L;
        }
        Long timeStamp = timeMap.get(loginVia);
        // A missing key returns 0, the same as an empty key.
        return timeStamp == null ? 0 : timeStamp;
    }

    /**
     * 记录临界点时间戳
     * @param loginTimestampKey 时间戳记录唯一标识
     */
    public static void monitorTimeStamp(String loginTimestampKey) {
        if (TextUtils.isEmpty(loginTimestampKey)) {
            return;
        }
        timeMap.put(loginTimestampKey, SystemClock.elapsedRealtime());
    }

    public static void mtBizReport(String actionType, String subtype, String infoId,
                                   Map<String, String> attribution) {
        try {
            String[] errMsg = null;
            if (attribution != null && !attribution.isEmpty()) {
                errMsg = new String[] { infoId, attribution.toString() };
            }

            LoggerFactory.getExceptionLogger().mtBizReport(actionType, subtype, errMsg);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("mtBizReport", "error", e);
        }
    }

    public static void removeMonitorTraceId(String traceId) {
        // traceMap is keyed by the key passed to genMonitorTraceId, so that key is what must be
        // passed here.
        traceMap.remove(traceId);
    }

    public static void startMonitor(String loginTraceId) {
        if (TextUtils.isEmpty(loginTraceId)) {
            return;
        }
        // Any earlier timer for the same id is dropped without being committed, so a restart
        // discards the old start.
        monitorMap.remove(loginTraceId);
        TimeConsumingLogAgent mMonitor = new TimeConsumingLogAgent("event", "YWUC-JTTYZH-C29",
            loginTraceId);
        mMonitor.logStart();
        monitorMap.put(loginTraceId, mMonitor);
    }
}
