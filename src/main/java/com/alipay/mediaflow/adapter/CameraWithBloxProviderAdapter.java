/*
 * Feeds NV21 camera frames through a beauty video effect and hands the processed GL textures to
 * the listener given at init. initEffect loads resource 1. If that succeeds, it creates the effect
 * under mSyncObj, binds it to the caller's shared EGL context and applies the current beauty
 * settings. drawEffect then pushes each frame into the effect, and the effect's onNativeGLFrame
 * callback forwards the texture and stamps per-frame processing times in CameraParamStatistics.
 * close marks the adapter as stopping and releases the effect on an IO pool thread; frame, beauty
 * and template calls lock mSyncObj and leave the effect alone while it is absent or stopping.
 */
package com.alipay.mediaflow.adapter;

import android.app.Activity;
import android.opengl.EGLContext;
import android.os.Build;

import com.alipay.android.phone.blox.data.NativeGLFrame;
import com.alipay.android.phone.blox.data.NativeImageFrame;
import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.LogProxy;
import com.alipay.mobile.antcamera.parameters.ACUserConfigure;
import com.alipay.mobile.antcamera.service.AntCameraService;
import com.alipay.mobile.antcamera.utils.CameraParamStatistics;
import com.alipay.mobile.antcamera.utils.CameraParams;
import com.alipay.mobile.antcamera.utils.FpsCalculator;
import com.alipay.xmedia.effect.api.APEffectService;
import com.alipay.xmedia.effect.api.APVideoEffect;
import com.alipay.xmedia.effect.blox.VideoEffect;
import com.alipay.xmedia.resource.APMEResourceManager;
import com.alipay.xmedia.template.api.bean.BeautyFaceElem;
import com.alipay.xmedia.template.biz.TemplateModel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 为支持用blox生成的美颜纹理发放给编码器的adapter类
 */
public class CameraWithBloxProviderAdapter {

    private static String TAG = "CameraWithBloxProviderAdapter";

    /**
     * 用于设置美颜纹理监听
     */
    public interface NativeFrameListenerAdapter {
        /**
         * Called from the effect's onNativeGLFrame; timeStamp receives the output frame's index,
         * the same key used for the CameraParamStatistics lookup, not a clock time.
         */
        void drawExternalTexture(final int textureId, final int textureTarget, final int width, final int height, final float[] texMatrix, final long timeStamp);
    }

    /**
     * Counts frames submitted in drawEffect, while mBloxFpsCal counts textures delivered back; the
     * gap between their totals is logged as frames not processed.
     */
    private FpsCalculator mCapFpsCal;
    private FpsCalculator mBloxFpsCal;

    protected Activity mActivity ;
    protected AntCameraService mProxy;

    private APVideoEffect mEffect;

    /**
     * Volatile because the release task writes it on an IO thread without holding mSyncObj.
     */
    private volatile boolean mIsStopping = false;
    /**
     * Guards effect creation in initBlox, frame submission and effect updates, so a frame is never
     * applied to a half-initialised effect.
     */
    private Object mSyncObj = new Object();
    /**
     * A single frame object refilled under mSyncObj on every drawEffect call rather than allocated
     * per frame.
     */
    private NativeImageFrame mNativeImage = new NativeImageFrame();
    /**
     * Kept even before the effect exists so initBlox can apply it once created; when it is still
     * null there, initBlox builds defaults.
     */
    BeautyFaceElem mBeautyFace; // 美颜模板,用于同步美颜状态

    public CameraWithBloxProviderAdapter(Activity activity, AntCameraService proxy) {
        mActivity = activity;
        mProxy = proxy;
        mCapFpsCal = new FpsCalculator();
        mBloxFpsCal = new FpsCalculator();
    }

    /**
     * 关闭美颜资源
     */
    public void close() {
        LogProxy.d(TAG, "close");
        // Setting the flag under the lock means no drawEffect or setter call is mid-way on the
        // effect when stopping starts; the release itself is asynchronous, so close returns before
        // mEffect becomes null.
        synchronized (mSyncObj) {
            mIsStopping = true;
            ThreadPoolExecutor excutor = TaskScheduleServiceAdapter.acquireExecutor(TaskScheduleServiceAdapter.ScheduleType.IO);
            if(excutor != null) {
                excutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The release task does not take mSyncObj; the flag set beforehand is what
                        // keeps drawEffect and the setters off the effect meanwhile.
                        if (mEffect != null) {
                            LogProxy.d(TAG, "close, call APVideoEffect.release");
                            mEffect.release();
                            mEffect = null;
                            // Clearing the flag after the release leaves mEffect null, so later
                            // calls skip on that check instead and initEffect can create a new
                            // effect.
                            mIsStopping = false;
                            LogProxy.d(TAG, "close, call APVideoEffect.release finished!");
                        }
                    }
                });
            }
        }
    }

    /**
     * 使用美颜模板,做美颜渲染和得到美颜之后的纹理
     *
     * @param pData                 图像数据的buffer,所有数据都要
     * @param width                 传入图像的宽
     * @param height                传入图像的高
     * @param face                  摄像头朝向,后置摄像头不做镜像
     * @param index                 帧索引
     */
    public void drawEffect(byte[] pData, int width, int height, ACUserConfigure.CameraFace face, long index) {
        // t0 marks entry, so t1 measures only the wait for the lock and the later figures include
        // that wait.
        long t0 = System.currentTimeMillis();
        long t1 = 0;
        synchronized (mSyncObj) {
            t1 = System.currentTimeMillis() - t0;
            // Frames with zero or negative size are dropped silently, as are frames that arrive
            // before initBlox has created the effect or while close is pending.
            if (mEffect != null && width > 0 && height > 0 && !mIsStopping) {
                mNativeImage.setFrameData(pData, width, height, NativeImageFrame.Format.YUV_NV21);
                // The orientation is fixed at 90 for both cameras; only the mirroring below
                // depends on the facing.
                mNativeImage.setOrientation(90);
                mNativeImage.setIndex(index);
                // Stamps the start time on the statistics record keyed by frame index;
                // onNativeGLFrame stamps the end on the record with the same key, so processCost
                // spans both.
                CameraParams cameraparams = CameraParamStatistics.find(index);
                if (cameraparams != null) {
                    cameraparams.processStartTime = System.currentTimeMillis();
                } else {
                    LogProxy.d(TAG, "cameraParmsme  = null  get  camera_frame_proecss_start_time ");
                }
                if (face == ACUserConfigure.CameraFace.Back) {
                    mNativeImage.setMirrorY(false);
                } else {
                    mNativeImage.setMirrorY(true);
                }
                //处理
                mEffect.applyNativeImageFrame(mNativeImage);
                // Both figures run from t0 and include the lock wait; for example, 10 ms waiting
                // plus 45 ms applying logs usedTime=55 and crosses the 50 ms threshold.
                long t2 = System.currentTimeMillis() - t0;
                long cost = System.currentTimeMillis() - t0;
                if (cost > 50) { // 超过50ms时记录耗时信息, 便于分析
                    LogProxy.e(TAG, "[FpsCal]drawEffect, cost too much time, usedTime=" + cost + " ms, " +
                            "waitForLockcost=" + t1 + "ms, drawEffectCost=" + t2);
                }

                mCapFpsCal.count();
                long mCapCount = mCapFpsCal.getTotalCount();
                long mBloxCount = mBloxFpsCal.getTotalCount();
                // Logs once every 30 captured frames; with 300 captured and 290 delivered, it
                // reports 10 frames not processed.
                if(mCapCount%30 == 0) {
                    LogProxy.i(TAG, "[FpsCal]drawEffect, CaptureFps=" + mCapFpsCal.getFps() + ", mCapCount=" + mCapCount
                            + ", Blox.onNativeGLFrame.Fps=" + mBloxFpsCal.getFps()
                            + ", Blox.onNativeGLFrame.count=" + mBloxCount
                            + ", " + (mCapCount - mBloxCount) + " Frame Not Processed!");
                }
            }
        }
    }

    /**
     * 初始化底层美颜库
     * @param sharedContext 调用者预先创建好的OpenGL EGL上下文
     * @param listener 用于得到美颜纹理的回调监听
     */
    public void initEffect(final EGLContext sharedContext, final NativeFrameListenerAdapter listener) {
        // Only an already created effect is caught here, because creation happens later in the
        // resource-load callback.
        if (mEffect != null) {
            LogProxy.e(TAG, "initEffect failed, already created");
            return ;
        }

        // Config switch, on by default, that runs initBlox on the URGENT pool; when no executor is
        // returned it falls back to running on the calling thread.
        if (ConfigUtils.getBooleanValue("mf_livepush_init_blox_on_worker", true)) {
            ThreadPoolExecutor excutor = TaskScheduleServiceAdapter.acquireExecutor(TaskScheduleServiceAdapter.ScheduleType.URGENT);
            if (excutor != null) {
                excutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        initBlox(sharedContext, listener);
                    }
                });
                return;
            }
        }
        initBlox(sharedContext, listener);
    }

    /**
     * 初始化Blox
     * @param sharedContext 调用者预先创建好的OpenGL EGL上下文
     * @param listener 用于得到美颜纹理的回调监听
     */
    private void initBlox(final EGLContext sharedContext, final NativeFrameListenerAdapter listener) {
        // The effect is created only when resource 1 reports errorCode 0; on any other code
        // mEffect stays null and drawEffect keeps dropping frames.
        APMEResourceManager.getInstance().loadById(1, new APMEResourceManager.APMEResourceLoadListener() {

            @Override
            public void onLoaded(final int id, final int errorCode, final String msg) {
                LogProxy.e(TAG, "onLoaded:id = " + id + ",code = " + errorCode + ",msg = " + msg);
                if (errorCode == 0) {
                    synchronized (mSyncObj) {
                        mEffect = APEffectService.createVideoEffector("MediaFlowFaceBeauty");

                        Map<String, Long> config = new HashMap<String, Long>();
                        // API 21 and later expose the context's native handle as a long; older
                        // releases give an int handle, which is widened to fill the same
                        // GL_SERVICE entry.
                        if(Build.VERSION.SDK_INT >= 21){
                            config.put("GL_SERVICE", sharedContext.getNativeHandle());
                        } else {
                            config.put("GL_SERVICE", (long) sharedContext.getHandle());
                        }

                        mEffect.setNativeFrameListener(new VideoEffect.NativeFrameListener() {

                            @Override
                            public void onNativeGLFrame(final NativeGLFrame frame) {
                                if (frame != null) {
                                    // Counting delivered frames here is what lets drawEffect
                                    // report how many submitted frames never came back.
                                    mBloxFpsCal.count();
                                    listener.drawExternalTexture(frame.getTextureId(), frame.getTextureTarget(),
                                            frame.getWidth(), frame.getHeight(), frame.getUVMatrix(), frame.getIndex());
                                    CameraParams cameraparams = CameraParamStatistics.find(frame.getIndex());
                                    if (cameraparams != null) {
                                        cameraparams.processEndTime = System.currentTimeMillis();
                                        // For example, a start of 1000 and an end of 1030 give a
                                        // processCost of 30 ms.
                                        cameraparams.processCost = cameraparams.processEndTime-cameraparams.processStartTime; //美颜处理
                                    }else {
                                        LogProxy.d(TAG, "cameraParmsme  = null  get  camera_frame_proecss_end_time ");
                                    }
                                }
                            }

                            @Override
                            public void onNativeImageFrame(final NativeImageFrame frame) {
                                if (frame != null) {
                                    LogProxy.d(TAG, "Blox.onNativeImageFrame:" + frame);
                                }
                            }
                        });
                        LogProxy.d(TAG, "initBlox, call initWithTemplate");
                        mEffect.initWithTemplate(mActivity, config);
                        LogProxy.d(TAG, "initBlox, call initWithTemplate finished");

                        // Defaults used when no beauty element was set before creation: level and
                        // whitening 0.8, enabled.
                        if(mBeautyFace == null){
                            mBeautyFace = new BeautyFaceElem() ;
                            mBeautyFace.level = 0.8f;
                            mBeautyFace.whitening = 0.8f;
                            mBeautyFace.enable = true ;
                        }

                        // The initial beauty settings are applied by wrapping them in a template
                        // model.
                        TemplateModel model = new TemplateModel();
                        model.setBeautyFace(mBeautyFace);
                        mEffect.applyEffect(model);
                    }
                }
            }
        });
    }

    /**
     * 设置美颜模板
     *
     * @param object 模板的对象
     */
    public void setBeautyFaceElem(final Object object) {
        synchronized (mSyncObj) {
            // Stored even when the effect does not exist yet, so initBlox applies it on creation.
            mBeautyFace = (BeautyFaceElem) object;
            if (mEffect != null && object instanceof BeautyFaceElem && !mIsStopping) {
                mEffect.applyEffect((BeautyFaceElem) object);
            }
        }

    }

    /**
     * 设置美颜子模板
     *
     * @param object 子模板
     */
    public void setBeautyTemplate(Object object) {
        synchronized (mSyncObj) {
            // Unlike the beauty element, the template is not kept, so it only affects an effect
            // that already exists and is not stopping.
            if (mEffect != null && object instanceof TemplateModel && !mIsStopping) {
                LogProxy.d(TAG, "setBeautyTemplate, template=" + object + ", call APVideoEffect.applyEffect");
                mEffect.applyEffect((TemplateModel) object);
                LogProxy.d(TAG, "setBeautyTemplate, template=" + object + ", call APVideoEffect.applyEffect finished");
            }
        }

    }
}
