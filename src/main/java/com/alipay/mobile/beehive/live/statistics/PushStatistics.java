/*
 * Sends a live-push report as an AntEvent built from a PushReportEvent: reportPushEvent writes
 * each event field as a string ext param and sends it. For any non-zero statusCode,
 * reportUnAvailable then builds and sends a second event, id 10085, carrying the code, the push
 * URL and the ids. Both methods URL-encode destUrl as UTF-8 inside a try block, so a failure there
 * drops only that one param and the event is still sent.
 */
package com.alipay.mobile.beehive.live.statistics;

import com.alipay.mobile.beehive.live.utils.LogUtils;
import com.alipay.mobile.common.logging.api.antevent.AntEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PushStatistics {
    public static void reportPushEvent(PushReportEvent event) {
        LogUtils.debug("PushStatistics", "reportPushEvent, event=" + event);

        AntEvent.Builder builder = new AntEvent.Builder();
        builder.setEventID("").setBizType("middle").setLoggerLevel(2);

        // String fields go in unchanged; the numeric ones from status_code on are turned into text
        // with String.valueOf.
        builder.addExtParam("monitor_type", event.monitorType);
        builder.addExtParam("product_type", event.productType);
        builder.addExtParam("business_id", event.businessId);
        builder.addExtParam("source_appid", event.sourceAppId);
        builder.addExtParam("service_score", event.serviceScore);

        try {
            // 目标地址待编码
            builder.addExtParam("dest_url", URLEncoder.encode(event.destUrl, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            LogUtils.error("BeeStatistics", e);
        } catch (Exception e) {
            LogUtils.error("BeeStatistics", e);
        }

        builder.addExtParam("push_mode", event.pushMode);
        builder.addExtParam("aspect_ratio", event.aspectRatio);
        builder.addExtParam("status_code", String.valueOf(event.statusCode));
        builder.addExtParam("video_encoder_type", event.videoEncoderType);
        builder.addExtParam("audio_encoder_type", event.audioEncoderType);
        builder.addExtParam("current_bitrate", String.valueOf(event.currentBitrate));
        builder.addExtParam("current_fps", String.valueOf(event.currentFps));
        builder.addExtParam("current_netspeed", String.valueOf(event.currentNetSpeed));
        builder.addExtParam("congestion_times", String.valueOf(event.congestionTimes));
        builder.addExtParam("contestion_duration", String.valueOf(event.congestionDuration));
        builder.addExtParam("net_buffer_time", String.valueOf(event.netBufferTime));
        builder.addExtParam("video_encoder_queue_length", String.valueOf(event.videoEncoderQueueLength));
        builder.addExtParam("audio_encoder_queue_length", String.valueOf(event.audioEncoderQueueLength));
        builder.addExtParam("droped_frames", String.valueOf(event.droppedFrames));
        builder.addExtParam("service_id", "");
        builder.build().send();

        // Any non-zero code sends the second event, including positive state codes: a network
        // change reported as 1100 and a "started" event with 1003 both send it, as does an error
        // such as -1302.
        if (event.statusCode != 0) {
            reportUnAvailable(event);
        }
    }

    private static void reportUnAvailable(PushReportEvent event) {
        LogUtils.debug("VideoStatistics", "reportUnAvailable, event=" + event);

        AntEvent.Builder builder = new AntEvent.Builder();
        builder.setEventID("10085").setBizType("middle").setLoggerLevel(2);
        builder.addExtParam("biz_name", "live");
        builder.addExtParam("sub_name", "push");
        builder.addExtParam("fail_code", String.valueOf(event.statusCode));
        builder.addExtParam("fail_reason", "");
        try {
            // 目标地址待编码
            builder.addExtParam("video_vid", URLEncoder.encode(event.destUrl, "UTF-8"));
        } catch (Exception e) {
            LogUtils.error("VideoStatistics", e);
        }
        builder.addExtParam("business_id", event.businessId);
        builder.addExtParam("source_appid", event.sourceAppId);
        AntEvent antEvent = builder.build();
        antEvent.send();
    }
}
