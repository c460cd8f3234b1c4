// Stand-in for the mPaaS multimedia SDK (not served): an image to upload (its bytes or its path), how, and
// who hears the outcome.
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadOption;

public class APImageUpRequest {
    public byte[] fileData;
    public String path;
    public APImageUploadCallback callback;
    public APImageUploadOption option;
    private int timeout;

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
