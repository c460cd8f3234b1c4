/*
 * Turns a VideoReportEvent into monitoring records at each play stage. Each report method wraps a
 * Runnable that writes its stage name into the event's monitorType, resets stage-specific fields
 * on the same object, then passes the event to report and logs it. Afterwards the method derives
 * an order key from the event's hash code and calls RunnableUtils.prepare. reportUnAvailable
 * instead builds and sends an AntEvent directly on the caller's thread. recordSeekEnd only raises
 * a flag, which VideoReportEvent.recordTimeDetail consumes by calling reportSeekEnd when the next
 * first-frame detail arrives.
 */
package com.alipay.mobile.beehive.video.statistics;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.RunnableUtils;
import com.alipay.mobile.common.logging.api.antevent.AntEvent;

import java.net.URLEncoder;

/**
 * 上报指标
 *
 */
public class VideoStatistics {
    private static final String TAG = "BeeReport";

    /**
     * Gives "video_report_" followed by the event's hashCode, or "video_report_null" for a null
     * event, so calls about the same event object produce the same key.
     */
    private static String getOrderKey(VideoReportEvent event) {
        return "video_report_" + (event != null ? event.hashCode() : "null");
    }

    private static void report(VideoReportEvent event) {
    }

    /**
     * Shared by all events. It stays 0 until the first reportPlaying task sets it to 10000, which
     * keeps the modulo from dividing by zero.
     */
    private static int reportInterval = 0;

    public static void recordSeekEnd(VideoReportEvent event) {
        // Sets the flag on the given event only; nothing is reported until recordTimeDetail sees
        // the first-frame entry.
        event.isSeekEnd = true;
    }

    public static void reportPlaying(VideoReportEvent event) {
        final VideoReportEvent e = event;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                e.monitorType = "playing";
                if (reportInterval == 0) {
                    reportInterval = 10000;
                }
                // Reports only when playDuration is an exact multiple of the interval: 20000
                // reports, 25000 does not, and 0 also reports.
                if (e.playDuration % reportInterval == 0) {
                    report(e);
                    LogUtils.debug(TAG, "reportPlaying, event=" + e);
                }
            }
        };
        getOrderKey(e);
        RunnableUtils.prepare();
    }

    public static void reportStartPlay(VideoReportEvent event) {
        final VideoReportEvent e = event;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                e.monitorType = "startPlay";
                report(e);
                LogUtils.i(TAG, "reportStartPlay, event=" + e);
            }
        };
        getOrderKey(e);
        RunnableUtils.prepare();
    }

    public static void reportPreparePlay(VideoReportEvent event) {
        final VideoReportEvent e = event;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                e.monitorType = "preparePlay";
                report(e);
                LogUtils.i(TAG, "reportPreparePlay, event=" + e);
            }
        };
        getOrderKey(e);
        RunnableUtils.prepare();
    }

    public static void reportBufferingStart(VideoReportEvent event) {
        final VideoReportEvent e = event;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                e.monitorType = "bufferingStart";
                report(e);
                LogUtils.debug(TAG, "reportBufferingStart, event=" + e);
            }
        };
        getOrderKey(e);
        RunnableUtils.prepare();
    }

    public static void reportBufferingEnd(VideoReportEvent event) {
        final VideoReportEvent e = event;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                e.monitorType = "bufferingEnd";
                report(e);
                LogUtils.debug(TAG, "reportBufferingEnd, event=" + e);
            }
        };
        getOrderKey(e);
        RunnableUtils.prepare();
    }

    public static void reportSeek(VideoReportEvent event) {
        final VideoReportEvent e = event;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                e.monitorType = "seekStart";
                // Clearing isImpaired on the event object itself means later reports from the same
                // object also start with it at 0.
                e.isImpaired = 0;
                report(e);
                LogUtils.debug(TAG, "reportSeekStart, event=" + e);
            }
        };
        getOrderKey(e);
        RunnableUtils.prepare();
    }

    public static void reportSeekEnd(VideoReportEvent event) {
        final VideoReportEvent e = event;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                e.monitorType = "seekEnd";
                e.isImpaired = 0;
                report(e);
                LogUtils.debug(TAG, "reportSeekEnd, event=" + e);
            }
        };
        getOrderKey(e);
        RunnableUtils.prepare();
    }

    public static void reportOnePlay(VideoReportEvent event) {
        final VideoReportEvent e = event;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                e.monitorType = "onePlay";
                //一次播放结束以后即清空相关的seek数据
                e.seekStartPos = 0;
                e.seekDstPos = 0;
                e.playPosAfterSeek = 0;
                e.seekCostTime = 0;

                report(e);
                LogUtils.i(TAG, "reportOnePlay, event=" + e);
            }
        };
        getOrderKey(e);
        RunnableUtils.prepare();
    }

    /**
     * Needs a non-null event, since its fields are read directly.
     */
    public static void reportUnAvailable(VideoReportEvent event) {
        LogUtils.debug(TAG, "reportUnAvailable, event=" + event);
        AntEvent.Builder builder = new AntEvent.Builder();
        builder.setEventID("10081")
                .setBizType("middle")
                .setLoggerLevel(2);                    //设置日志级别
        builder.addExtParam("biz_name", "video");
        builder.addExtParam("sub_name", event.productType);
        builder.addExtParam("fail_code", String.valueOf(event.statusCode));
        builder.addExtParam("fail_reason", "");
        try {
            // URLEncoder.encode throws NullPointerException on a null videoVid. The catch logs it,
            // and the event is sent without video_vid.
            builder.addExtParam("video_vid", URLEncoder.encode(event.videoVid, "UTF-8"));
        } catch (Exception e) {
            LogUtils.error7(TAG, e);
        }
        builder.addExtParam("business_id", event.businessId);
        builder.addExtParam("source_appid", event.sourceAppId);
        builder.addExtParam("player_core", event.playerCore);
        builder.addExtParam("play_way", event.playWay);
        builder.build().send();
    }
}
