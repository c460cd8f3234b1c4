/*
 * Throttles and schedules location check-in uploads that end in MPLBSReportService.report. The
 * uploadLocation overloads hand work to the framework's NORMAL thread pool. There the synchronized
 * uploadLocationEvent either only refreshes the last-upload timestamp or calls doUpload, which
 * honours a config switch and a minimum interval stored in SharedPreferences.
 * uploadLocationStartUp applies its own interval, kept under a separate key, and starts a start-up
 * report when the manifest allows automatic check-in.
 */
package com.alipay.mobilelbs.biz.mpaas;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobilelbs.biz.util.LBSSwitchConfig;
import com.alipay.mobilelbs.biz.util.LBSUtil;

import java.util.concurrent.ThreadPoolExecutor;

public class MPLBSUploadAction {
    private static final String TAG = "LBSUploadAction";
    /**
     * 执行上报
     * 
     * @param location
     *            位置信息点
     * @param userId
     *            用户标识
     * @param userAutoUpload
     */
    private static void doUpload(LBSLocation location, String userId, boolean userAutoUpload) {
        try {
            Context mContext = LauncherApplicationAgent.getInstance().getApplicationContext();
            // A true switch value disables uploading entirely, which the log calls closed.
            if (LBSSwitchConfig.isCONFIG_KEY_UPLOAD_LOCATION_SWITCH()) {
                LoggerFactory.getTraceLogger().info(TAG, "doUpload switch is close");
                return;
            }
            SharedPreferences mSharedPreferences = mContext.getSharedPreferences("lbs_upload_action_sp",
                    Context.MODE_PRIVATE);
            // The value defaults to 0 when never saved, so the first upload always passes the
            // interval check. With the last upload at 1000 ms, now at 4000 ms and an interval of
            // 5000 ms, 3000 < 5000 and the upload is skipped.
            long mUploadTime = mSharedPreferences.getLong("lbs_upload_action_time", 0);
            if (System.currentTimeMillis() - mUploadTime < LBSSwitchConfig.getConfigUploadLocationTime()) {
                LoggerFactory.getTraceLogger().info(TAG, "doUpload interval time less");
                return;
            }
            // The boolean result is ignored, so the timestamp below is refreshed even when the
            // report was refused or failed, unless report throws. The next attempt then waits a
            // full interval.
            MPLBSReportService.report(location, userId, "android-strategy-report", userAutoUpload);
            //更新上次上报的时间
            SharedPreferences.Editor mEditor = mSharedPreferences.edit();
            mEditor.putLong("lbs_upload_action_time", System.currentTimeMillis());
            // commit writes synchronously; callers reach this only from pool threads through
            // uploadLocationEvent.
            mEditor.commit();
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "doUpload," + e.getMessage());
        }
    }

    private static String userId() {
        return LoggerFactory.getLogContext().getUserId();
    }

    /**
     * updateTime 更新上报的时间
     * 
     */
    private static void updateTime() {
        // Writes the same key doUpload reads, so marking a location as already reported pushes the
        // next upload back by a full interval.
        LoggerFactory.getTraceLogger().info(TAG, "updateTime");
        Context mContext = LauncherApplicationAgent.getInstance().getApplicationContext();

        SharedPreferences mSharedPreferences = mContext.getSharedPreferences("lbs_upload_action_sp",
                Context.MODE_PRIVATE);

        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putLong("lbs_upload_action_time", System.currentTimeMillis());
        mEditor.commit();
    }

    /**
     * uploadLocation 上报位置
     * 
     * @param location
     */
    public static void uploadLocation(final LBSLocation location, final String userId) {
        // Checked before scheduling because the task dereferences the location on the worker
        // thread.
        if (location == null) {
            LoggerFactory.getTraceLogger().info(TAG, "uploadLocation, location=null");
            return;
        }
        //1、开启线程
        final ThreadPoolExecutor executor = ((TaskScheduleService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName()))
                .acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
        // With no executor available the upload is dropped without any log.
        if (executor == null) {
            return;
        }
        //2、执行上报操作
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                // Passes the explicit user id with userAutoUpload false, so report does not check
                // the manifest flag.
                uploadLocationEvent(location, false, userId, false);
            }
        });
    }

    /**
     * uploadLocation
     * 
     * @param location
     * @param hasReportLocationBizType
     */
    public static void uploadLocation(final LBSLocation location, final boolean hasReportLocationBizType) {
        if (location == null) {
            LoggerFactory.getTraceLogger().info(TAG, "uploadLocation, location=null");
            return;
        }
        final ThreadPoolExecutor executor = ((TaskScheduleService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName()))
                .acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
        if (executor == null) {
            return;
        }
        executor.execute(new Runnable() {

            @Override
            public final void run() {
                // Resolves the current user id on the worker thread and marks the upload as
                // automatic, so report requires the manifest flag.
                uploadLocationEvent(location, hasReportLocationBizType, userId(), true);
            }
        });
    }

    /**
     * Static synchronized, so uploads from all pool threads run one at a time on the class lock.
     * This keeps the read-compare-write of the timestamp in doUpload from interleaving.
     */
    private static synchronized void uploadLocationEvent(LBSLocation location, boolean hasReportLocationBizType,
                                                         String userId, boolean userAutoUpload) {
        LoggerFactory.getTraceLogger().info(TAG,
                "uploadLocation, hasReportLocationBizType=" + hasReportLocationBizType + ",isCompensation="
                        + location.isWifiCompensation());
        // When the location was already reported under its business type, only the timestamp is
        // refreshed and nothing is uploaded.
        if (hasReportLocationBizType) {
            updateTime();
            return;
        }
        doUpload(location, userId, userAutoUpload);
    }

    public static void uploadLocationStartUp() {
        //1、首先判断是否开启了 自动上报功能的配置
        try {
            //检测一下是否可以上传位置，依赖应用
            if (!MPLBSReportService.needAutoUploadLocation()) {
                LoggerFactory.getTraceLogger().info(TAG, "checkIn startup disabled");
                return;
            }
            // The start-up interval uses its own key, read through LBSUtil with default 0, so it
            // does not interact with the timestamp used by doUpload.
            long mUploadTime = LBSUtil.getLongWithSp("lbs_start_up_upload_action_sp_time", 0);
            if (System.currentTimeMillis() - mUploadTime < LBSSwitchConfig.getConfigStartUpUploadTime()) {
                LoggerFactory.getTraceLogger().info(TAG, "uploadLocationStartUp interval time less");
                return;
            }
            LoggerFactory.getTraceLogger().info(TAG, "uploadLocationStartUp start");
            // reportLocation only starts an asynchronous location request and swallows its errors,
            // so the time saved next records when a report was started, not that one succeeded.
            MPLBSReportService.reportLocation(MPLBSReportService.REPORT_NAME_START_UP);
            LBSUtil.putLongWithSp("lbs_start_up_upload_action_sp_time", System.currentTimeMillis());
        } catch (Throwable e) {
           e.printStackTrace();
        }
    }
}
