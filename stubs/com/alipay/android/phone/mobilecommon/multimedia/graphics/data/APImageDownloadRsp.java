// Stand-in for the mPaaS multimedia SDK (not served): the result of an image download, handed to
// APImageDownLoadCallback (success unless a failure message is set).
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

public class APImageDownloadRsp {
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
