/*
 * Builds hardware-decoder monitoring events and sends them through AntEvent. Each static report
 * method logs, fills a fresh HWDecReportEvent with a status, a failure code and whatever decoder
 * details it has, then hands it to realReport. realReport copies every field into the event's
 * extra parameters and sends it. Fields a report leaves unset keep their defaults, so they go out
 * as empty strings, "-1" or "0". Codec-specific data is turned into an uppercase hex string by
 * bytesToHex before it is stored.
 */
package com.alipay.mobile.beehive.video.hwdec;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.common.logging.api.antevent.AntEvent;

public class HWDecReportEvent {
    private static final String TAG = "BeeReport-HWDec";
    private String status = "";
    private String failed_code = "";
    private String failed_desc = "";
    private String decoder_name = "";
    private String decoder_all_supported = ""; //仅用于 DecoderNotFound
    private String mime_type = "";
    private String decoder_containerinfo = "";
    /**
     * Numeric video fields default to -1 and are sent as "-1" by any report that leaves them
     * unset, such as the cost, create-failure and running-failure reports.
     */
    private int decoder_adaptive = -1;
    private int video_width = -1;
    private int video_height = -1;
    private int decoder_flags = -1;
    private float video_fps = -1;
    private String decoder_csd0 = "";
    /**
     * Cost fields default to 0. Only reportDecoderCost fills them, so every other report sends
     * "0".
     */
    private long create_codec_cost = 0;
    private long config_codec_cost = 0;
    private long start_codec_cost = 0;
    /**
     * Set only by the cost and open-success reports; the others send "false".
     */
    private boolean isReusedDecoder = false;

    /**
     * Timing report with status "timecost" and failed_code "0". The three phase durations are
     * passed through unchanged, in whatever unit the caller measured.
     */
    static public void reportDecoderCost(String decoder_name, String mime, long create_codec_cost, long config_codec_cost,
                            long start_codec_cost, boolean isReusedDecoder) {
        LogUtils.error6(TAG, "reportDecoderCost, mime=" + mime);
        HWDecReportEvent event = new HWDecReportEvent();
        event.status = "timecost";
        event.failed_code = "0";
        event.failed_desc = "";
        event.decoder_name = decoder_name;
        event.mime_type = mime;
        event.create_codec_cost = create_codec_cost;
        event.config_codec_cost = config_codec_cost;
        event.start_codec_cost = start_codec_cost;
        event.isReusedDecoder = isReusedDecoder;
        realReport(event);
    }


    /**
     * Carries only the decoder name and mime, so video fields go out as -1 and csd0 as an empty
     * string.
     */
    static public void reportDecoderCreateFailed(String decoder_name, String mime) {
        LogUtils.error6(TAG, "reportDecoderCreateFailed, mime="+mime+", decoder_name="+decoder_name);
        HWDecReportEvent event = new HWDecReportEvent();
        event.status = "fail";
        event.failed_code = "16002";
        event.failed_desc = "Decoder Create Failed";
        event.decoder_name = decoder_name;
        event.mime_type = mime;
        realReport(event);
    }

    /**
     * No decoder name is known here, so decoder_name stays empty. The available decoders travel in
     * decoder_all_supported, and this is the only report that fills that field.
     */
    static public void reportDecoderNotFound(String mime, String allDecoders) {
        LogUtils.error6(TAG, "reportDecoderNotFound, mime=" + mime + ", allDecoders=" + allDecoders);
        HWDecReportEvent event = new HWDecReportEvent();
        event.status = "fail";
        event.failed_code = "16003";
        event.failed_desc = "Decoder Not Found";
        event.mime_type = mime;
        event.decoder_all_supported = allDecoders;
        realReport(event);
    }

    /**
     * Sends the full attempted configuration, including csd0 as hex, so the failing setup can be
     * read from the event. Costs stay 0 and isReusedDecoder stays false.
     */
    static public void reportDecoderOpenFailed(String decoder_name, String mime, byte[] csd0, String decoder_containerinfo,
                                          int decoder_adaptive, int width, int height, int flags, float fps) {
        LogUtils.error6(TAG, "reportDecoderOpenFailed, mime=" + mime);
        HWDecReportEvent event = new HWDecReportEvent();
        event.status = "fail";
        event.failed_code = "16001";
        event.failed_desc = "Decoder Configure Failed";
        event.decoder_name = decoder_name;
        event.mime_type = mime;
        event.decoder_csd0 = bytesToHex(csd0);
        event.decoder_containerinfo = decoder_containerinfo;
        event.decoder_adaptive = decoder_adaptive;
        event.video_width = width;
        event.video_height = height;
        event.decoder_flags = flags;
        event.video_fps = fps;
        realReport(event);
    }

    /**
     * Same fields as the configure-failure report, plus isReusedDecoder, with status "success" and
     * failed_code "0".
     */
    static public void reportDecoderOpenSuccess(String decoder_name, String mime, byte[] csd0, String decoder_containerinfo,
                                          int decoder_adaptive, int width, int height, int flags, float fps,
                                          boolean isReusedDecoder) {
        LogUtils.error6(TAG, "reportDecoderOpenSuccess, mime=" + mime);
        HWDecReportEvent event = new HWDecReportEvent();
        event.status = "success";
        event.failed_code = "0";
        event.failed_desc = "";
        event.decoder_name = decoder_name;
        event.mime_type = mime;
        event.decoder_csd0 = bytesToHex(csd0);
        event.decoder_containerinfo = decoder_containerinfo;
        event.decoder_adaptive = decoder_adaptive;
        event.video_width = width;
        event.video_height = height;
        event.decoder_flags = flags;
        event.video_fps = fps;
        event.isReusedDecoder = isReusedDecoder;
        realReport(event);
    }

    /**
     * Unlike the other failure reports, failed_desc comes from the caller instead of a fixed text.
     */
    static public void reportDecoderRunningFailed(String decoderName, String mime, String desc) {
        LogUtils.error6(TAG, "reportDecoderRunningFailed, mime=" + mime);
        HWDecReportEvent event = new HWDecReportEvent();
        event.status = "fail";
        event.failed_code = "16004";
        event.failed_desc = desc;
        event.decoder_name = decoderName;
        event.mime_type = mime;
        realReport(event);
    }

    /**
     * Uses a new builder for each event, and every field is sent every time. Numbers are converted
     * with String.valueOf, so the default video_fps of -1 is sent as "-1.0". The debug log runs
     * only after send returns.
     */
    private static void realReport(HWDecReportEvent event) {
        AntEvent.Builder sAntEventBuilder = new AntEvent.Builder();
        sAntEventBuilder.setEventID("10041").setBizType("middle").setLoggerLevel(2);
        sAntEventBuilder.addExtParam("monitor_type", "hwdec_android");
        sAntEventBuilder.addExtParam("status", event.status);
        sAntEventBuilder.addExtParam("failed_code", event.failed_code);
        sAntEventBuilder.addExtParam("failed_desc", event.failed_desc);
        sAntEventBuilder.addExtParam("decoder_name", event.decoder_name);
        sAntEventBuilder.addExtParam("mime_type", event.mime_type);
        sAntEventBuilder.addExtParam("decoder_all_supported", event.decoder_all_supported);
        sAntEventBuilder.addExtParam("decoder_containerinfo", event.decoder_containerinfo);
        sAntEventBuilder.addExtParam("decoder_adaptive", String.valueOf(event.decoder_adaptive));
        sAntEventBuilder.addExtParam("video_width", String.valueOf(event.video_width));
        sAntEventBuilder.addExtParam("video_height", String.valueOf(event.video_height));
        sAntEventBuilder.addExtParam("decoder_flags", String.valueOf(event.decoder_flags));
        sAntEventBuilder.addExtParam("video_fps", String.valueOf(event.video_fps));
        sAntEventBuilder.addExtParam("decoder_csd0", event.decoder_csd0);
        sAntEventBuilder.addExtParam("create_codec_cost", String.valueOf(event.create_codec_cost));
        sAntEventBuilder.addExtParam("config_codec_cost", String.valueOf(event.config_codec_cost));
        sAntEventBuilder.addExtParam("start_codec_cost", String.valueOf(event.start_codec_cost));
        sAntEventBuilder.addExtParam("is_reused_decoder", String.valueOf(event.isReusedDecoder));
        sAntEventBuilder.build().send();
        LogUtils.debug4(TAG, "realReport, event=" + event);
    }
    /**
     * Index i holds the uppercase hex digit for the value i, from 0 to 15.
     */
    private static final char[] HEX_CHAR = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A','B','C','D','E','F'
    };
    /**
     * Writes two characters per byte, high nibble first; null or empty input gives "". Example
     * {0x1A, (byte)0xFF}: 26/16=1 gives '1' and 26%16=10 gives 'A'. 0xFF is -1, which becomes 255,
     * giving 'F','F'. The result is "1AFF".
     */
    private static String bytesToHex(byte[] bytes) {
        if (null != bytes && bytes.length != 0) {
            int bit;
            char[] buf = new char[bytes.length * 2];
            int index = 0;
            for(byte b : bytes) {
                bit = b;
                // Without adding 256, a negative byte would produce a negative array index. For
                // example, -128 becomes 128, which 128/16=8 and 128%16=0 turn into "80".
                if(b < 0) {
                    bit+= 256; //（解决高位丢失问题）低8位，高位补0
                }
                buf[index++] = HEX_CHAR[bit / 16]; //高4位
                buf[index++] = HEX_CHAR[bit % 16]; //低4位
            }
            return new String(buf);
        } else {
            return "";
        }

    }

    /**
     * Used by realReport's debug log after each send.
     */
    @Override
    public String toString() {
        return "HWDecReportEvent{" +
                "status='" + status + '\'' +
                ", failed_code='" + failed_code + '\'' +
                ", failed_desc='" + failed_desc + '\'' +
                ", decoder_name='" + decoder_name + '\'' +
                ", decoder_all_supported='" + decoder_all_supported + '\'' +
                ", mime_type='" + mime_type + '\'' +
                ", decoder_containerinfo='" + decoder_containerinfo + '\'' +
                ", decoder_adaptive=" + decoder_adaptive +
                ", video_width=" + video_width +
                ", video_height=" + video_height +
                ", decoder_flags=" + decoder_flags +
                ", video_fps=" + video_fps +
                ", decoder_csd0='" + decoder_csd0 + '\'' +
                ", create_codec_cost=" + create_codec_cost +
                ", config_codec_cost=" + config_codec_cost +
                ", start_codec_cost=" + start_codec_cost +
                ", isReusedDecoder=" + isReusedDecoder +
                '}';
    }
}
