/*
 * Singleton that turns app lifecycle, screen and account broadcasts into calls on one
 * ControlCenter, chosen by the current link type. init must come first: every event method
 * dereferences controlCenter, which stays null until initControlCenter runs. Login, logout and
 * tunnel switch re-read the user session from MixAdapterService and push it to the control center.
 * Most events are also sent to SyncFastDiagnose and SyncEventReporter before the control center
 * acts. tunnelSwitch finishes the current center and picks a new one without touching the
 * initialized flag.
 */
package com.alipay.mobile.rome.syncservice.event;

import android.content.Intent;
import android.text.TextUtils;

import com.alipay.mobile.rome.syncadapter.api.MixAdapterService;
import com.alipay.mobile.rome.syncadapter.api.UserSessionInfo;
import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkType;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.util.AppStatusUtils;
import com.alipay.mobile.rome.syncsdk.util.EnvConfigHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.control.ControlCenter;
import com.alipay.mobile.rome.syncservice.control.LongLinkControlCenter;
import com.alipay.mobile.rome.syncservice.control.LongLinkControlCenter2;
import com.alipay.mobile.rome.syncservice.common.SyncEventReporter;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public final class LongLinkEventHandle {

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    private static volatile LongLinkEventHandle instance = null;

    /**
     * Set by init and cleared by finish, so repeated init calls don't re-create the control center
     * and finish runs the teardown once per init.
     */
    private boolean initialized = false;

    /**
     * Null until init; replaced on each tunnelSwitch.
     */
    private ControlCenter controlCenter;

    private LongLinkEventHandle() { }

    /***
     * init control center
     */
    private void initControlCenter() {
        // The link type is read at call time, so after tunnelSwitch sets the re-init flag a
        // different implementation may be picked; MMTP gets LongLinkControlCenter2, anything else
        // LongLinkControlCenter.
        controlCenter = (LinkType.MMTP == LinkManager.getImpl().getLinkType()) ? LongLinkControlCenter2.getInstance() : LongLinkControlCenter.getInstance();
        // Runs every time a center is picked, including after a tunnel switch.
        controlCenter.init();
    }

    /**
     * 触发测试类
     */
    private void triggerTestCases(){
        // Outside debug mode nothing is scheduled.
        if(!EnvConfigHelper.isDebugMode()) {
            return ;
        }
        // A new Timer is made per call, so each return to foreground in debug mode schedules
        // another run 5000 ms later.
        Timer timer = new Timer("SyncTestCase");
        timer.schedule(new TimerTask() {
            @Override public void run() {
                try {
                    LogUtils.d("LongLinkEventHandle", "triggerTestCases#run  start");
                    // Looked up by reflection; any failure, such as the class or method not being
                    // present, is caught below as a Throwable and only logged.
                    Class<?> testCaseSuite = Class.forName("com.alipay.mobile.rome.test.TestCaseSuit");
                    Method mainMethod = testCaseSuite.getDeclaredMethod("main");
                    mainMethod.invoke(testCaseSuite);
                } catch (Throwable e) {
                    LogUtils.e("LongLinkEventHandle", "triggerTestCases#run exception: " + e.toString());
                }
            }
        }, 5 * 1000);
    }

    /**
     * @return instance of LongLinkEventHandle
     */
    public static LongLinkEventHandle getInstance() {
        if (null == instance) {
            synchronized (LongLinkEventHandle.class) {
                if (null == instance) {
                    instance = new LongLinkEventHandle();
                }
            }
        }
        return instance;
    }


    /**
     * App back to Foreground
     */
    public final void appBackToForeground() {
        // With the screen off the app status is not changed and the link is not resumed.
        if (AppStatusUtils.SCREEN_STATUS == AppStatusUtils.ScreenStatus.SCREEN_OFF) {
            LogUtils.w("LongLinkEventHandle", "appBackToForeground: [ screen off ]");
            return ;
        }

        SyncFastDiagnose.doMonitor("event", "foreground", null);
        // Status is set to FOREGROUND before the control center is called, so doResume and
        // doStartLinkOnResume see the new state.
        AppStatusUtils.updateAppStatus(AppStatusUtils.AppStatus.FOREGROUND);

        controlCenter.doResume();
        LogUtils.i("LongLinkEventHandle", "appBackToForeground [link is " + LinkManager.getImpl().getLinkType() +"]");
        SyncEventReporter.report("EVENT_FIRST_RESUME", String.valueOf(System.currentTimeMillis()), LinkManager.getImpl().getTypeConsiderMMTP().toString(), "");
        controlCenter.doStartLinkOnResume();

        triggerTestCases();
    }

    /**
     * App clear local account.
     *
     * @param intent intent delivered by broadcast
     */
    public final void clearAccount(Intent intent) {
        LogUtils.i("LongLinkEventHandle", "clearAccount");
        try {
            String delUserId = intent.getStringExtra("userId");  // 被清除的userid
            SyncFastDiagnose.doMonitor("event", "clear", "clearUser:" + delUserId);
            SyncEventReporter.report("EVENT_CLEAR_ACCOUNT", String.valueOf(System.currentTimeMillis()), "forceLogoutUserId:" + delUserId, LinkManager.getImpl().getTypeConsiderMMTP().toString());

            // A missing or empty id skips the user reset, but the link is still restarted below.
            if (!TextUtils.isEmpty(delUserId)) {
                LogUtils.i("LongLinkEventHandle", "onReceive: [ curUserId=" +  LongLinkAppInfo.getInstance().getUserId() + " ][ delUserId=" + delUserId + " ]");

                //当前登录的id与被删除的用户id相等, 则清理当前用户
                if (delUserId.equals(LongLinkAppInfo.getInstance().getUserId())) {
                    // Only the signed-in user is cleared; removing some other account leaves the
                    // current session in place.
                    controlCenter.setUserInfo("", "");
                }
            }
            // Runs whether or not the user was cleared.
            controlCenter.doStartLink();

        } catch (Exception e) {
            // A null intent or any other exception before doStartLink ends up here, and the link
            // is then not restarted.
            LogUtils.e("LongLinkEventHandle", "Exception e: " + e.getMessage());
        }
    }



    /**
     * Finish the control center if it was initialized
     */
    public final void finish() {
        LogUtils.i("LongLinkEventHandle", "finish: mInitialized=" + initialized);

        // No-op if init never ran or finish already ran.
        if (!initialized) {
            return;
        }
        // Cleared before teardown so a later init builds a fresh control center.
        initialized = false;

        controlCenter.finish();
    }

    /**
     * App clear local account because of a forced logout.
     *
     * @param intent intent delivered by broadcast
     */
    public final void forceLogout(Intent intent) {
        LogUtils.w("LongLinkEventHandle", "forceLogout, ssl will unbinduser");
        // A forced logout takes the same path as clearAccount.
        clearAccount(intent);
    }

    /**
     * App is in background
     */
    public final void frameworkActivityUserleavehint() {
        // Repeated leave hints while already in background are ignored, so the event is reported
        // once per transition.
        if (AppStatusUtils.AppStatus.BACKGROUND == AppStatusUtils.getCurrentAppStatus()) {
            LogUtils.i("LongLinkEventHandle", "frameworkActivityUserleavehint: already background!");
            return;
        }

        LogUtils.i("LongLinkEventHandle", "frameworkActivityUserleavehint: ");
        SyncFastDiagnose.doMonitor("event", "background", null);
        SyncEventReporter.report("EVENT_USER_LEAVE", String.valueOf(System.currentTimeMillis()), LinkManager.getImpl().getTypeConsiderMMTP().toString(), "");
        // Status is updated before doUserLeaveHint so the control center sees BACKGROUND.
        AppStatusUtils.updateAppStatus(AppStatusUtils.AppStatus.BACKGROUND);
        controlCenter.doUserLeaveHint();
    }

    /**
     * App unlock screen
     *
     * @param intent intent delivered by broadcast
     */
    public final void gestureSuccess(Intent intent) {
        LogUtils.i("LongLinkEventHandle", "gestureSuccess: ");
        // The intent is not read; an unlock just restarts the link.
        controlCenter.doStartLink();
    }

    /***
     * init control center
     */
    public final void init() {
        if (initialized) {
            return;
        }
        initialized = true;

        initControlCenter();
    }

    /**
     * App login account.
     *
     * @param intent intent delivered by broadcast
     */
    public final void login(Intent intent) {
        // Stays null unless the account is switched, so the monitor gets no detail for a normal
        // login.
        String flagStr = null;

        // With a null intent the extras and report are skipped, but user info is still refreshed
        // and doLogin still runs.
        if (null != intent) {
            String userId = intent.getStringExtra("userId");
            String logonId = intent.getStringExtra("logonId");
            boolean switchaccount = intent.getBooleanExtra("switchaccount", false);
            LogUtils.i("LongLinkEventHandle", "login switchaccount:"+switchaccount);
            if(switchaccount){
                // The control center's user is emptied first; refreshUserInfo below then sets the
                // new account's ids.
                controlCenter.switchAccount("", "");
                flagStr = "switchAccount";
            }
            SyncEventReporter.report("EVENT_LOGIN", String.valueOf(System.currentTimeMillis()), "logonId:" + logonId + " userId:"+userId, LinkManager.getImpl().getTypeConsiderMMTP().toString());
        }


        SyncFastDiagnose.doMonitor("event", "login", flagStr);
        // Refreshed before doLogin so the login uses the latest user and session ids.
        refreshUserInfo();
        controlCenter.doLogin();
    }

    /**
     * App logout account.
     *
     * @param intent intent delivered by broadcast
     */
    public final void logout(Intent intent) {
        LogUtils.i("LongLinkEventHandle", "logout: ");
        // Used only for reporting; the ids given to the control center come from refreshUserInfo.
        String logoutUserId = intent.getStringExtra("logoutUserId");
        SyncFastDiagnose.doMonitor("event", "logout", "userId:"+logoutUserId);
        SyncEventReporter.report("EVENT_LOGOUT", String.valueOf(System.currentTimeMillis()), "logoutUserId:" + logoutUserId, LinkManager.getImpl().getTypeConsiderMMTP().toString());
        refreshUserInfo();

        controlCenter.doLogout();
    }

    /**
     * refresh user info(userid/sessionid)
     */
    public final void refreshUserInfo() {
        UserSessionInfo userInfo = MixAdapterService.getInstance().queryUserSessionInfo();
        // With no session available, the control center gets empty user and session ids.
        if (null == userInfo) {
            LogUtils.w("LongLinkEventHandle", "refreshUserInfo [ userInfo is null ] ");
            controlCenter.setUserInfo("", "");
            return ;
        }
        controlCenter.setUserInfo(userInfo.userId, userInfo.sessionId);
    }

    /**
     * set user info(userid/sessionid)
     */
    public final void setUserInfo(String userId, String sessionId) {
        controlCenter.setUserInfo(userId, sessionId);
    }

    /***
     * tunnel switch
     */
    public final void tunnelSwitch() {
        LogUtils.i("LongLinkEventHandle", "tunnelSwitch");
        // The old center is finished before the re-init flag is set and a new center is picked by
        // link type.
        controlCenter.finish();
        LinkManager.getImpl().setReInitFlag();
        initControlCenter();
    }

    public final void uplinkData(Intent intent) {
        // The intent is passed through unchanged.
        controlCenter.doUplinkData(intent);
    }
}
