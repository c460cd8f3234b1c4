// Stand-in for the mPaaS beehive camera service (not served): the capture's answer.
package com.alipay.mobile.beehive.capture.service;

import com.alipay.mobile.beehive.capture.modle.MediaInfo;

public interface CaptureListener {
    void onAction(boolean cancel, MediaInfo mediaInfo);
}
