/*
 * Adds beauty, filter and style controls to the live pusher that only take effect when the camera
 * provider is an AntCameraWithBloxProvider. enableBloxBeauty swaps such a provider in, and the
 * other setters cast to it and forward their argument. setMirror works with any provider.
 */
package com.alipay.mediaflow;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mediaflow.extensions.AntCameraWithBloxProvider;
import com.alipay.mediaflow.utils.LogProxy;

public class MFLivePusherWrapper extends MFLivePusher {

    public MFLivePusherWrapper(Context context) {
        super(context);
    }

    public MFLivePusherWrapper(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public MFLivePusherWrapper(Context context, AttributeSet attr, int theme) {
        super(context, attr, theme);
    }

    public void enableBloxBeauty(boolean enable) {
        LogProxy.d(TAG, "enableBloxBeauty, enable=" + enable);
        // Only enabling does anything: the old provider is released before it is replaced. Passing
        // false, or enabling when the Blox provider is already active, leaves the provider
        // untouched.
        if (enable && !(mCameraProvider instanceof AntCameraWithBloxProvider)) {
            if (mCameraProvider != null) {
                mCameraProvider.release();
                mCameraProvider = null;
            }
            mCameraProvider = new AntCameraWithBloxProvider(mContext);
        }
    }

    /**
     * These setters silently do nothing unless enableBloxBeauty(true) has installed the Blox
     * provider.
     */
    public void setBeautyFaceElem(Object faceElem) {
        if (mCameraProvider != null && mCameraProvider instanceof AntCameraWithBloxProvider) {
            ((AntCameraWithBloxProvider)mCameraProvider).setBeautyFaceElem(faceElem);
        }
    }

    public void setBeautyTemplate(Object template) {
        LogProxy.d(TAG, "setBeautyTemplate, template=" + template);
        if (mCameraProvider != null && mCameraProvider instanceof AntCameraWithBloxProvider) {
            ((AntCameraWithBloxProvider)mCameraProvider).setBeautyTemplate(template);
        }
    }

    public void setFilter(Object filter) {
        if (mCameraProvider != null && mCameraProvider instanceof AntCameraWithBloxProvider) {
            ((AntCameraWithBloxProvider)mCameraProvider).setFilter(filter);
        }
    }

    public void setMirror(boolean isMirror) {
        // Stored in the field first, so the mirror setting is kept even when no provider exists
        // yet.
        this.isMirror = isMirror;
        if(mCameraProvider != null) {
            mCameraProvider.setMirror(isMirror);
        }
    }

    public void setStyle(Object faceStyle) {
        if (mCameraProvider != null && mCameraProvider instanceof AntCameraWithBloxProvider) {
            ((AntCameraWithBloxProvider)mCameraProvider).setStyle(faceStyle);
        }
    }
}
