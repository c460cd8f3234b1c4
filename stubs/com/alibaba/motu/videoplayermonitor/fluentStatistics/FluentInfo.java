// Stand-in for the Motu video player monitor SDK (not served): a fluency record.
package com.alibaba.motu.videoplayermonitor.fluentStatistics;

import com.alibaba.motu.videoplayermonitor.model.MotuMediaBase;

public class FluentInfo extends MotuMediaBase {
}
