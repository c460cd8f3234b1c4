// Stand-in for the media engine's data source protocol (not served): a source that keeps the listener it
// was opened with and tells whether it is open; subclasses do the capture.
package com.alipay.mediaflow.protocols;

import android.os.Bundle;

public class MFDefaultDataProvider implements MFDataProvider {
    protected MFDataListener mListener;
    protected volatile boolean mOpened;

    @Override
    public int open(Bundle bundle) {
        mOpened = true;
        return 0;
    }

    @Override
    public int openAsync(Bundle bundle, MFDataListener dataListener) {
        mListener = dataListener;
        mOpened = true;
        return 0;
    }

    @Override
    public int read() {
        return 0;
    }

    @Override
    public int write() {
        return 0;
    }

    @Override
    public int sendUserData() {
        return 0;
    }

    @Override
    public int seek() {
        return 0;
    }

    @Override
    public int close() {
        mOpened = false;
        mListener = null;
        return 0;
    }

    @Override
    public int forceClose() {
        return close();
    }

    @Override
    public int getInfo(int type, Bundle bundle) {
        return 0;
    }

    public boolean isOpened() {
        return mOpened;
    }
}
