// Stand-in for the media engine's data source protocol (not served): a camera, microphone or other source
// that the engine opens, reads from and closes; frames and events come back through an MFDataListener.
package com.alipay.mediaflow.protocols;

import android.os.Bundle;

public interface MFDataProvider {

    interface MFDataListener {
        int onError(int what, String desc);

        int onPrepared(int what, int arg1, int arg2, int arg3, Bundle bundle);

        int onRecv(byte[] data, int arg1, int arg2, int arg3, Bundle bundle);
    }

    int open(Bundle bundle);

    int openAsync(Bundle bundle, MFDataListener dataListener);

    int read();

    int write();

    int sendUserData();

    int seek();

    int close();

    int forceClose();

    int getInfo(int type, Bundle bundle);
}
