// Stand-in for the Motu video player monitor SDK (not served): the measures of a smooth quality switch.
package com.alibaba.motu.videoplayermonitor.smoothSwitchStatistics;

import com.alibaba.motu.videoplayermonitor.MotuStatisticsInfo;

public class SmoothSwitchStatisticsInfo extends MotuStatisticsInfo {
}
