/*
 * Builds behavior tracking records for login flows and hands them to the inside behavior logger,
 * or, for logViaRpc, to LoginLogLoader on a background task. Every record is made by newBehavior,
 * which fills in the category, the id, up to three params and the caller's attributes. It also
 * stamps shared static state: the session start time and the test-tag buffer, plus the sdk id and
 * version from AppInfo. The many logX overloads only choose a BehaviorType and decide which
 * arguments land in which field. resetSession clears the session time and the test tags, so the
 * next record starts a new session.
 */
package com.alipay.user.mobile.log;

import android.text.TextUtils;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.Behavior;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.android.phone.inside.log.api.ex.ExceptionEnum;
import com.alipay.user.mobile.accountbiz.SecurityUtil;
import com.alipay.user.mobile.info.AppInfo;

import java.util.Map;

/**
 * 提供登录相关的业务日志打印方法
 *
 */
public class LogAgent {

    /**
     * Wall-clock millis of the first record since load or the last reset, with -1 meaning no
     * session yet; sent as the "session" extension param.
     */
    private static long sessionStartTime;

    /**
     * Semicolon-terminated list of active test tags; for example, addTest("a") then addTest("b")
     * gives "a;b;", which is copied into every record's "tests" param.
     */
    private static StringBuilder testBuffer;

    public static final String LOGIN_BIZ_ID = "AliLogin";

    static {
        sessionStartTime = -1L;
        testBuffer = new StringBuilder();
    }

    private static void initSession() {
        // Only the first call after load or resetSession sets the time, so all records of one
        // session carry the same value.
        if (-1L == sessionStartTime) {
            sessionStartTime = System.currentTimeMillis();
        }
    }

    public static void addTest(String test) {
        // There is no duplicate check, so adding the same tag twice puts it in the buffer twice.
        testBuffer.append(test).append(";");
    }

    public static void doLog(String loginId, String filed1, String filed2, String filed3,
                             String filed4, BehaviorType behaviorType, String g, String h,
                             String i) {
        // No attribution is passed here; extra, account and token are set afterwards, on top of
        // the common fields newBehavior filled in.
        Behavior behavior = newBehavior(loginId, filed1, g, h, i, null);
        behavior.extra = filed2;
        behavior.addExtParam("account", filed3);
        behavior.addExtParam("token", filed4);
        // The behavior type is assigned here and in logBehavor; logBehaviorEvent,
        // logBehavorClickForTest and the write*Log methods leave it as Behavior's default.
        behavior.type = behaviorType;
        LoggerFactory.getBehaviorLogger().logBehavior(behavior);
    }

    public static void logBehaviorEvent(String loginId, String filed1, String g, String h,
                                        String i, Map<String, String> attribution) {
        Behavior behavior = newBehavior(loginId, filed1, g, h, i, attribution);
        LoggerFactory.getBehaviorLogger().logBehavior(behavior);
    }

    public static void logBehavor(String loginId, String filed1, String g, String h, String i,
                                  BehaviorType behaviorType) {
        Behavior behavior = newBehavior(loginId, filed1, g, h, i, null);
        behavior.type = behaviorType;
        LoggerFactory.getBehaviorLogger().logBehavior(behavior);
    }

    public static void logBehavorClick(String loginId, String filed1, String filed2,
                                       String filed3, String filed4) {
        doLog(loginId, filed1, filed2, filed3, filed4, BehaviorType.CLICK, null, null, null);
    }

    public static void logBehavorClickForTest(String loginId, String filed1, String filed2,
                                              String filed3, String filed4, String filed5) {
        // The arguments shift here: filed1 becomes the category, filed2 the behavior id, and the
        // trace id derived from loginId the first param. That trace id is reused per key by
        // LoginMonitor.genMonitorTraceId.
        Behavior behavior = newBehavior(filed1, filed2, LoginMonitor.genMonitorTraceId(loginId),
                filed3, filed4, null);
        LoggerFactory.getBehaviorLogger().logBehavior(behavior);
    }

    public static void logBehavorClickParams(String loginId, String filed1, String filed2,
                                             String filed3, String filed4, String filed5,
                                             String filed6, String filed7) {
        doLog(loginId, filed1, filed2, filed3, filed4, BehaviorType.CLICK, filed5, filed6, filed7);
    }

    public static void logBehavorOpen(String uuid, String filed1, String filed2, String filed3,
                                      String filed4) {
        doLog(uuid, filed1, filed2, filed3, filed4, BehaviorType.OPENPAGE, null, null, null);
    }

    public static void logBehavorOpen(String loginId, String filed1, String filed2, String filed3,
                                      String filed4, String filed5, String filed6, String filed7) {
        doLog(loginId, filed1, filed2, filed3, filed4, BehaviorType.OPENPAGE, filed5, filed6,
                filed7);
    }

    public static void logClick(String cate, String infoId) {
        logBehavor(cate, infoId, null, null, null, BehaviorType.CLICK);
    }

    public static void logClick(String cate, String infoId, String g, String h, String i) {
        logBehavor(cate, infoId, g, h, i, BehaviorType.CLICK);
    }

    public static void logEvent(String cate, String infoId) {
        logBehavor(cate, infoId, null, null, null, BehaviorType.EVENT);
    }

    public static void logEvent(String cate, String infoId, String g, String h, String i) {
        logBehavor(cate, infoId, g, h, i, BehaviorType.EVENT);
    }

    public static void logMonitorException(Throwable t) {
        LoggerFactory.getExceptionLogger().logException(ExceptionEnum.EXCEPTION, "", "", t, "");
    }

    public static void logOpenPage(String cate, String infoId) {
        logBehavor(cate, infoId, null, null, null, BehaviorType.OPENPAGE);
    }

    public static void logOpenPage(String cate, String infoId, String g, String h, String i) {
        logBehavor(cate, infoId, g, h, i, BehaviorType.OPENPAGE);
    }

    /**
     * 在后台任务中提交埋点
     */
    public static void logViaRpc(String loginId, String infoId, String filed1, String filed2,
                                 String filed3, final Map<String, String> attrs,
                                 final String rpcType) {
        final Behavior behavior = newBehavior(loginId, infoId, filed1, filed2, filed3, attrs);
        // The behavior is built, and the session stamped, on the calling thread; only the write
        // through LoginLogLoader runs in the task handed to SecurityUtil.
        SecurityUtil.executeTask(new Runnable() {
            public void run() {
                LoginLogLoader.getInstance().writeLog(new LoginBehaviour(rpcType, behavior));
            }
        });
    }

    public static void logmtBiz(String actionType, String subtype, String infoId,
                                Map<String, String> attribution) {
        try {
            String[] errMsg = null;
            // A null or empty map sends a null detail array; otherwise the array holds the info id
            // followed by the map's toString.
            if (attribution != null && !attribution.isEmpty()) {
                errMsg = new String[] { infoId, attribution.toString() };
            }

            LoggerFactory.getExceptionLogger().mtBizReport(actionType, subtype, errMsg);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("mtBizReport", "error", e);
        }
    }

    public static Behavior newBehavior(String loginId, String infoId, String g, String h,
                                       String i, Map<String, String> attribution) {
        // Starts the session clock if none is running, so even the first record of a session has a
        // real "session" value instead of -1.
        initSession();
        Behavior behavior = new Behavior();
        behavior.category = loginId;
        behavior.behaviorId = infoId;
        // Empty or null g, h and i are skipped, so a record carries only the params actually
        // supplied.
        if (!TextUtils.isEmpty(g)) {
            behavior.addParam(g);
        }
        if (!TextUtils.isEmpty(h)) {
            behavior.addParam2(h);
        }
        if (!TextUtils.isEmpty(i)) {
            behavior.addParam3(i);
        }
        if (attribution != null) {
            // Caller attributes are added before the fixed keys below, so a caller key named
            // "session", "appId", "appVersion" or "tests" is followed by the standard value; which
            // of the two is kept depends on Behavior.
            for (String key : attribution.keySet()) {
                behavior.addExtParam(key, attribution.get(key));
            }
        }
        behavior.addExtParam("session", String.valueOf(sessionStartTime));
        behavior.addExtParam("appId", AppInfo.getInstance().getSdkId());
        behavior.addExtParam("appVersion", AppInfo.getInstance().getSdkVersion());
        // substring(0) takes a String snapshot of the buffer, so later addTest or removeTest calls
        // do not change this record.
        behavior.addExtParam("tests", testBuffer.substring(0));
        return behavior;
    }

    public static void removeTest(String test) {
        // Only the first occurrence of the text is removed, and the ";" after it stays; for
        // example, the buffer "a;b;" with removeTest("a") becomes ";b;".
        int index = testBuffer.indexOf(test);
        if (-1 != index) {
            testBuffer.delete(index, index + test.length());
        }
    }

    public static void resetSession() {
        // Clearing the test tags as well means a new session starts with no tags.
        sessionStartTime = -1L;
        resetTest();
    }

    public static void resetTest() {
        testBuffer.delete(0, testBuffer.length());
    }

    public static void writeFaceLog(String loginId, String filed1, String filed2, String filed3,
                                    String filed4) {
        Behavior behavior = newBehavior(loginId, filed1, filed2, filed3, null, null);
        // This appId entry is added after the one newBehavior already set; it is the only
        // difference from writeFastLog.
        behavior.addExtParam("appId", "20000189");
        LoggerFactory.getBehaviorLogger().logBehavior(behavior);

    }

    public static void writeFastLog(String loginId, String filed1, String filed2, String filed3,
                                    String filed4) {
        // Here filed2 and filed3 become the first two params, and no behavior type is set.
        Behavior behavior = newBehavior(loginId, filed1, filed2, filed3, null, null);
        LoggerFactory.getBehaviorLogger().logBehavior(behavior);
    }

}
