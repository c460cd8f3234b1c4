/*
 * Collects the fields of one content-security monitoring record for a video and sends them as a
 * single AntEvent log event. The constructor fixes the identifying fields and creates a random
 * play id, and the setters then fill in scores, the detection count and the model id. report()
 * reads every field at the moment it is called, so setters must run before it. Each call sends a
 * new event with the current values. Any failure while building or sending is logged and never
 * thrown to the caller.
 */
package com.alipay.mobile.beehive.contentsec.statistics;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.common.logging.api.antevent.AntEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

public class SecReportEvent {
    /**
     * The constructor always overwrites this default with its own argument.
     */
    private String monitorType = "porn";
    private String businessId;
    private String sourceAppId;
    private String sourceAppVersion;
    /**
     * Set once per instance from a random UUID, so every report from one instance carries the same
     * play id and different instances get different ones.
     */
    private String playId;
    private String videoId;
    private float pornPoint;
    private float pornProbability;
    private String algorithmProvider = "alipay";
    private String modelId;
    /**
     * Starts at 0 and is only ever set back to 0 by resetFailCode in this class.
     */
    private int failCode;
    private int detectedTimes = 0;

    public SecReportEvent(String monitorType, String businessId, String sourceAppId, String videoId, String sourceAppVersion) {
        this.monitorType = monitorType;
        this.businessId = businessId;
        this.sourceAppId = sourceAppId;
        this.videoId = videoId;
        this.sourceAppVersion = sourceAppVersion;
        this.playId = UUID.randomUUID().toString();
    }

    /**
     * Builds event 10092 of biz type "ecorisk" and sends it. Numeric fields are turned into
     * strings, for example a pornPoint of 0.85f becomes "0.85".
     */
    public final void report() {
        try {
            AntEvent.Builder eventBuilder = new AntEvent.Builder();

            eventBuilder.setEventID("10092");
            eventBuilder.setBizType("ecorisk");
            eventBuilder.setLoggerLevel(2);
            eventBuilder.addExtParam("source_appid", this.sourceAppId);
            eventBuilder.addExtParam("source_app_version", this.sourceAppVersion);
            eventBuilder.addExtParam("fail_code", String.valueOf(this.failCode));
            eventBuilder.addExtParam("monitor_type", this.monitorType);
            eventBuilder.addExtParam("business_id", this.businessId);
            eventBuilder.addExtParam("play_id", this.playId);

            // A null videoId makes URLEncoder.encode throw NullPointerException. The inner catch
            // takes it, so only video_vid is left out and the rest of the event is still sent.
            try {
                String encode = URLEncoder.encode(this.videoId, "UTF-8");
                eventBuilder.addExtParam("video_vid", encode);
            } catch (UnsupportedEncodingException e) {
                LogUtils.error("[ConSecurity]SecReportEvent", e);
            } catch (Exception e) {
                LogUtils.error("[ConSecurity]SecReportEvent", e);
            }

            eventBuilder.addExtParam("suspected_porn_point", String.valueOf(this.pornPoint));
            eventBuilder.addExtParam("porn_probability", String.valueOf(this.pornProbability));
            eventBuilder.addExtParam("algorithm_provider", this.algorithmProvider);
            eventBuilder.addExtParam("model_id", this.modelId);
            eventBuilder.addExtParam("scene", "video");
            eventBuilder.addExtParam("detected_times", String.valueOf(this.detectedTimes));

            eventBuilder.build().send();

            // Logged only after send() returns, so this line means the send call did not throw.
            LogUtils.d("[ConSecurity]SecReportEvent", "report, event=" + this);

        } catch (Throwable e) {
            // Catching Throwable keeps a logging failure, including Errors, from ever reaching the
            // caller.
            LogUtils.error("[ConSecurity]SecReportEvent", e);
        }
    }

    public final void setPornPoint(float pornPoint) {
        this.pornPoint = pornPoint;
    }

    public final void setDetectedTimes(int detectedTimes) {
        this.detectedTimes = detectedTimes;
    }

    public final void setModelId(String modelId) {
        this.modelId = modelId;
    }

    /**
     * Puts the fail code back to 0, which report() then sends as "0".
     */
    public final void resetFailCode() {
        this.failCode = 0;
    }

    public final void setPornProbability(float pornProbability) {
        this.pornProbability = pornProbability;
    }

    public final String getBusinessId() {
        return businessId;
    }

    public final String getSourceAppId() {
        return sourceAppId;
    }

    public final String getVideoId() {
        return videoId;
    }

    /**
     * Shows the raw videoId, not the URL-encoded form that report() sends.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SecReportEvent{");
        sb.append("monitorType='").append(monitorType).append('\'');
        sb.append(", businessId='").append(businessId).append('\'');
        sb.append(", sourceAppId='").append(sourceAppId).append('\'');
        sb.append(", sourceAppVersion='").append(sourceAppVersion).append('\'');
        sb.append(", playId='").append(playId).append('\'');
        sb.append(", videoId='").append(videoId).append('\'');
        sb.append(", pornPoint=").append(pornPoint);
        sb.append(", pornProbability=").append(pornProbability);
        sb.append(", algorithmProvider='").append(algorithmProvider).append('\'');
        sb.append(", modelId='").append(modelId).append('\'');
        sb.append(", failCode=").append(failCode);
        sb.append(", detectedTimes=").append(detectedTimes);
        sb.append('}');
        return sb.toString();
    }
}
