// Stand-in for the Motu video player monitor SDK (not served): the measures of fluency.
package com.alibaba.motu.videoplayermonitor.fluentStatistics;

import com.alibaba.motu.videoplayermonitor.MotuStatisticsInfo;

public class FluentStatisticsInfo extends MotuStatisticsInfo {
}
