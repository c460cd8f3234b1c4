// Stand-in for the Motu video player monitor SDK (not served): a video info request error record.
package com.alibaba.motu.videoplayermonitor.errorStatistics;

import com.alibaba.motu.videoplayermonitor.model.MotuMediaBase;

public class MotuRequestErrInfo extends MotuMediaBase {
}
