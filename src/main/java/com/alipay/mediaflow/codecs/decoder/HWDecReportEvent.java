/*
 * Builds one report event for each hardware-decoder outcome: not found, create failed, configure
 * failed, configure succeeded, or runtime failure. Each static report method first writes an
 * error-level log line, then fills a fresh event with a status, a failure code and whatever
 * decoder details it has. It hands the event to realReport, which writes it to the debug log
 * through toString. The codec-specific data is stored as uppercase hex text, so it can sit in that
 * one log line.
 */
package com.alipay.mediaflow.codecs.decoder;

import com.alipay.mediaflow.utils.LogProxy;

public class HWDecReportEvent {

    private final static String TAG = "MFReport";
    private final static char[] HEX_CHAR ={'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};

    /**
     * Fields keep their defaults ("" for text, -1 for numbers) unless a report method sets them,
     * so those defaults mark a detail the given report did not supply.
     */
    private String status = "";
    private String failed_code = "";
    private String failed_desc = "";
    private String decoder_name = "";
    private String decoder_all_supported = "";
    private String mime_type = "";
    private String decoder_containerinfo = "";
    private int decoder_adaptive = -1;
    private int video_width = -1;
    private int video_height = -1;
    private int decoder_flags = -1;
    private float video_fps = -1f;
    private String decoder_csd0 = "";

    /**
     * Turns each byte into two uppercase hex digits, giving a string twice as long as the input;
     * null or empty input gives "".
     */
    private static String bytesToHex(byte[] bytes) {
        if(bytes == null || bytes.length == 0) {
            return "";
        }
        // 一个byte为8位，可用两个十六进制位标识
        char[] buf = new char[bytes.length * 2];
        int value = 0;
        int index = 0;
        for(byte b : bytes) { // 使用除与取余进行转换
            // Java bytes are signed, so 256 is added to negatives to bring every value into 0..255
            // before the split. For example, byte -1 becomes 255, which is written as "FF", and
            // byte 26 is written as "1A".
            if(b < 0) {
                value = 256 + b;
            } else {
                value = b;
            }
            // Dividing by 16 gives the high digit and the remainder gives the low digit, so the
            // index always stays within the 16-entry table.
            buf[index++] = HEX_CHAR[value / 16];
            buf[index++] = HEX_CHAR[value % 16];
        }

        return new String(buf);
    }


    /**
     * The single place every report method sends its event to, which makes it the one spot to
     * change where events go; for now the event is logged at debug level as its toString text.
     */
    private static void realReport(HWDecReportEvent event){
        LogProxy.d(TAG, "realReport, event="+event);
    }

    /**
     * Code "16002" covers a failure to create a MediaCodec instance; only the name and MIME type
     * are known at that point.
     */
    public static void reportDecoderCreateFailed(String decoderName, String mime){
        LogProxy.e(TAG,"reportDecoderCreateFailed, mime="+mime+", decoder_name="+decoderName);

        HWDecReportEvent event = new HWDecReportEvent();
        event.status = "fail";
        event.failed_code = "16002";
        event.failed_desc = "Decoder Create Failed";
        event.decoder_name = decoderName;
        event.mime_type = mime;

        realReport(event);
    }

    /**
     * Code "16003" records the MIME type together with the list of decoder names that matched it
     * but were not chosen, or "NULL" when the device lists no codecs.
     */
    public static void reportDecoderNotFound(String mime, String allDecoders){
        LogProxy.e(TAG,"reportDecoderNotFound, mime="+mime+", allDecoders="+allDecoders);

        HWDecReportEvent event = new HWDecReportEvent();
        event.status = "fail";
        event.failed_code = "16003";
        event.failed_desc = "Decoder Not Found";
        event.mime_type = mime;
        event.decoder_all_supported = allDecoders;

        realReport(event);
    }

    /**
     * Code "16001" carries the full configuration (csd as hex, size, adaptive value, flags, fps)
     * so a failed setup can be matched to the stream that caused it.
     */
    public static void reportDecoderOpenFailed(String decoderName, String mime,
                                               byte[] csd, String containerInfo, int adaptive, int width, int height, int flags, float fps){
        LogProxy.e(TAG,"reportDecoderOpenFailed, mime="+mime);

        HWDecReportEvent event = new HWDecReportEvent();
        event.status = "fail";
        event.failed_code = "16001";
        event.failed_desc = "Decoder Configure Failed";
        event.decoder_name = decoderName;
        event.mime_type = mime;
        event.decoder_csd0 = HWDecReportEvent.bytesToHex(csd);
        event.decoder_containerinfo = containerInfo;
        event.decoder_adaptive = adaptive;
        event.video_width = width;
        event.video_height = height;
        event.decoder_flags = flags;
        event.video_fps = fps;

        realReport(event);
    }

    /**
     * The success path records the same configuration fields as the configure-failure report, with
     * code "0" and an empty description.
     */
    public static void reportDecoderOpenSuccess(String decoderName, String mime,
                                                byte[] csd, String containerInfo, int adaptive, int width, int height, int flags, float fps){
        LogProxy.e(TAG,"reportDecoderOpenSuccess, mime="+mime);

        HWDecReportEvent event = new HWDecReportEvent();
        event.status = "success";
        event.failed_code = "0";
        event.failed_desc = "";
        event.decoder_name = decoderName;
        event.mime_type = mime;
        event.decoder_csd0 = HWDecReportEvent.bytesToHex(csd);
        event.decoder_containerinfo = containerInfo;
        event.decoder_adaptive = adaptive;
        event.video_width = width;
        event.video_height = height;
        event.decoder_flags = flags;
        event.video_fps = fps;

        realReport(event);
    }


    /**
     * Code "16004" is for errors during decoding, and the caller supplies the description text.
     */
    public static void reportDecoderRunningFailed(String decoderName, String mime, String desc){
        LogProxy.e(TAG,"reportDecoderRunningFailed, mime="+mime);

        HWDecReportEvent event = new HWDecReportEvent();
        event.status = "fail";
        event.failed_code = "16004";
        event.failed_desc = desc;
        event.decoder_name = decoderName;
        event.mime_type = mime;

        realReport(event);
    }

    /**
     * Prints every field, including the ones left at their defaults, so every report type gives a
     * line of the same shape.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("HWDecReportEvent{");
        sb.append("status='").append(status).append('\'');
        sb.append(", failed_code='").append(failed_code).append('\'');
        sb.append(", failed_desc='").append(failed_desc).append('\'');
        sb.append(", decoder_name='").append(decoder_name).append('\'');
        sb.append(", decoder_all_supported='").append(decoder_all_supported).append('\'');
        sb.append(", mime_type='").append(mime_type).append('\'');
        sb.append(", decoder_containerinfo='").append(decoder_containerinfo).append('\'');
        sb.append(", decoder_adaptive=").append(decoder_adaptive);
        sb.append(", video_width=").append(video_width);
        sb.append(", video_height=").append(video_height);
        sb.append(", decoder_flags=").append(decoder_flags);
        sb.append(", video_fps=").append(video_fps);
        sb.append(", decoder_csd0='").append(decoder_csd0).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
