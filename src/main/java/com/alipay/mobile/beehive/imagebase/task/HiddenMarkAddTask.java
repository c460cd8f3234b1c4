/*
 * Embeds a hidden mark that carries a token into a bitmap through the Security Guard mark
 * component and reports the outcome to a listener. Callers must set the token and config before
 * submitting. isValid() only checks for nulls for the pipeline, while run() checks again with
 * stricter rules. Failures use these codes: -100 for bad input, -102 for a null result or null
 * bitmap, -101 for any other exception, and the component's own code for a SecException.
 */
package com.alipay.mobile.beehive.imagebase.task;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.misc.ISecurityMarkComponent;
import com.alipay.mobile.beehive.imagebase.base.OperTask;
import com.alipay.mobile.beehive.imagebase.listeners.IAddMarkListener;
import com.alipay.mobile.beehive.imagebase.utils.LogUtils;

import java.util.HashMap;

public class HiddenMarkAddTask extends OperTask {
    private static final String TAG = "HiddenMarkAddTask";
    private Bitmap mSrcBitmap;
    /**
     * Has no default value; must be set through setConfig.
     */
    private byte[] mConfig;
    /**
     * Has no default value; must be set through setToken.
     */
    private byte[] mToken;
    private IAddMarkListener mOperListener;

    public HiddenMarkAddTask(Context context, Bitmap srcBitmap, IAddMarkListener listener) {
        super(context);
        this.mSrcBitmap = srcBitmap;
        this.mOperListener = listener;
    }

    /**
     * Checks the bitmap, then the token, then the config, and reports only the first failure,
     * always with code -100.
     */
    private boolean checkParam() {
        if (mSrcBitmap == null || mSrcBitmap.isRecycled()) {
            LogUtils.e(TAG, "checkParam, mSrcBitmap invalid, mSrcBitmap=" + mSrcBitmap);
            if (mOperListener != null) {
                mOperListener.onFailed(-100, "bitmap invalid!", null);
            }
            return false;
        }

        if (mToken == null || mToken.length == 0) {
            LogUtils.e(TAG, "checkParam, mTokenString invalid, mToken=" + mToken);
            if (mOperListener != null) {
                mOperListener.onFailed(-100, "token string invalid!", null);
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
        return mSrcBitmap != null && mToken != null && mConfig != null;
    }

    @Override
    public void run() {
        // Runs on the pipeline thread, so the bitmap may have been recycled since submit.
        if (!checkParam()) {
            return;
        }

        try {
            long start = System.currentTimeMillis();
            ISecurityMarkComponent securityComp = SecurityGuardManager.getInstance(mContext).getInterface(ISecurityMarkComponent.class);
            HashMap<String, Object> params = new HashMap<>();
            params.put("Bitmap", mSrcBitmap);
            params.put("id", mToken);
            params.put("config", mConfig);
            HashMap<String, Object> result = securityComp.encrypt(params);
            if (result == null) {
                if (mOperListener != null) {
                    mOperListener.onFailed(-102, "result from encrypt is null!", null);
                }
                return;
            }

            Bitmap encryptedBitmap = (Bitmap)result.get("Bitmap");
            // If "quality" is missing, unboxing null throws NullPointerException, which reaches
            // the generic catch and is reported as -101.
            int quality = (Integer)result.get("quality");
            LogUtils.d(TAG, "run, encrypt finished, quality=" + quality + ", used " + (System.currentTimeMillis() - start) + " ms");
            if (encryptedBitmap != null) {
                if (mOperListener != null) {
                    mOperListener.onSuccess(encryptedBitmap, quality, null);
                }
            } else {
                if (mOperListener != null) {
                    // Passes the whole result map as the extra argument so the caller can inspect
                    // it.
                    mOperListener.onFailed(-102, "Bitmap returned is null!", result);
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
     * Stores the array reference as given; changing it afterwards affects what run() sends.
     */
    public void setConfig(byte[] config) {
        mConfig = config;
    }

    public void setToken(byte[] token) {
        this.mToken = token;
    }

}
