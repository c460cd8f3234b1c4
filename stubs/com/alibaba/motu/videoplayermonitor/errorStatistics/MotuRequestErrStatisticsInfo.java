// Stand-in for the Motu video player monitor SDK (not served): the measures of a request error.
package com.alibaba.motu.videoplayermonitor.errorStatistics;

import com.alibaba.motu.videoplayermonitor.MotuStatisticsInfo;

public class MotuRequestErrStatisticsInfo extends MotuStatisticsInfo {
}
