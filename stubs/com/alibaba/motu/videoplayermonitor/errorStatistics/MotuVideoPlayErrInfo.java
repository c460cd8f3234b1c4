// Stand-in for the Motu video player monitor SDK (not served): a play error record.
package com.alibaba.motu.videoplayermonitor.errorStatistics;

import com.alibaba.motu.videoplayermonitor.model.MotuMediaBase;

public class MotuVideoPlayErrInfo extends MotuMediaBase {
}
