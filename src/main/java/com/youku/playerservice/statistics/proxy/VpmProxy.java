/*
 * Routes video-player monitoring records to one of two places. When UtProxy.isIsUseAppMonitor() is
 * true, most methods hand the record to MotuVideoPlayerMonitor; otherwise they use a
 * register-then-commit path on UtProxy.getInstance() under the module "vpm". Each commit method
 * first rejects a null argument by writing a debug log and doing nothing else. On the UtProxy
 * path, a method registers its monitor point's measure and dimension names once per process and
 * then commits the record's dimension and measure maps on every call. Static Boolean flags
 * remember which points are registered, so the first call for a point fixes its name sets,
 * including any extension keys that call carried. The heartbeat and oneChange methods have no
 * MotuVideoPlayerMonitor branch and always use UtProxy.
 */
package com.youku.playerservice.statistics.proxy;

import com.alibaba.motu.videoplayermonitor.MotuMediaInfo;
import com.alibaba.motu.videoplayermonitor.MotuStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.MotuVideoPlayerMonitor;
import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuAdPlayErrStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuAdPlayErrorInfo;
import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuRequestErrInfo;
import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuRequestErrStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuVideoPlayErrInfo;
import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuVideoPlayErrStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.fluentStatistics.FluentInfo;
import com.alibaba.motu.videoplayermonitor.fluentStatistics.FluentStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.impairmentStatistics.ImpairmentStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.model.MotuMediaBase;
import com.alibaba.motu.videoplayermonitor.smoothSwitchStatistics.SmoothSwitchStatisticsInfo;
import com.alipay.player.util.Logger;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * All members are static, so the registration flags below are shared by every caller in the
 * process.
 */
public class VpmProxy {
    /**
     * Registration flags, one for each monitor point: adPlay, beforePlay, fluent, playHeartbeat,
     * impairment, oneChange, onePlay, playing, requestService and smoothSwitch. Each starts false
     * and is set true right after its register call. They are private and never cleared in this
     * class, so register runs at most once per point once it has returned normally.
     */
    private static Boolean isRegistAdPlayError = Boolean.valueOf(false);
    private static Boolean isRegistBeforePlayError = Boolean.valueOf(false);
    private static Boolean isRegistFluentError = Boolean.valueOf(false);
    private static Boolean isRegistHeartBeat = Boolean.valueOf(false);
    private static Boolean isRegistImpairmentError = Boolean.valueOf(false);
    private static Boolean isRegistOneChange = Boolean.valueOf(false);
    private static Boolean isRegistOnePlayError = Boolean.valueOf(false);
    private static Boolean isRegistPlayingError = Boolean.valueOf(false);
    private static Boolean isRegistRequestError = Boolean.valueOf(false);
    private static Boolean isRegistSmoothSwitchError = Boolean.valueOf(false);

    /**
     * Sends a failure alarm as a commit whose dimensions are error_code and error_msg and whose
     * measure map is empty. It does nothing at all when the app-monitor switch is on. Unlike the
     * commit methods below, it registers nothing for the page and alarm names before committing.
     */
    public static void alarmCommitFail(String PageName, String Alarm, String errCode, String errMsg) {
        if (!UtProxy.isIsUseAppMonitor()) {
            Map<String, String> errCodeMap = new HashMap();
            errCodeMap.put("error_code", errCode);
            errCodeMap.put("error_msg", errMsg);
            UtProxy.getInstance().commit(PageName, Alarm, errCodeMap, new HashMap());
        }
    }

    /**
     * Ad play error record for the adPlay point. If either argument is null the call only logs. On
     * the UtProxy path it registers eleven fixed dimensions and three fixed measures, plus the
     * extension keys of both objects.
     */
    public static void commitAdPlayErrinfoStatistics(MotuAdPlayErrorInfo adErrInfo, MotuAdPlayErrStatisticsInfo adErrStatisticsInfo) {
        if (adErrInfo == null || adErrStatisticsInfo == null) {
            Logger.d("VPM", "adErrInfo is null");
        } else if (UtProxy.isIsUseAppMonitor()) {
            MotuVideoPlayerMonitor.commitAdPlayErrinfoStatistics(adErrInfo, adErrStatisticsInfo);
        } else {
            // Both name sets are built from this call's objects only on the first call. Extension
            // keys that appear only in later records are not added to the registration.
            if (!isRegistAdPlayError.booleanValue()) {
                // LinkedHashSet keeps insertion order, so the fixed names come first and the
                // extension keys follow. An extension key that repeats a fixed name is dropped
                // rather than added twice.
                Set<String> dimensionSet = new LinkedHashSet();
                dimensionSet.add("mediaType");
                dimensionSet.add("videoFormat");
                dimensionSet.add("sourceIdentity");
                dimensionSet.add("playerCore");
                dimensionSet.add("adErrorType");
                dimensionSet.add("adErrorCode");
                dimensionSet.add("adType");
                dimensionSet.add("adPhase");
                dimensionSet.add("isOnline");
                dimensionSet.add("isVip");
                dimensionSet.add("isReqAd");
                // A null extension map adds nothing, and the size check makes an empty map add
                // nothing as well.
                if (adErrInfo.extInfoData != null && adErrInfo.extInfoData.size() > 0) {
                    dimensionSet.addAll(adErrInfo.extInfoData.keySet());
                }
                Set<String> measureSet = new LinkedHashSet();
                measureSet.add("adFailExposure");
                measureSet.add("adCount");
                measureSet.add("adFailCount");
                if (adErrStatisticsInfo.extStatisticsData != null && adErrStatisticsInfo.extStatisticsData.size() > 0) {
                    measureSet.addAll(adErrStatisticsInfo.extStatisticsData.keySet());
                }
                UtProxy.getInstance().register("vpm", "adPlay", measureSet, dimensionSet);
                // The flag is set only after register returns. If register throws, the flag stays
                // false and the next call tries to register again.
                isRegistAdPlayError = Boolean.valueOf(true);
            }
            // Commits on every call, after registration on the first. toMap supplies the dimension
            // values and the measure values.
            UtProxy.getInstance().commit("vpm", "adPlay", adErrInfo.toMap(), adErrStatisticsInfo.toMap());
        }
    }

    /**
     * Fluency record for the fluent point, following the same pattern as adPlay. It registers five
     * fixed dimensions and two fixed measures, plus each object's extension keys from the first
     * call.
     */
    public static void commitFluentStatistic(FluentInfo fluentMediaInfo, FluentStatisticsInfo fluentStatisticsInfo) {
        if (fluentMediaInfo == null || fluentStatisticsInfo == null) {
            Logger.d("VPM", "commitFluentStatistic fluentInfo or statisticsInfo is null");
        } else if (UtProxy.isIsUseAppMonitor()) {
            MotuVideoPlayerMonitor.commitFluentStatistic(fluentMediaInfo, fluentStatisticsInfo);
        } else {
            if (!isRegistFluentError.booleanValue()) {
                Set<String> dimensionSet = new LinkedHashSet();
                dimensionSet.add("videoFormat");
                dimensionSet.add("mediaType");
                dimensionSet.add("sourceIdentity");
                dimensionSet.add("playerCore");
                dimensionSet.add("playType");
                if (fluentMediaInfo.extInfoData != null && fluentMediaInfo.extInfoData.size() > 0) {
                    dimensionSet.addAll(fluentMediaInfo.extInfoData.keySet());
                }
                Set<String> measureSet = new LinkedHashSet();
                measureSet.add("playFluentSlices");
                measureSet.add("playSlices");
                if (fluentStatisticsInfo.extStatisticsData != null && fluentStatisticsInfo.extStatisticsData.size() > 0) {
                    measureSet.addAll(fluentStatisticsInfo.extStatisticsData.keySet());
                }
                UtProxy.getInstance().register("vpm", "fluent", measureSet, dimensionSet);
                isRegistFluentError = Boolean.valueOf(true);
            }
            UtProxy.getInstance().commit("vpm", "fluent", fluentMediaInfo.toMap(), fluentStatisticsInfo.toMap());
        }
    }

    /**
     * Heartbeat record built from maps the caller supplies. There is no app-monitor branch, so it
     * always goes through UtProxy. The registered names are exactly the key sets of the first pair
     * of non-null maps. For example, dimensions {a, b} and measures {x} register those three
     * names, and later calls with other keys leave the registration unchanged.
     */
    public static void commitHeartBeatStatistics(Map<String, String> dimensions, Map<String, Double> measures) {
        if (dimensions == null || measures == null) {
            Logger.d("VPM", "commitHeartBeatStatistics --> param is null.");
            return;
        }
        if (!isRegistHeartBeat.booleanValue()) {
            Set<String> dimensionSet = new LinkedHashSet();
            // An empty map leaves its name set empty, and that empty set is still registered.
            if (dimensions != null && dimensions.size() > 0) {
                dimensionSet.addAll(dimensions.keySet());
            }
            Set<String> measureSet = new LinkedHashSet();
            if (measures != null && measures.size() > 0) {
                measureSet.addAll(measures.keySet());
            }
            UtProxy.getInstance().register("vpm", "playHeartbeat", measureSet, dimensionSet);
            isRegistHeartBeat = Boolean.valueOf(true);
        }
        // The caller's maps are committed unchanged, the first as dimension values and the second
        // as measure values.
        UtProxy.getInstance().commit("vpm", "playHeartbeat", dimensions, measures);
    }

    /**
     * Impairment record for the impairment point. It registers five fixed dimensions, including
     * ccode, and two fixed measures, plus extension keys.
     */
    public static void commitImpairmentStatistic(MotuMediaBase baseInfo, ImpairmentStatisticsInfo statisticsInfo) {
        if (baseInfo == null || statisticsInfo == null) {
            Logger.d("VPM", "commitImpairmentStatistic baseInfo or statisticsInfo is null");
        } else if (UtProxy.isIsUseAppMonitor()) {
            MotuVideoPlayerMonitor.commitImpairmentStatistic(baseInfo, statisticsInfo);
        } else {
            if (!isRegistImpairmentError.booleanValue()) {
                Set<String> dimensionSet = new LinkedHashSet();
                dimensionSet.add("videoFormat");
                dimensionSet.add("mediaType");
                dimensionSet.add("sourceIdentity");
                dimensionSet.add("playerCore");
                dimensionSet.add("ccode");
                if (baseInfo.extInfoData != null && baseInfo.extInfoData.size() > 0) {
                    dimensionSet.addAll(baseInfo.extInfoData.keySet());
                }
                Set<String> measureSet = new LinkedHashSet();
                measureSet.add("impairmentDuration");
                measureSet.add("impairmentInterval");
                if (statisticsInfo.extStatisticsData != null && statisticsInfo.extStatisticsData.size() > 0) {
                    measureSet.addAll(statisticsInfo.extStatisticsData.keySet());
                }
                UtProxy.getInstance().register("vpm", "impairment", measureSet, dimensionSet);
                isRegistImpairmentError = Boolean.valueOf(true);
            }
            // toBaseMap is used here rather than toMap to supply the dimension values from the
            // MotuMediaBase argument.
            UtProxy.getInstance().commit("vpm", "impairment", baseInfo.toBaseMap(), statisticsInfo.toMap());
        }
    }

    /**
     * oneChange record, handled the same way as the heartbeat. It always uses UtProxy, and the
     * first call's map keys become the registered names.
     */
    public static void commitOneChangeStatistics(Map<String, String> dimensions, Map<String, Double> measures) {
        if (dimensions == null || measures == null) {
            Logger.d("VPM", "commitOneChangeStatistics --> param is null.");
            return;
        }
        if (!isRegistOneChange.booleanValue()) {
            Set<String> dimensionSet = new LinkedHashSet();
            if (dimensions != null && dimensions.size() > 0) {
                dimensionSet.addAll(dimensions.keySet());
            }
            Set<String> measureSet = new LinkedHashSet();
            if (measures != null && measures.size() > 0) {
                measureSet.addAll(measures.keySet());
            }
            UtProxy.getInstance().register("vpm", "oneChange", measureSet, dimensionSet);
            isRegistOneChange = Boolean.valueOf(true);
        }
        UtProxy.getInstance().commit("vpm", "oneChange", dimensions, measures);
    }

    /**
     * isPrepare selects the monitor point: true commits under playing and false under beforePlay.
     * A null isPrepare is rejected along with the other null arguments. The two points share one
     * dimension layout but keep separate registration flags.
     */
    public static void commitPlayErrInfoStatistics(MotuVideoPlayErrInfo videoErrInfo, MotuVideoPlayErrStatisticsInfo videoErrStatisticsInfo, Boolean isPrepare) {
        if (videoErrInfo == null || isPrepare == null || videoErrStatisticsInfo == null) {
            Logger.d("VPM", "VideoPlayErrInfo is null");
        } else if (UtProxy.isIsUseAppMonitor()) {
            MotuVideoPlayerMonitor.commitPlayErrInfoStatistics(videoErrInfo, videoErrStatisticsInfo, isPrepare);
        } else {
            String module = "vpm";
            String monitorPoint;
            // This condition is true only when the point chosen by isPrepare is already
            // registered. Trace: isPrepare false with isRegistBeforePlayError false gives true and
            // (false or false), which is false, so the else branch registers beforePlay. isPrepare
            // true with isRegistPlayingError true gives (false or true) and true, which is true,
            // so the call goes straight to commit under playing.
            if ((!isPrepare.booleanValue() || isRegistPlayingError.booleanValue()) && (isPrepare.booleanValue() || isRegistBeforePlayError.booleanValue())) {
                monitorPoint = isPrepare.booleanValue() ? "playing" : "beforePlay";
            } else {
                // Twelve fixed dimensions are used, followed by the extension keys of
                // videoErrInfo.
                Set<String> dimensionSet = new LinkedHashSet();
                dimensionSet.add("mediaType");
                dimensionSet.add("videoFormat");
                dimensionSet.add("sourceIdentity");
                dimensionSet.add("playerCore");
                dimensionSet.add("isSuccess");
                dimensionSet.add("videoErrorCode");
                dimensionSet.add("videoErrorMsg");
                dimensionSet.add("bussinessType");
                dimensionSet.add("playWay");
                dimensionSet.add("videoPlayType");
                dimensionSet.add("cdnIP");
                dimensionSet.add("ccode");
                if (videoErrInfo.extInfoData != null && videoErrInfo.extInfoData.size() > 0) {
                    dimensionSet.addAll(videoErrInfo.extInfoData.keySet());
                }
                // This point has no fixed measures. The measure names come only from the first
                // call's extStatisticsData, so the registered set can be empty.
                Set<String> measureSet = new LinkedHashSet();
                if (videoErrStatisticsInfo.extStatisticsData != null && videoErrStatisticsInfo.extStatisticsData.size() > 0) {
                    measureSet.addAll(videoErrStatisticsInfo.extStatisticsData.keySet());
                }
                // Only the point chosen by isPrepare is registered here. The other point keeps its
                // own flag and registers on its own first call.
                if (isPrepare.booleanValue()) {
                    if (!isRegistPlayingError.booleanValue()) {
                        UtProxy.getInstance().register("vpm", "playing", measureSet, dimensionSet);
                        isRegistPlayingError = Boolean.valueOf(true);
                    }
                } else if (!isRegistBeforePlayError.booleanValue()) {
                    UtProxy.getInstance().register("vpm", "beforePlay", measureSet, dimensionSet);
                    isRegistBeforePlayError = Boolean.valueOf(true);
                }
                // monitorPoint is set here as well, so it holds a value on both branches before
                // the commit below.
                monitorPoint = "playing";
                if (!isPrepare.booleanValue()) {
                    monitorPoint = "beforePlay";
                }
            }
            // The commit uses whichever point was chosen, with toMap on both objects supplying the
            // values.
            UtProxy.getInstance().commit(module, monitorPoint, videoErrInfo.toMap(), videoErrStatisticsInfo.toMap());
        }
    }

    /**
     * Key playback metrics for the onePlay point. It registers thirteen fixed dimensions and
     * nineteen fixed measures, plus both objects' extension keys from the first call.
     */
    public static void commitPlayKeyStatistics(MotuMediaInfo videoMediaInfo, MotuStatisticsInfo videoStatisticsInfo) {
        if (videoMediaInfo == null || videoStatisticsInfo == null) {
            Logger.d("VPM", "commitPlayKeyStatistics baseInfo or statisticsInfo is null");
        } else if (UtProxy.isIsUseAppMonitor()) {
            MotuVideoPlayerMonitor.commitPlayKeyStatistics(videoMediaInfo, videoStatisticsInfo);
        } else {
            if (!isRegistOnePlayError.booleanValue()) {
                Set<String> dimensionSet = new LinkedHashSet();
                dimensionSet.add("mediaType");
                dimensionSet.add("videoWidth");
                dimensionSet.add("videoHeight");
                dimensionSet.add("videoCode");
                dimensionSet.add("screenSize");
                dimensionSet.add("videoFormat");
                dimensionSet.add("beforeDurationAdtype");
                dimensionSet.add("playType");
                dimensionSet.add("playWay");
                dimensionSet.add("videoProtocol");
                dimensionSet.add("sourceIdentity");
                dimensionSet.add("playerCore");
                dimensionSet.add("ccode");
                if (videoMediaInfo.extInfoData != null && videoMediaInfo.extInfoData.size() > 0) {
                    dimensionSet.addAll(videoMediaInfo.extInfoData.keySet());
                }
                Set<String> measureSet = new LinkedHashSet();
                measureSet.add("adPlayDuration");
                measureSet.add("videoPlayDuration");
                measureSet.add("bufferLatency");
                measureSet.add("videoFirstFrameDuration");
                measureSet.add("videoFrameRate");
                measureSet.add("avgVideoBitrate");
                measureSet.add("avgKeyFrameSize");
                measureSet.add("impairmentFrequency");
                measureSet.add("impairmentDuration");
                measureSet.add("impairmentDegree");
                measureSet.add("duration");
                measureSet.add("adUrlReqTime");
                measureSet.add("adPlayerPrepare");
                measureSet.add("videoUrlReqTime");
                measureSet.add("videoPlayerPrepare");
                measureSet.add("seekDuration");
                measureSet.add("cdnUrlReqDuration");
                measureSet.add("seekCount");
                measureSet.add("videoLocalCacheSize");
                if (videoStatisticsInfo.extStatisticsData != null && videoStatisticsInfo.extStatisticsData.size() > 0) {
                    measureSet.addAll(videoStatisticsInfo.extStatisticsData.keySet());
                }
                UtProxy.getInstance().register("vpm", "onePlay", measureSet, dimensionSet);
                isRegistOnePlayError = Boolean.valueOf(true);
            }
            // Commits on every call with the media info's toMap as dimension values and the
            // statistics' toMap as measure values.
            UtProxy.getInstance().commit("vpm", "onePlay", videoMediaInfo.toMap(), videoStatisticsInfo.toMap());
        }
    }

    /**
     * Request error record for the requestService point. It registers ten fixed dimensions, and
     * its measures come only from extStatisticsData of the first call.
     */
    public static void commitRequestErrInfoStatistics(MotuRequestErrInfo requestErrInfo, MotuRequestErrStatisticsInfo requestErrStatisticsInfo) {
        if (requestErrInfo == null || requestErrStatisticsInfo == null) {
            Logger.d("VPM", "requestErrInfo is null");
        } else if (UtProxy.isIsUseAppMonitor()) {
            MotuVideoPlayerMonitor.commitRequestErrInfoStatistics(requestErrInfo, requestErrStatisticsInfo);
        } else {
            if (!isRegistRequestError.booleanValue()) {
                Set<String> dimensionSet = new LinkedHashSet();
                dimensionSet.add("mediaType");
                dimensionSet.add("videoFormat");
                dimensionSet.add("sourceIdentity");
                dimensionSet.add("playerCore");
                dimensionSet.add("isSuccess");
                dimensionSet.add("requestErrorCode");
                dimensionSet.add("requestErrorMsg");
                dimensionSet.add("videoPlayType");
                dimensionSet.add("cdnIP");
                dimensionSet.add("playWay");
                if (requestErrInfo.extInfoData != null && requestErrInfo.extInfoData.size() > 0) {
                    dimensionSet.addAll(requestErrInfo.extInfoData.keySet());
                }
                Set<String> measureSet = new LinkedHashSet();
                if (requestErrStatisticsInfo.extStatisticsData != null && requestErrStatisticsInfo.extStatisticsData.size() > 0) {
                    measureSet.addAll(requestErrStatisticsInfo.extStatisticsData.keySet());
                }
                UtProxy.getInstance().register("vpm", "requestService", measureSet, dimensionSet);
                isRegistRequestError = Boolean.valueOf(true);
            }
            UtProxy.getInstance().commit("vpm", "requestService", requestErrInfo.toMap(), requestErrStatisticsInfo.toMap());
        }
    }

    /**
     * Smooth-switch record for the smoothSwitch point. It registers four fixed dimensions and two
     * fixed measures, plus extension keys, and like impairment it commits toBaseMap as the
     * dimension values.
     */
    public static void commitSmoothSwitchStatistics(MotuMediaBase baseInfo, SmoothSwitchStatisticsInfo statisticsInfo) {
        if (baseInfo == null || statisticsInfo == null) {
            Logger.d("VPM", "commitSmoothSwitchStatistics baseInfo or statisticsInfo is null");
        } else if (UtProxy.isIsUseAppMonitor()) {
            MotuVideoPlayerMonitor.commitSmoothSwitchStatistics(baseInfo, statisticsInfo);
        } else {
            if (!isRegistSmoothSwitchError.booleanValue()) {
                Set<String> dimensionSet = new LinkedHashSet();
                dimensionSet.add("videoFormat");
                dimensionSet.add("mediaType");
                dimensionSet.add("sourceIdentity");
                dimensionSet.add("playerCore");
                if (baseInfo.extInfoData != null && baseInfo.extInfoData.size() > 0) {
                    dimensionSet.addAll(baseInfo.extInfoData.keySet());
                }
                Set<String> measureSet = new LinkedHashSet();
                measureSet.add("smoothSwitchSuccess");
                measureSet.add("smoothSwitchCounts");
                if (statisticsInfo.extStatisticsData != null && statisticsInfo.extStatisticsData.size() > 0) {
                    measureSet.addAll(statisticsInfo.extStatisticsData.keySet());
                }
                UtProxy.getInstance().register("vpm", "smoothSwitch", measureSet, dimensionSet);
                isRegistSmoothSwitchError = Boolean.valueOf(true);
            }
            UtProxy.getInstance().commit("vpm", "smoothSwitch", baseInfo.toBaseMap(), statisticsInfo.toMap());
        }
    }

    /**
     * Returns false on both branches, whatever module and point names are passed. The app-monitor
     * check does not change the result.
     */
    public static boolean statCheckSampled(String ModuleName, String PointName) {
        if (UtProxy.isIsUseAppMonitor()) {
            return false;
        }
        return false;
    }
}
