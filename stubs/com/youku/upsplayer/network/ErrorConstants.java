// Stand-in for the Youku video info (UPS) SDK (not served): the transport's own error codes (3000
// connect failure, 3001 reading the answer failed), their texts and the negative codes they are
// reported under.
package com.youku.upsplayer.network;

public class ErrorConstants {
    public static final int CONNECT_ERROR = 3000;
    public static final int READ_RESPONSE_ERROR = 3001;

    public static int getReadResponseErrorCode() {
        return READ_RESPONSE_ERROR;
    }

    public static String getErrorMsg(int code) {
        switch (code) {
            case CONNECT_ERROR:
                return "connect error";
            case READ_RESPONSE_ERROR:
                return "read response error";
            default:
                return null;
        }
    }

    /** Transport codes become negative, so they never read as an HTTP status. */
    public static int converRespondCode(int code) {
        return code == CONNECT_ERROR || code == READ_RESPONSE_ERROR ? -code : code;
    }
}
