// Stand-in for the mPaaS multimedia SDK (not served): the outcome of an image upload and its task (which
// holds the cloud id on success).
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;

public class APImageUploadRsp {
    private final APImageRetMsg retmsg;
    private final APMultimediaTaskModel taskStatus;

    public APImageUploadRsp(APImageRetMsg retmsg, APMultimediaTaskModel taskStatus) {
        this.retmsg = retmsg;
        this.taskStatus = taskStatus;
    }

    public APImageRetMsg getRetmsg() {
        return retmsg;
    }

    public APMultimediaTaskModel getTaskStatus() {
        return taskStatus;
    }
}
