// Stand-in for the mPaaS multimedia SDK (not served): the result of an image download, handed to
// APImageDownLoadCallback (success unless a failure message is set).
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;

public class APImageDownloadRsp {
    /** The task of the load; the picture's bytes when it was loaded from bytes; where it came from. */
    public APMultimediaTaskModel taskModel;
    public byte[] imageData;
    public int loadFrom;

    private APImageRetMsg retmsg = new APImageRetMsg(APImageRetMsg.RETCODE.SUC, "");

    public APImageDownloadRsp() {
    }

    public APImageDownloadRsp(APImageRetMsg retmsg) {
        this.retmsg = retmsg;
    }

    public APImageRetMsg getRetmsg() {
        return retmsg;
    }
}
