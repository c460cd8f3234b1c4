/*
 * Extracts the hidden-mark id bytes and a threshold from a bitmap through the Security Guard mark
 * component's decrypt call. Unlike adding a mark, reading needs only a config. isValid() checks
 * for nulls when the task is submitted, and run() checks again for emptiness and recycling before
 * calling the component. Failures use -100 for bad input, -102 for a null result or null id, -101
 * for other exceptions, and the component's code for a SecException.
 */
package com.alipay.mobile.beehive.imagebase.task;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.misc.ISecurityMarkComponent;
import com.alipay.mobile.beehive.imagebase.base.OperTask;
import com.alipay.mobile.beehive.imagebase.listeners.IReadMarkListener;
import com.alipay.mobile.beehive.imagebase.utils.LogUtils;

import java.util.HashMap;

/**
 * 读取图片中hidden mark的task
 */
public class HiddenMarkReadTask extends OperTask {
    private static final String TAG = "HiddenMarkReadTask";
    private Bitmap mSrcBitmap;
    private byte[] mConfig;
    private IReadMarkListener mOperListener;

    public HiddenMarkReadTask(Context context, Bitmap srcBitmap, IReadMarkListener listener) {
        super(context);
        this.mSrcBitmap = srcBitmap;
        this.mOperListener = listener;
    }

    /**
     * Checks the bitmap first and then the config, reporting only the first failure with -100.
     */
    private boolean checkParam() {
        if (mSrcBitmap == null || mSrcBitmap.isRecycled()) {
            LogUtils.e(TAG, "checkParam, mSrcBitmap invalid, mSrcBitmap=" + mSrcBitmap);
            if (mOperListener != null) {
                mOperListener.onFailed(-100, "bitmap invalid!", null);
            }
            return false;
        }

        if (mConfig == null || mConfig.length == 0) {
            LogUtils.e(TAG, "checkParam, mConfig invalid, mConfig=" + mConfig);
            if (mOperListener != null) {
                mOperListener.onFailed(-100, "config invalid!", null);
            }
            return false;
        }

        return true;
    }

    @Override
    public boolean isValid() {
        // An empty config or a recycled bitmap passes here but fails in run() with -100.
        return mSrcBitmap != null && mConfig != null;
    }

    @Override
    public void run() {
        if (!checkParam()) {
            return;
        }

        try {
            long start = System.currentTimeMillis();
            ISecurityMarkComponent securityComp = SecurityGuardManager.getInstance(mContext).getInterface(ISecurityMarkComponent.class);
            HashMap<String, Object> params = new HashMap<>();
            params.put("Bitmap", mSrcBitmap);
            params.put("config", mConfig);
            HashMap<String, Object> result = securityComp.decrypt(params);
            if (result == null) {
                if (mOperListener != null) {
                    mOperListener.onFailed(-102, "result from decrypt is null!", null);
                }
                return;
            }

            byte[] id = (byte[])result.get("id");
            // The threshold is not checked for null here, unlike the id, before it is passed to
            // onSuccess.
            Float threshold = (Float)result.get("threshold");
            LogUtils.d(TAG, "run, decrypt finished, threshold=" + threshold + ", used " + (System.currentTimeMillis() - start) + " ms");
            // Success depends on the id alone; a null id is reported as -102 together with the raw
            // result map.
            if (id != null) {
                if (mOperListener != null) {
                    mOperListener.onSuccess(id, threshold, null);
                }
            } else {
                if (mOperListener != null) {
                    mOperListener.onFailed(-102, "result returned is null!", result);
                }
            }
        } catch (SecException e) {
            LogUtils.e(TAG, e);
            if (mOperListener != null) {
                mOperListener.onFailed(e.getErrorCode(), e.getMessage(), e);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            if (mOperListener != null) {
                mOperListener.onFailed(-101, "exception occured!", e);
            }
        }
    }

    /**
     * Stores the given array reference without copying it.
     */
    public void setConfig(byte[] config) {
        this.mConfig = config;
    }

}
