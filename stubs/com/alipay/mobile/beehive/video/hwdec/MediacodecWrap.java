// Stand-in for the mPaaS beehive video SDK's Java hardware decoder (not served; a decoder device): the
// native player it feeds is not on this host, so it only keeps the listener that would hear its
// codec name and failures.
package com.alipay.mobile.beehive.video.hwdec;

public class MediacodecWrap {

    public interface IDecoderStatusListener {
        void onCodecConfigure(String codecName);

        void onInitFailed(int errno, String errstr);

        void onRuntimeFailed(int errno, String errstr);
    }

    private IDecoderStatusListener mListener;

    public void setDecoderStatusListener(IDecoderStatusListener listener) {
        mListener = listener;
    }

    public IDecoderStatusListener getDecoderStatusListener() {
        return mListener;
    }
}
