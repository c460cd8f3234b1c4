// Stand-in for the Motu video player monitor SDK (not served): there is no monitor server on this host,
// so each record is written to the platform log with its dimensions and measures.
package com.alibaba.motu.videoplayermonitor;

import android.util.Log;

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

public class MotuVideoPlayerMonitor {
    private static final String TAG = "MotuVideoPlayerMonitor";

    private static void log(String point, MotuMediaBase info, MotuStatisticsInfo statistics) {
        Log.i(TAG, point + " " + info.toMap() + " " + statistics.toMap());
    }

    public static void commitAdPlayErrinfoStatistics(MotuAdPlayErrorInfo info, MotuAdPlayErrStatisticsInfo statistics) {
        log("adPlay", info, statistics);
    }

    public static void commitFluentStatistic(FluentInfo info, FluentStatisticsInfo statistics) {
        log("fluent", info, statistics);
    }

    public static void commitImpairmentStatistic(MotuMediaBase info, ImpairmentStatisticsInfo statistics) {
        log("impairment", info, statistics);
    }

    public static void commitPlayErrInfoStatistics(MotuVideoPlayErrInfo info, MotuVideoPlayErrStatisticsInfo statistics,
                                                   Boolean isPrepare) {
        log(Boolean.TRUE.equals(isPrepare) ? "beforePlay" : "playing", info, statistics);
    }

    public static void commitPlayKeyStatistics(MotuMediaInfo info, MotuStatisticsInfo statistics) {
        log("onePlay", info, statistics);
    }

    public static void commitRequestErrInfoStatistics(MotuRequestErrInfo info, MotuRequestErrStatisticsInfo statistics) {
        log("requestService", info, statistics);
    }

    public static void commitSmoothSwitchStatistics(MotuMediaBase info, SmoothSwitchStatisticsInfo statistics) {
        log("smoothSwitch", info, statistics);
    }
}
