/*
 * Holds the metrics for one video play that VideoStatistics reports, as mutable public fields with
 * starting defaults, plus a few timing helpers. recordStartPlay stamps the start time that
 * recordSetSurface, recordUpsSuccess and recordFirstPlay measure against, so it must be called
 * first. recordSetSurface must come before recordFirstPlay for its interval to be deducted.
 * recordTimeDetail turns the player's key=value detail string into firstPlayCostDetails; when a
 * seek end is pending, it also fills playPosAfterSeek and calls VideoStatistics.reportSeekEnd.
 * copyStableParams carries per-video fields from an earlier event into a new one.
 */
package com.alipay.mobile.beehive.video.statistics;

import android.text.TextUtils;

import com.alipay.mobile.beehive.utils.LogUtils;

import java.util.UUID;

public class VideoReportEvent {
    public String monitorType = "onePlay";
    public String productType = "vod";
    public String businessId = "";
    public String sourceAppId = "";
    public String serviceScore = "";
    public String serviceId;
    public String videoVid = "";
    public String status = "success";
    public int statusCode = 0;
    public int statusCodeMinor = 0;
    public long playDuration = 0;
    public String playerCore = "youku";
    public String decodeCore = "software";
    public String playWay = "net";
    public String exitWay = "userexit";
    public String mediaFormat = "";
    public String protoFormat = "";
    public String upsHost = "";
    public String upsUrl = "";
    public String videoCodec = "h264";
    public String audioCodec = "aac";
    public String videoDefinition = "";
    public long videoDuration = 0;
    public double avgVideoBitrate = 0;
    public double avgVideoFps = 0;
    public long firstPlayCost = 0;
    public long upsCost = 0;
    public int cdnUrlReqCost = 0;
    public int firstBufferingCost = 0;
    public int impairTimes = 0;
    public int impairDuration = 0;
    public int droppedFrames = 0;
    public String firstPlayCostDetails = "";
    /**
     * A value of -1 marks that no CPU sample has arrived yet; recordCpuUsage relies on it for both
     * the average and the maximum.
     */
    public float cpuAvgUsage = -1;
    public float cpuMaxUsage = -1;
    public String playFromCache = "false";
    public float memUsage = 0;
    public float cpuUsage = 0;
    public String decoder_name = "h264";
    public int avgDecodeCost;
    public String festivalId = "";
    public String reportString = "";
    /**
     * Wall-clock millis set by recordStartPlay. While it is still 0, every cost derived from it
     * equals the current epoch time.
     */
    private long playStartTime = 0;
    public String allStateInfo = "";
    public long startPlayPos = 0;
    public long seekStartPos = 0;
    public long seekDstPos = 0;
    public long playPosAfterSeek = 0;
    public long seekCostTime = 0;
    public int seekTimes = 0;
    public int loopTimes = 0;
    public String displayRegion = "";
    public String tab3UrlChannel = "";
    public float avgDownloadSpeed = 0;
    public float downloadedBytes = 0;
    public float avgRenderFps = 0;
    public boolean isStop = false;

    public String definitionDesc = "";
    public String lastCdnIp = "";
    public String lastHttpCode = "";
    public String lastConnectTime = "";
    public String lastFirstPkgTime = "";
    public String maxMemDuration = "";

    // 是否卡顿
    public int isImpaired = 0;

    public String dtnNetState = "";
    public String xMaasInfo = "";

    /**
     * Millis from recordStartPlay to recordSetSurface, deducted from firstPlayCost in
     * recordFirstPlay.
     */
    private long intervalBetweenPlayAndSetSurface = 0;

    /**
     * Set by VideoStatistics.recordSeekEnd and cleared by recordTimeDetail once the seek end has
     * been reported on the first-frame entry.
     */
    public boolean isSeekEnd = false;

    public VideoReportEvent() {
        try {
            // Each event gets a new random id. If generation throws, serviceId stays null and the
            // failure is only logged.
            serviceId = UUID.randomUUID().toString();
        }catch (Throwable e) {
            LogUtils.error7("VideoStatistics", e);
        }
    }

    public void recordSetSurface() {
        intervalBetweenPlayAndSetSurface = System.currentTimeMillis() - playStartTime;
    }

    public void recordUpsSuccess() {
        upsCost = System.currentTimeMillis() - playStartTime;
    }

    public void recordStartPlay() {
        playStartTime = System.currentTimeMillis();
    }

    public void recordFirstPlay(long videoStart) {
        // Example: start at T and now T+1500 with videoStart 300 gives 1500 - 300 = 1200, and a
        // surface interval of 200 then gives 1000. Each deduction applies only while the cost is
        // still larger than it, so neither can bring the cost to zero or below.
        firstPlayCost = System.currentTimeMillis() - playStartTime;
        if (videoStart > 0 && firstPlayCost > videoStart) {
            firstPlayCost -= videoStart;
        }

        // 扣除播放开始到设置surface的时间
        if (intervalBetweenPlayAndSetSurface > 0) {
            if (firstPlayCost > intervalBetweenPlayAndSetSurface)
                firstPlayCost -= intervalBetweenPlayAndSetSurface;
        }
    }

    // 根据首帧时间来设置显示首帧时间
    public void recordTimeDetail(String details) {
        if(TextUtils.isEmpty(details)) {
            return;
        }
        // Example: "a=1;b=2;;c" yields "a:1;b:2;". Empty parts are skipped, and parts that do not
        // split into exactly two pieces are left out of the builder.
        StringBuilder detailsBuilder = new StringBuilder("");
        String[] parts = details.split(";");
        if(parts != null && parts.length > 0) {
            for(String part : parts){
                if (TextUtils.isEmpty(part)) {
                    continue;
                }
                String items[] = part.split("=");
                if (null != items && items.length == 2) {
                    detailsBuilder.append(items[0]).append(":").append(items[1]).append(";");
                }

                // When a seek end is pending, the first-frame value is divided by 1000 (5000000
                // becomes 5000) into playPosAfterSeek. The seek end is then reported with this
                // event and the flag cleared, so later details do not report it again. A
                // non-numeric value is logged and leaves playPosAfterSeek as it was, but the
                // report still goes out.
                if ("D_First_Frame_Pts_us".equals(items[0])) {
                    if (isSeekEnd) {
                        //收到了seekEnd stat,seekEnd事件需要等到收到首帧后再发送
                        try {
                            playPosAfterSeek = Long.valueOf(items[1]) / 1000;
                        }catch (Throwable e) {
                            LogUtils.error7("BeeReport", e);
                        }
                        VideoStatistics.reportSeekEnd(this);
                        isSeekEnd = false;
                    }
                }
            }
        }
        // Each non-empty call replaces the earlier details rather than appending to them; empty
        // input returns early and keeps them.
        firstPlayCostDetails = detailsBuilder.toString();
    }

    public void recordCpuUsage(float usage) {
        // The first sample seeds the average, so the halving below leaves it unchanged. Later
        // samples give the newest reading half the weight: average 40 and sample 60 give 50. Since
        // cpuMaxUsage starts at -1, any sample of 0 or more sets it on the first call.
        if (cpuAvgUsage < 0) {
            cpuAvgUsage = usage;
        }
        cpuAvgUsage = (cpuAvgUsage + usage) / 2;
        if (usage > cpuMaxUsage)
            cpuMaxUsage = usage;
    }

    /**
     * Copies the ten fields that describe the video and player setup, not the timings or counters,
     * from an earlier event. A null source is ignored.
     */
    public void copyStableParams(VideoReportEvent event) {
        if (event == null) {
            return;
        }

        this.businessId = event.businessId;
        this.playerCore = event.playerCore;
        this.sourceAppId = event.sourceAppId;
        this.maxMemDuration = event.maxMemDuration;
        this.videoVid = event.videoVid;
        this.productType = event.productType;
        this.protoFormat = event.protoFormat;
        this.playWay = event.playWay;
        this.decodeCore = event.decodeCore;
        this.mediaFormat = event.mediaFormat;
    }

    @Override
    public String toString(){
        // Lists every field, the private timing fields included, for the debug and info logs in
        // VideoStatistics.
        return "VideoReportEvent{" +
                "monitorType='" + monitorType + '\'' +
                ", productType='" + productType + '\'' +
                ", businessId='" + businessId + '\'' +
                ", sourceAppId='" + sourceAppId + '\'' +
                ", serviceScore='" + serviceScore + '\'' +
                ", serviceId='" + serviceId + '\'' +
                ", videoVid='" + videoVid + '\'' +
                ", status='" + status + '\'' +
                ", statusCode=" + statusCode +
                ", statusCodeMinor=" + statusCodeMinor +
                ", playDuration=" + playDuration +
                ", playerCore='" + playerCore + '\'' +
                ", decodeCore='" + decodeCore + '\'' +
                ", playWay='" + playWay + '\'' +
                ", exitWay='" + exitWay + '\'' +
                ", mediaFormat='" + mediaFormat + '\'' +
                ", protoFormat='" + protoFormat + '\'' +
                ", upsHost='" + upsHost + '\'' +
                ", upsUrl='" + upsUrl + '\'' +
                ", videoCodec='" + videoCodec + '\'' +
                ", audioCodec='" + audioCodec + '\'' +
                ", videoDefinition='" + videoDefinition + '\'' +
                ", videoDuration=" + videoDuration +
                ", avgVideoBitrate=" + avgVideoBitrate +
                ", avgVideoFps=" + avgVideoFps +
                ", firstPlayCost=" + firstPlayCost +
                ", upsCost=" + upsCost +
                ", cdnUrlReqCost=" + cdnUrlReqCost +
                ", firstBufferingCost=" + firstBufferingCost +
                ", impairTimes=" + impairTimes +
                ", impairDuration=" + impairDuration +
                ", droppedFrames=" + droppedFrames +
                ", firstPlayCostDetails='" + firstPlayCostDetails + '\'' +
                ", cpuAvgUsage=" + cpuAvgUsage +
                ", cpuMaxUsage=" + cpuMaxUsage +
                ", playFromCache='" + playFromCache + '\'' +
                ", memUsage=" + memUsage +
                ", cpuUsage=" + cpuUsage +
                ", decoder_name='" + decoder_name + '\'' +
                ", avgDecodeCost=" + avgDecodeCost +
                ", festivalId='" + festivalId + '\'' +
                ", reportString='" + reportString + '\'' +
                ", playStartTime=" + playStartTime +
                ", allStateInfo='" + allStateInfo + '\'' +
                ", startPlayPos=" + startPlayPos +
                ", seekStartPos=" + seekStartPos +
                ", seekDstPos=" + seekDstPos +
                ", playPosAfterSeek=" + playPosAfterSeek +
                ", seekCostTime=" + seekCostTime +
                ", seekTimes=" + seekTimes +
                ", loopTimes=" + loopTimes +
                ", displayRegion='" + displayRegion + '\'' +
                ", tab3UrlChannel='" + tab3UrlChannel + '\'' +
                ", avgDownloadSpeed=" + avgDownloadSpeed +
                ", downloadedBytes=" + downloadedBytes +
                ", avgRenderFps=" + avgRenderFps +
                ", isStop=" + isStop +
                ", definitionDesc='" + definitionDesc + '\'' +
                ", lastCdnIp='" + lastCdnIp + '\'' +
                ", lastHttpCode='" + lastHttpCode + '\'' +
                ", lastConnectTime='" + lastConnectTime + '\'' +
                ", lastFirstPkgTime='" + lastFirstPkgTime + '\'' +
                ", maxMemDuration='" + maxMemDuration + '\'' +
                ", isImpaired=" + isImpaired +
                ", dtnNetState='" + dtnNetState + '\'' +
                ", xMaasInfo='" + xMaasInfo + '\'' +
                ", intervalBetweenPlayAndSetSurface=" + intervalBetweenPlayAndSetSurface +
                "', isSeekEnd=" + isSeekEnd +
                '}';
    }
}
