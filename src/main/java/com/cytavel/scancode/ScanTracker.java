/*
 * Collects one scan session's diagnostics: a breadcrumb string of steps appended by ScanCodeView,
 * and start, ready, decoded and handled timestamps. Each timestamp keeps only its first mark.
 * report() sends all of it as one custom event, with each duration measured from the previous
 * stage, so each instance covers one session.
 */
package com.cytavel.scancode;

import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.CustomUbtEvent;

public class ScanTracker {

    public static String EVENT_SCAN_PROCESS_PATH = "scan_process_path";
    public static String EVENT_SCAN_CODE_PATH = "scanCodePath";

    public static String RESUME = "resume";
    public static String PAUSE = "pause";
    public static String PERMISSION = "permission";
    public static String INIT_CAMERA = "initCamera";
    public static String CAMERA_SET_PARAM = "cameraSetParam";
    public static String CAMERA_CLOSE = "cameraClose";
    public static String CAMERA_PREVIEW = "cameraPreview";
    public static String CAMERA_STOP_PREVIEW = "cameraStopPreview";
    public static String OPEN_DRIVER_SUCCESS = "openDriverSuccess";
    public static String NO_SURFACE = "noSurface";
    public static String SURFACE_CREATED = "SurfaceCreated";
    public static String SURFACE_DESTROY = "SurfaceDestroy";
    public static String PERMISSION_ALLOWED = "permissionAllowed";
    public static String PERMISSION_DENIED = "permissionDenied";
    public static String RESTART_SCAN = "restartScan";
    public static String PREVIEW_FRAME = "previewFrame";
    public static String RETURN_SCAN_RESULT = "return_scan_result";

    /**
     * Zero means not yet marked; each mark method ignores calls after the first.
     */
    private long startTime = 0L;
    private long readyTime = 0L;
    private long discernTime = 0L;
    private long decodeSpeed = 0L;
    private long handleTime = 0L;
    private String from = "";
    /**
     * Starts as notInit. markInitView resets it, and appendProcessPath extends it.
     */
    private String processPath = "notInit";

    public ScanTracker setFrom(String from) {
        this.from = from;
        return this;
    }

    /**
     * 开始时间节点
     */
    public void markStart() {
        // Later calls keep the first start time, so repeated starts do not shorten the durations.
        if (startTime > 0L) return;
        startTime = System.currentTimeMillis();
    }

    /**
     * 解码成功时间节点
     */
    public void markDecoded(Long decodeSpeed) {
        // The argument is unboxed, so passing null throws.
        if (discernTime > 0L) return;
        this.decodeSpeed = decodeSpeed;
        discernTime = System.currentTimeMillis();
    }

    /**
     * ready时间节点
     */
    public void markReady() {
        if (readyTime > 0L) return;
        readyTime = System.currentTimeMillis();
    }


    /**
     * Adds ">key" followed by ":param" for each argument; for example, "initView" with ("resume",
     * "hasSurface", "true") becomes "initView>resume:hasSurface:true".
     */
    public void appendProcessPath(String key, String... params) {
        StringBuilder keyBuilder = new StringBuilder(processPath);
        keyBuilder.append(">")
                .append(key);
        for (String param : params) {
            keyBuilder.append(":")
                    .append(param);
        }
        processPath = keyBuilder.toString();
    }


    /**
     * 处理完成的时间节点
     */
    public void markHandled() {
        if (handleTime > 0L) return;
        handleTime = System.currentTimeMillis();
    }

    /**
     * Overwrites any earlier path rather than appending.
     */
    public void markInitView() {
        processPath = "initView";
    }

    /**
     * 上报事件
     */
    public void report() {
        // A duration is 0 when its end mark is missing. For example, start 1000, ready 1400,
        // decoded 1900 and handled 2000 give ready 400, discern 500, handle 100 and total 1000.
        CustomUbtEvent event = new CustomUbtEvent(EVENT_SCAN_CODE_PATH, EVENT_SCAN_PROCESS_PATH);
        event.putBusinessInfo("from", from);
        event.putBusinessInfo("startTime", String.valueOf(startTime));
        event.putBusinessInfo("process_path", processPath);
        event.putBusinessInfo("decodeSpeed", String.valueOf(decodeSpeed));
        if (readyTime > 0) {
            event.putBusinessInfo("readyDuration", String.valueOf(readyTime - startTime));
        } else {
            event.putBusinessInfo("readyDuration", "0");
        }
        if (discernTime > 0) {
            event.putBusinessInfo("discernDuration", String.valueOf(discernTime - readyTime));
        } else {
            event.putBusinessInfo("discernDuration", "0");
        }
        if (handleTime > 0) {
            event.putBusinessInfo("handleDuration", String.valueOf(handleTime - discernTime));
            event.putBusinessInfo("totalDuration", String.valueOf(handleTime - startTime));
        } else {
            event.putBusinessInfo("handleDuration", "0");
            event.putBusinessInfo("totalDuration", "0");
        }
        HiUBT.getInstance()
                .trackEvent(event);
    }
}
