// Stand-in for the media engine's transcoder renders (not served): the surface a renderer draws its
// frames into, such as an encoder's input surface.
package com.alipay.mediaflow.codecs.transcoder.renders;

import android.view.Surface;

public class VideoRenderOutputSurface {
    private Surface mSurface;

    public VideoRenderOutputSurface(Surface surface) {
        mSurface = surface;
    }

    public Surface getSurface() {
        return mSurface;
    }

    public void release() {
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }
}
