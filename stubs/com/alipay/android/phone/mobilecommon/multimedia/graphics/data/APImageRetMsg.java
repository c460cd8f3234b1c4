// Stand-in for the mPaaS multimedia SDK (not served): the outcome code and message of an image task.
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

public class APImageRetMsg {

    public enum RETCODE {
        SUC(0),
        DOWNLOAD_FAILED(1),
        PARAM_ERROR(2),
        /** No media cloud to send the image to. */
        SERVICE_UNAVAILABLE(4);

        private final int value;

        RETCODE(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private final RETCODE code;
    private final String msg;

    public APImageRetMsg(RETCODE code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public RETCODE getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
