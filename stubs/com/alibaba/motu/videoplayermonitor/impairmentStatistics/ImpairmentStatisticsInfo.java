// Stand-in for the Motu video player monitor SDK (not served): the measures of an impairment (stall).
package com.alibaba.motu.videoplayermonitor.impairmentStatistics;

import com.alibaba.motu.videoplayermonitor.MotuStatisticsInfo;

public class ImpairmentStatisticsInfo extends MotuStatisticsInfo {
}
