// Stand-in for the mPaaS music player's error record (not served): the platform player's error code.
package com.alipay.multimedia.apxmmusic;

public class PlayError {
    public final int errorCode;

    public PlayError(int errorCode) {
        this.errorCode = errorCode;
    }
}
