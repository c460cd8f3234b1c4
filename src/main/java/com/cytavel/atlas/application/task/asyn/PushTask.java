/*
 * Startup task, shared as a single instance through a holder class, that initializes push once.
 * initPush first appends an OPPO channel pair to PushChannelConfig. It then times PushInit.init
 * with the task's context, marks the task initialized and reports the elapsed time. The report
 * sends the duration and the current notification-permission status, each tagged with the client
 * ID, to both Umeng and HiUBT, and records the duration in TaskUbtList. setJPushTagAndAlias
 * registers alias and tags separately and checks no flag.
 */
package com.cytavel.atlas.application.task.asyn;

import android.content.Context;

import com.cytavel.atlas.business.push.PushInit;
import com.cytavel.atlas.utils.NotificationUtils;
import com.cytavel.bundlelibrary.util.ClientIdUtils;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.BasePointUbtEvent;
import com.cytavel.push.config.PushChannelConfig;
import com.cytavel.push.model.PushChannelInfo;
import com.cytavel.push.model.PushChannelPair;
import com.cytavel.startup.task.Task;
import com.cytavel.startup.util.StartupLog;
import com.cytavel.startup.util.TaskUbtBean;
import com.cytavel.startup.util.TaskUbtList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class PushTask extends Task {
    /**
     * Set only after PushInit.init returns; once it is true, later runs skip both the channel
     * config and init.
     */
    private boolean isJPushInit = false;

    static final String TAG = "PushTask,";
    private static final String OPPO_NOTIFICATION_CAT_SUBSCRIBE = "cynorex_cat_in";

    /**
     * ms is the wall-clock time PushInit.init took. For example, a start at 1000 and an end at
     * 1250 gives "250". Any exception while reporting is caught and printed, so it never reaches
     * initPush.
     */
    private void TrackEvent(long ms) {
        try {
            // Without a context neither the client ID nor the permission status can be read, so
            // nothing at all is reported.
            if (null == mContext) {
                return;
            }
            final HashMap<String, String> env = new HashMap<>();
            env.put("client_id", ClientIdUtils.getClientId(mContext));
            env.put("duration", String.valueOf(ms));
            MobclickAgent.onEvent(mContext, "user_push_init_duration", env);

            BasePointUbtEvent event = new BasePointUbtEvent("user_push_init_duration", "platform");
            event.putAllBusinessInfo(env);
            HiUBT.getInstance().trackEvent(event);

            final boolean isEnable = NotificationUtils.areNotificationsEnabled(mContext);
            final HashMap<String, String> authorityEnv = new HashMap<>();
            authorityEnv.put("client_id", ClientIdUtils.getClientId(mContext));
            authorityEnv.put("status", isEnable ? "open" : "close");
            MobclickAgent.onEvent(mContext, "user_push_authority_status", authorityEnv);

            BasePointUbtEvent authorityEvent = new BasePointUbtEvent("user_push_authority_status", "platform");
            authorityEvent.putAllBusinessInfo(authorityEnv);
            HiUBT.getInstance().trackEvent(authorityEvent);

            // Records the duration under the homepage-start phase in the startup task list.
            TaskUbtList.getInstance().addTaskUbt("PushTask", String.valueOf(ms), TaskUbtBean.TASK_PHASE_HOMEPAGE_START, "task");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The private constructor leaves create() as the only way to get an instance.
     */
    private PushTask() {
    }

    // Lazily initialized singleton holder
    static class PushTaskHolder {
        /**
         * The holder class is loaded on the first call to create(), and JVM class initialization
         * guarantees this runs once, even if several threads call create() at the same time.
         */
        static PushTask instance = new PushTask();
    }

    public static PushTask create() {
        return PushTaskHolder.instance;
    }

    private void initPush() {
        StartupLog.i(TAG + "initPush");
        if (!isJPushInit) {
            initPushChannelConfig();
            // Channel config is appended before the timer starts, so the reported duration covers
            // only PushInit.init.
            long startTimes  = System.currentTimeMillis();
            PushInit.getInstance().init(mContext);
            isJPushInit = true;
            TrackEvent(System.currentTimeMillis() - startTimes);
        }
    }

    private void initPushChannelConfig() {
        // OPPO notification channel
        ArrayList<PushChannelInfo> oppo = new ArrayList<>();
        oppo.add(new PushChannelInfo.Builder()
                .channelId(OPPO_NOTIFICATION_CAT_SUBSCRIBE)
                .channelName(OPPO_NOTIFICATION_CAT_SUBSCRIBE)
                .build());
        // Each call appends another pair; the isJPushInit guard in initPush limits this to one
        // append per instance.
        PushChannelConfig.getInstance().appendChannelPair(new PushChannelPair("OP", oppo));
    }

    @Override
    public void run() {
        initPush();
    }

    public static boolean isClientIdReady = false;

    public void setJPushTagAndAlias() {
        // Alias and tags go through the same PushInit singleton; only tag registration takes the
        // task context.
        PushInit.getInstance().registerAlias();
        PushInit.getInstance().registerTags((Context) mContext);
    }
}
