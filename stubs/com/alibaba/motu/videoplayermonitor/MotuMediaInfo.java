// Stand-in for the Motu video player monitor SDK (not served): a play record.
package com.alibaba.motu.videoplayermonitor;

import com.alibaba.motu.videoplayermonitor.model.MotuMediaBase;

public class MotuMediaInfo extends MotuMediaBase {
}
