/*
 * Runs a camera-based face liveness check and reports its outcome to BytedFaceLiveManager.
 * onCreate builds the screen and an exit dialog, then startFaceLive configures a FaceLiveDetector
 * from the manager's LiveInfo and startDetection opens the camera. Step results come back through
 * onStepFinish, which passes the captured data to the configured DataProcessor and then to
 * handleFaceFrames, or through onStepSkip, which goes straight to online verification. onResult
 * shows a retry or quit dialog after a failure. Outcomes go to manager.onFaceLiveFinish, usually
 * followed by finish(), while onStop/onDestroy release the detector and onStart restarts it when
 * detectionStarted is false.
 */
package com.bytedance.labcv.bytedcertsdk.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.labcv.bytedcertsdk.b.DataProcessor;
import com.bytedance.labcv.bytedcertsdk.b.ProcessCallback;
import com.bytedance.labcv.bytedcertsdk.callback.FaceStepCallback;
import com.bytedance.labcv.bytedcertsdk.callback.SDKCallBack;
import com.bytedance.labcv.bytedcertsdk.config.ThemeConfig;
import com.bytedance.labcv.bytedcertsdk.constants.ErrorCodes;
import com.bytedance.labcv.bytedcertsdk.cvlibrary.FaceVerify;
import com.bytedance.labcv.bytedcertsdk.cvlibrary.StillLiveness;
import com.bytedance.labcv.bytedcertsdk.detection.core.FaceLiveDetector;
import com.bytedance.labcv.bytedcertsdk.detection.report.DetectionFailReasons;
import com.bytedance.labcv.bytedcertsdk.dialog.LoadingDialogImpl;
import com.bytedance.labcv.bytedcertsdk.dialog.ResultCallback;
import com.bytedance.labcv.bytedcertsdk.manager.BytedFaceLiveManager;
import com.bytedance.labcv.bytedcertsdk.manager.CertApiClient;
import com.bytedance.labcv.bytedcertsdk.manager.TicketManager;
import com.bytedance.labcv.bytedcertsdk.model.EncryptInfo;
import com.bytedance.labcv.bytedcertsdk.model.FaceLiveInfo;
import com.bytedance.labcv.bytedcertsdk.model.LiveInfo;
import com.bytedance.labcv.bytedcertsdk.net.BDResponse;
import com.bytedance.labcv.bytedcertsdk.tos.TosUploader;
import com.bytedance.labcv.bytedcertsdk.utils.Accelerometer;
import com.bytedance.labcv.bytedcertsdk.utils.BLog;
import com.bytedance.labcv.bytedcertsdk.utils.EventLogUtils;
import com.bytedance.labcv.bytedcertsdk.utils.FileUtils;
import com.bytedance.labcv.bytedcertsdk.utils.ParamsUtils;
import com.bytedance.labcv.bytedcertsdk.utils.UiUtils;
import com.bytedance.labcv.bytedcertsdk.view.CountDownButton;
import com.bytedance.labcv.bytedcertsdk.view.CountdownViewListener;
import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the FaceStepCallback, ResultCallback and CountdownViewListener, so step
 * results, failure dialogs and countdown updates all act on the same detector, countdown button
 * and flags.
 */
public class FaceLiveSDKActivity extends AppCompatActivity implements FaceStepCallback, ResultCallback, CountdownViewListener {
    private final String logTag = FaceLiveSDKActivity.class.getSimpleName();
    /**
     * Created lazily in startFaceLive. It is started after a successful startDetect and again in
     * onResume, and stopped in releaseResources.
     */
    private Accelerometer accelerometer = null;
    /**
     * Built on the first startFaceLive call. Later calls, such as after onStop released it, call
     * reinit() on the same object instead of creating a new one.
     */
    FaceLiveDetector detector = null;
    RelativeLayout faceBgLayout;
    ImageView faceBgImage;
    FrameLayout barLayout;
    private FrameLayout previewLayout;
    CountDownButton countDownButton;
    GLSurfaceView glSurfaceView;
    private ImageView backButton;
    private ThemeConfig themeConfig;
    LiveInfo liveInfo;

    public static final String[] faceModelFiles = {
            "tt_face_v",
            "tt_faceverify_v",
            "tt_stillliveness_v",
    };

    public static final String[] reflectionModelFiles = {
            "tt_reflection_v"
    };

    private FaceVerify faceVerify = null;
    private StillLiveness stillLiveness = null;
    /**
     * Only onStepSkip appends to it, adding "live_detection," each time that path runs.
     */
    private StringBuilder eventLog = new StringBuilder();

    /**
     * Set true only after startDetect returns 0. onResult does nothing while it is false, and
     * releaseResources clears it, so failure reports after onStop are ignored.
     */
    private boolean running = false;
    /**
     * Built once in onCreate. The back button and onBackPressed show it, and onResult dismisses it
     * before showing the failure dialog so the two dialogs never overlap.
     */
    AlertDialog exitDialog = null;
    BytedFaceLiveManager manager;
    /**
     * True while the failure dialog is up. startFaceLive skips resetting and restarting the
     * countdown while it is set, and both dialog buttons clear it.
     */
    boolean alertShowing;

    /**
     * requestLayout has to run on the UI thread, so the relayout is posted with runOnUiThread no
     * matter which thread the detector calls from.
     */
    private FaceLiveDetector.FaceLiveDetectorCallback detectorCallback = new FaceLiveDetector.FaceLiveDetectorCallback() {
        @Override
        public final void onPreviewChanged() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    previewLayout.requestLayout();
                }
            });
        }
    };

    Resources resources;

    /**
     * Created inside runnables posted to mainHandler, so it can still be null when a result
     * arrives, or stay null if creation threw. Every dismiss is guarded by a null check for that
     * reason.
     */
    LoadingDialogImpl loadingDialog = null;

    /**
     * Prevents onStart from starting detection a second time right after onCreate has done it.
     * releaseResources clears it, so the next onStart after onStop sets up detection again.
     */
    private boolean detectionStarted;
    Handler mainHandler;

    /**
     * The theme is read here because onCreate uses it for the status bar before anything else.
     * mainHandler is bound to the main looper, so runnables posted from any thread run on the UI
     * thread.
     */
    public FaceLiveSDKActivity(){
        this.detectionStarted = false;
        this.themeConfig = BytedFaceLiveManager.getInstance().getThemeConfig();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Attaches the encrypted frames as "facelive_info" to the server response, creating jsonData
     * when the server sent none, so callers find the key in both cases. A JSONException is only
     * logged, and the response is still delivered before the activity closes.
     */
    private void finishWithFaceLiveInfo(FaceLiveInfo faceLiveInfo, BDResponse responseData) {
        BLog.i("BytedCert", "doHandleDta doOnlineVerify finish success?" + responseData.success);
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
        if (responseData.jsonData != null) {
            try {
                responseData.jsonData.put("facelive_info", faceLiveInfo.toJson());
            } catch (JSONException e) {
                BLog.e("BytedCert", "doHandleDta put facelive_info error");
                e.printStackTrace();
            }
        } else {
            JSONObject extraInfo = new JSONObject();
            try {
                extraInfo.put("facelive_info", faceLiveInfo.toJson());
            } catch (JSONException e) {
                BLog.e("BytedCert", "doHandleDta put facelive_info error");
            }
            responseData.jsonData = extraInfo;
        }
        manager.onFaceLiveFinish(responseData);
        finish();
    }

    /**
     * Forwards the upload result to the manager. On success it passes code 0 and an empty message;
     * on failure it passes the uploader's code and message along with the same file path.
     */
    private static void onVideoUploaded(final String videoFilePath, final BDResponse tosResp) {
        BLog.i("BytedCert","uploadVideoFile has result: " + tosResp.success );
        if (tosResp.success) {
            BytedFaceLiveManager.getInstance().onUploadVideoFinish(0, "", videoFilePath);
        } else {
            BLog.e("BytedCert", "uploadVideoFile fail code: " + tosResp.errorCode + "msg: " + tosResp.errorMsg);
            BytedFaceLiveManager.getInstance().onUploadVideoFinish(tosResp.errorCode, tosResp.errorMsg, videoFilePath);
        }
    }

    /**
     * Packs the processed video and image bytes as Base64 with NO_WRAP (so no line breaks)
     * and sends the result along one of two paths. When getCertInfo().needVerify is true the data goes
     * through online verification first. Otherwise the result is built locally from the stored
     * live-info response.
     */
    private void handleFaceFrames(boolean needVerify, DataProcessor.DataInfo dataInfo, byte[] videoData, byte[] imageData) {
        String videoCode = Base64.encodeToString(videoData, Base64.NO_WRAP);
        String imageCode = Base64.encodeToString(imageData, Base64.NO_WRAP);
        EncryptInfo encryptInfo = new EncryptInfo(videoCode, imageCode);
        final FaceLiveInfo faceLiveInfo = new FaceLiveInfo(encryptInfo);
        if (BytedFaceLiveManager.getInstance().getCertInfo().needVerify) {
            BLog.i("BytedCert", "doHandleDta doOnlineVerify");
            FaceLiveSDKActivity.this.doOnlineVerify(new SDKCallBack.CommonRequestCallback() {
                @Override
                public final void onRequestFinish(BDResponse response) {
                    FaceLiveSDKActivity.this.finishWithFaceLiveInfo(faceLiveInfo, response);
                }
            });
        } else {
            JSONObject responseData = new JSONObject();

            // sdk_data is derived from the current ticket. The flag 2 used below is
            // Base64.NO_WRAP, the same setting used for the frame data.
            String sdkData = BytedFaceLiveManager.getInstance().getLiveInfo().getSdkData(TicketManager.TicketManagerHolder.getInstance().ticket);

            // The risk result and algorithm response are copied from the response stored with the
            // live info. optString and optJSONObject return an empty string or null when a key is
            // missing, instead of throwing.
            JSONObject faceFrameInfo = BytedFaceLiveManager.getInstance().getLiveInfo().response.jsonData;
            try {
                responseData.put("risk_result", faceFrameInfo.optString("risk_result"));
                responseData.put("algorithm_base_resp", faceFrameInfo.optJSONObject("algorithm_base_resp"));
                responseData.put("facelive_info", faceLiveInfo.toJson());
                // If any put throws, the remaining keys are skipped. The partial object is still
                // reported below as a successful BDResponse.
                responseData.put("risk_info", ParamsUtils.generateEncryptRiskInfo(BytedFaceLiveManager.getInstance().getSecurityInfo().getValue()));
                responseData.put("sdk_data", Base64.encodeToString(sdkData.getBytes("UTF-8"), 2));
            } catch (UnsupportedEncodingException e) {
                BLog.e("BytedCert", "doHandleDta create faceLiveInfoJson, occur some exception: " + e.getMessage());
                e.printStackTrace();
            } catch (JSONException e) {
                BLog.e("BytedCert", "doHandleDta create faceLiveInfoJson occur some exception: " + e.getMessage());
                e.printStackTrace();
            }
            if (this.loadingDialog != null) {
                this.loadingDialog.dismiss();
            }

            manager.onFaceLiveFinish(new BDResponse(true, responseData));
            finish();
        }
        // Runs on both paths. It uses the needVerify argument passed into this method, not
        // getCertInfo().needVerify, which chose the path above.
        uploadVideoIfNeeded(needVerify, dataInfo.getVideoDataInfo().getVideoFilePath(), dataInfo.getVideoDataInfo().getVideoFileName());
    }

    /**
     * When needUpload is false, the local video is deleted straight away. When it is true, the
     * file is handed to TosUploader with the client config, and the same path is passed on to
     * onVideoUploaded when the upload finishes.
     */
    private static void uploadVideoIfNeeded(boolean needUpload, String videoFile, String lastKeyFrameFile) {
        BLog.d("BytedCert","uploadVideoFile needUpload: " + needUpload);
        if (needUpload) {
            TosUploader.upload(videoFile, lastKeyFrameFile, BytedFaceLiveManager.getInstance().getCertInfo().clientConfig, new TosUploader.UploadCallback() {
                @Override
                public final void onUploadFinish(BDResponse response) {
                    FaceLiveSDKActivity.onVideoUploaded(videoFile, response);
                }
            });
        } else {
            FileUtils.deleteFileByPath(videoFile);
        }
    }

    /**
     * Wraps an error (code, message) pair from ErrorCodes, or one built locally, in a BDResponse.
     */
    static BDResponse createResponse(Pair<Integer, String> errInfo){
        return new BDResponse(errInfo);
    }

    /**
     * Shows the countdown, then sets the detector status, prepares it and starts the camera, in
     * that order. Setting detectionStarted makes the following onStart skip a second start.
     */
    private void startDetection() {
        if (this.countDownButton != null) {
            this.countDownButton.setVisibility(View.VISIBLE);
        }
        this.detector.status = 1;
        this.detector.prepare();
        this.detector.startCamera();
        this.detectionStarted = true;
    }

    /**
     * Called from both onStop and onDestroy, so it can run twice in a row. Each handle is
     * null-checked before it is stopped or released. Clearing running and detectionStarted makes
     * later onResult calls no-ops and lets onStart restart detection.
     */
    private void releaseResources() {
        if (this.accelerometer != null) {
            this.accelerometer.stop();
        }

        if (this.detector != null) {
            this.detector.stopCamera();
            this.detector.release();
        }

        this.running = false;
        if (this.faceVerify != null) {
            this.faceVerify.native_FV_ReleaseHandle();
        }

        if (this.stillLiveness != null) {
            this.stillLiveness.native_SL_ReleaseHandle();
        }

        this.detectionStarted = false;
    }

    /**
     * Sets up the detector through a chain of return codes where 0 means success. Any nonzero code
     * ends the activity with its own error. An init failure gives ALGORITHM_INIT_ERROR with
     * initErrorCode. A setLiveInfo or setParams failure gives ALGORITHM_PARAMS_ERROR with that
     * code; for example, setParams returning -3 yields detailErrorCode -3. A startDetect failure
     * gives ALGORITHM_START_ERROR with no detail code.
     */
    private void startFaceLive() {
        CountDownButton button = this.countDownButton;
        // The countdown restarts from liveInfo.liveTimeout only when no failure dialog is showing.
        if (button != null && !this.alertShowing) {
            button.reset();
            this.countDownButton.setProgress(this.liveInfo.liveTimeout);
            this.countDownButton.startCountdown(this.liveInfo.liveTimeout);
        }
        if (this.accelerometer == null) {
            this.accelerometer = new Accelerometer(this.getApplicationContext());
        }

        this.getIntent().getExtras();

        if (this.detector == null) {
            this.detector = new FaceLiveDetector(this, this.detectorCallback, this.glSurfaceView);
        } else {
            this.detector.reinit();
        }

        int retCode = 0;
        if (detector.initErrorCode == 0) {
            retCode = this.detector.setLiveInfo(liveInfo);
            if (retCode == 0) {
                retCode = this.detector.setParams(this.liveInfo.liveConf.paramTypes, this.liveInfo.liveConf.paramValues);
                // For "still" liveness, param type 2 is set to 0.0 after the configured params are
                // applied, so it overrides any value liveConf gives for type 2.
                if (retCode == 0 && this.liveInfo.liveType.equals("still")) {
                    retCode = this.detector.setParams(new int[]{2}, new float[]{0.0F});
                }

                if (retCode == 0) {
                    retCode = this.detector.startDetect();
                    if (retCode != 0) {
                        this.manager.onFaceLiveFinish(createResponse(ErrorCodes.ErrorCode.ALGORITHM_START_ERROR));
                        this.finish();
                    } else {
                        this.running = true;
                        this.accelerometer.start();
                    }
                } else {
                    BDResponse data = createResponse(ErrorCodes.ErrorCode.ALGORITHM_PARAMS_ERROR);
                    data.detailErrorCode = retCode;
                    this.manager.onFaceLiveFinish(data);
                    this.finish();
                }
            } else {
                BDResponse data = createResponse(ErrorCodes.ErrorCode.ALGORITHM_PARAMS_ERROR);
                data.detailErrorCode = retCode;
                this.manager.onFaceLiveFinish(data);
                this.finish();
            }
        } else {
            BDResponse data = createResponse(ErrorCodes.ErrorCode.ALGORITHM_INIT_ERROR);
            data.detailErrorCode = detector.initErrorCode;
            this.manager.onFaceLiveFinish(data);
            this.finish();
        }
    }

    /**
     * Sets the countdown button's progress to 100.
     */
    @Override
    public final void startCountdown() {
        this.countDownButton.setProgress(100);
    }

    /**
     * Acts only when the value changes. It resets both countdownTime and remainTime, cancels any
     * running timer so two timers never tick at once, and then schedules a new CountDownTask that
     * runs immediately and every 10 ms after that. postInvalidate is used because, unlike
     * invalidate, it may be called from any thread.
     */
    @Override
    public final void setCountdownSeconds(int second) {
        CountDownButton button = this.countDownButton;
        if (button.countdownTime != second) {
            button.countdownTime = second;
            button.remainTime = second;
            if (button.timer != null) {
                button.timer.cancel();
                button.timer = null;
            }

            button.timer = new Timer();
            button.timer.schedule(new CountDownButton.CountDownTask(button), 0L, 10L);
            button.postInvalidate();
        }

    }

    /**
     * Processing runs only when a DataProcessor is configured and errorType is 0. The loading
     * dialog is posted to the main thread, while processData is called on the caller's thread and
     * continues into handleFaceFrames. Any other case goes straight to uploading or deleting the
     * video.
     */
    @Override
    public final void onStepFinish(int errorType, boolean needVerify, DataProcessor.DataInfo dataInfo) {
        DataProcessor processor = BytedFaceLiveManager.getInstance().getCertInfo().dataProcessor;
        BLog.d("BytedCert", "doHandleDta verifyCode: " + errorType + ",needVerify: " + BytedFaceLiveManager.getInstance().getCertInfo().needVerify);
        if (processor != null && errorType == 0) {
            this.mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    try {
                        loadingDialog = LoadingDialogImpl.create(FaceLiveSDKActivity.this, FaceLiveSDKActivity.this.getApplication().getString(R.string.byted_loading_text));
                        loadingDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            processor.processData(this, dataInfo, new ProcessCallback() {
                @Override
                public final void onProcessResult(byte[] videoData, byte[] imageData) {
                    FaceLiveSDKActivity.this.handleFaceFrames(needVerify, dataInfo, videoData, imageData);
                }
            });
        } else {
            uploadVideoIfNeeded(needVerify, dataInfo.getVideoDataInfo().getVideoFilePath(), dataInfo.getVideoDataInfo().getVideoFileName());
        }

    }

    /**
     * Ignored unless detection is running. It stores liveInfo back on the manager and resets the
     * countdown, then builds the failure dialog on the UI thread. Any exception while building the
     * dialog is printed and swallowed, so in that case no dialog appears and alertShowing stays
     * unchanged.
     */
    @Override
    public final void onResult(String title, String content, final int failCode) {
        if (this.running) {
            this.manager.setLiveInfo(this.liveInfo);
            this.countDownButton.reset();
            this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    try {
                        if (exitDialog.isShowing()) {
                            exitDialog.dismiss();
                        }
                        final AlertDialog.Builder builder = new AlertDialog.Builder(FaceLiveSDKActivity.this, R.style.byted_alert_dialog);
                        builder.setTitle(title);
                        builder.setMessage(content);
                        builder.setCancelable(false);
                        String positiveText = FaceLiveSDKActivity.this.resources.getString(R.string.byted_face_live_try_more);
                        String negativeText = FaceLiveSDKActivity.this.resources.getString(R.string.byted_face_live_out);

                        /**
                         * 人脸检测失败框有两个，一个retry和一个Cancel
                         */
                        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                            // The click is ignored whenever checkNotDoubleTap() returns false.
                            // Each listener holds its own checker, so taps on different buttons do
                            // not affect each other.
                            private final DoubleTapCheck doubleTap = new DoubleTapCheck();
                            @Override
                            public final void onClick(DialogInterface dialogInterface, int k) {
                                if (!this.doubleTap.checkNotDoubleTap()) return;
                                Map<String, String> event = new HashMap<>();
                                event.put("action_type", "retry");
                                event.put("fail_reason", DetectionFailReasons.current);
                                event.put("error_code", String.valueOf(failCode));
                                EventLogUtils.onEvent("face_detection_fail_popup", event);

                                FaceLiveSDKActivity.this.alertShowing = false;
                                // The detector is paused while the live info is applied again. The
                                // pause is lifted only after the countdown and startDetect restart
                                // successfully; on a nonzero code the error goes to the manager
                                // and the detector stays paused.
                                FaceLiveSDKActivity.this.detector.paused = true;
                                int liveInitRet = FaceLiveSDKActivity.this.detector.setLiveInfo(FaceLiveSDKActivity.this.liveInfo);
                                if (liveInitRet != 0) {
                                    BDResponse response = createResponse(ErrorCodes.ErrorCode.ALGORITHM_PARAMS_ERROR);
                                    response.detailErrorCode = liveInitRet;
                                    FaceLiveSDKActivity.this.manager.onFaceLiveFinish(response);
                                } else {
                                    FaceLiveSDKActivity.this.countDownButton.setProgress(FaceLiveSDKActivity.this.liveInfo.liveTimeout);
                                    FaceLiveSDKActivity.this.countDownButton.startCountdown(FaceLiveSDKActivity.this.liveInfo.liveTimeout);
                                    FaceLiveSDKActivity.this.detector.startDetect();
                                    FaceLiveSDKActivity.this.detector.paused = false;
                                }
                                dialogInterface.dismiss();
                            }
                        });

                        /**
                         * 退出按钮，对应的错误码不同
                         */
                        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                            private final DoubleTapCheck doubleTap = new DoubleTapCheck();
                            @Override
                            public final void onClick(DialogInterface dialogInterface, int integer) {
                                if (!this.doubleTap.checkNotDoubleTap()) return;
                                Map<String, String> event = new HashMap<>();
                                event.put("action_type", "quit");
                                event.put("fail_reason", DetectionFailReasons.current);
                                event.put("error_code", String.valueOf(failCode));
                                EventLogUtils.onEvent("face_detection_fail_popup", event);

                                FaceLiveSDKActivity.this.alertShowing = false;
                                // Quitting reports code -1006 with the dialog content as its
                                // message. For failCode 2 the title is used instead; for example,
                                // failCode 2 gives Pair(-1006, title).
                                Pair<Integer, String> errInfo = new Pair<>(-1006, content);

                                if (failCode == 2) {
                                    errInfo = new Pair<>(-1006, title);
                                }
                                FaceLiveSDKActivity.this.manager.onFaceLiveFinish(createResponse(errInfo));
                                FaceLiveSDKActivity.this.finish();
                            }
                        });
                        builder.create().show();
                        // The same event name is logged for show, retry and quit, and action_type
                        // tells them apart. alertShowing is set only after show() has returned.
                        Map<String, String> event = new HashMap<>();
                        event.put("action_type", "alert_show");
                        event.put("fail_reason", DetectionFailReasons.current);
                        event.put("error_code", String.valueOf(failCode));
                        EventLogUtils.onEvent("face_detection_fail_popup", event);

                        FaceLiveSDKActivity.this.alertShowing = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Does nothing when a DataProcessor is configured. Without a ticket, it reports TICKET_EMPTY
     * through the manager's main-thread executor and finishes at once. Otherwise it shows the
     * loading dialog and passes the online verification response through unchanged, dismissing the
     * dialog on the main thread first.
     */
    @Override
    public final void onStepSkip() {
        if (BytedFaceLiveManager.getInstance().getCertInfo().dataProcessor != null) {
            return;
        }
        this.eventLog.append("live_detection,");
        if (TextUtils.isEmpty(TicketManager.TicketManagerHolder.getInstance().ticket)) {
            BytedFaceLiveManager.getInstance().executeInMainThread(new Runnable() {
                @Override
                public final void run() {
                    FaceLiveSDKActivity.this.manager.onFaceLiveFinish(createResponse(ErrorCodes.ErrorCode.TICKET_EMPTY));
                }
            });
            this.finish();
        } else {
            this.mainHandler.post(new Runnable() {
                public final void run() {
                    try {
                        loadingDialog = LoadingDialogImpl.create(FaceLiveSDKActivity.this, FaceLiveSDKActivity.this.getApplication().getString(R.string.byted_loading_text));
                        loadingDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            final int failCode = 0;
            this.doOnlineVerify(new SDKCallBack.CommonRequestCallback() {
                @Override
                public final void onRequestFinish(BDResponse response) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }

                        }
                    });
                    if (failCode != 0) {
                        String failReason = FaceLiveSDKActivity.this.detector.errorTips.getTip(failCode);
                        FaceLiveSDKActivity.this.onResult(FaceLiveSDKActivity.this.getString(R.string.byted_detect_failure), failReason, failCode);
                    } else {
                        manager.onFaceLiveFinish(response);
                        FaceLiveSDKActivity.this.finish();
                    }
                }
            });
        }
    }

    /**
     * Encodes the ticket-based sdk data as UTF-8 Base64 with NO_WRAP (flag 2); if that encoding
     * throws, the raw string is sent instead. The verify request goes out with the manager's
     * security value, and listener receives the BDResponse.
     */
    private void doOnlineVerify(SDKCallBack.CommonRequestCallback listener) {
        String sdkData = BytedFaceLiveManager.getInstance().getLiveInfo().getSdkData(TicketManager.TicketManagerHolder.getInstance().ticket);

        try {
            sdkData = Base64.encodeToString(sdkData.getBytes("UTF-8"), 2);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String securityKey = BytedFaceLiveManager.getInstance().getSecurityInfo().getValue();
        CertApiClient.CertApiClientHolder.getInstance().certSrcVerify(sdkData, securityKey, listener);
    }

    /**
     * Dismissing here covers every exit path, so the loading dialog never outlives the activity's
     * window.
     */
    @Override
    public void finish() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }

        super.finish();
    }

    /**
     * super is not called, so Back never closes the screen directly. It only opens the exit
     * dialog, and does nothing if that dialog was never built, for example when liveInfo was
     * missing.
     */
    @Override
    public void onBackPressed() {
        if (this.exitDialog != null && !this.exitDialog.isShowing()) {
            this.exitDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        UiUtils.setStatusBarColor(this, themeConfig.faceLiveScreenBgColor());
        UiUtils.setNavBarColor(this, Color.WHITE);
        this.setContentView(R.layout.byted_activity_main_sdk);
        if (bundle != null) {
            this.detectionStarted = true;
            (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
                public final void run() {
                    Intent intent = FaceLiveSDKActivity.this.getApplicationContext().getPackageManager().getLaunchIntentForPackage(FaceLiveSDKActivity.this.getApplicationContext().getPackageName());
                    // The flags are needed to start an activity from the application context on
                    // a fresh task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    FaceLiveSDKActivity.this.getApplicationContext().startActivity(intent);
                    Process.killProcess(Process.myPid());
                    System.exit(0);
                }
            }, 1000L);
        } else {
            this.manager = BytedFaceLiveManager.getInstance();
            this.liveInfo = BytedFaceLiveManager.getInstance().getLiveInfo();
            // With no LiveInfo on the manager, there is nothing to detect, so the activity closes
            // before any view or dialog is set up.
            if (this.liveInfo == null) {
                this.finish();
            } else {
                this.resources = this.getResources();
                this.faceBgLayout = this.findViewById(R.id.face_bg);
                this.faceBgImage = this.findViewById(R.id.iv_face_bg);
                this.barLayout = this.findViewById(R.id.bar);
                this.barLayout.setBackgroundColor(themeConfig.faceLiveScreenBgColor());

                // 版本不高于23时直接设置透明
                if (Build.VERSION.SDK_INT > 23){
                    this.faceBgLayout.setBackgroundColor(themeConfig.faceLiveScreenBgColor());
                } else {
                    this.faceBgLayout.setBackgroundColor(Color.TRANSPARENT);
                    this.faceBgImage.setBackgroundColor(Color.TRANSPARENT);
                    this.faceBgImage.setVisibility(View.GONE);
                }

                // isInMultiWindowMode exists only from API 24, which is why the version is checked
                // first.
                if (Build.VERSION.SDK_INT >= 24 && this.isInMultiWindowMode()) {
                    this.manager.onFaceLiveFinish(createResponse(ErrorCodes.ErrorCode.MULTI_WINDOW_MODE));
                    this.finish();
                }

                if (!this.getPackageManager().hasSystemFeature("android.hardware.camera")) {
                    this.manager.onFaceLiveFinish(createResponse(ErrorCodes.ErrorCode.NO_CAMERA));
                    this.finish();
                }
                //退出
                this.backButton = this.findViewById(R.id.face_return_back);
                Drawable backImage = themeConfig.faceLiveBackImage();

                // The theme may supply no back image, in which case the bundled back drawable is
                // used.
                if (backImage == null) {
                    backImage = resources.getDrawable( R.mipmap.byted_back_new);
                }
                this.backButton.setImageDrawable(backImage);
                this.backButton.setOnClickListener(new View.OnClickListener() {
                    private final DoubleTapCheck doubleTap = new DoubleTapCheck();

                    @Override
                    public final void onClick(View view) {
                        if (!this.doubleTap.checkNotDoubleTap()) return;
                        if (!FaceLiveSDKActivity.this.exitDialog.isShowing()) {
                            FaceLiveSDKActivity.this.exitDialog.show();
                        }
                    }
                });

                // The negative button is the exit action: it reports USER_CANCEL and finishes. The
                // positive button only dismisses the dialog.
                if (this.exitDialog == null) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.byted_alert_dialog);
                    builder.setTitle("提示");
                    builder.setMessage("请确认是否退出?");
                    builder.setCancelable(false);
                    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        private final DoubleTapCheck doubleTap = new DoubleTapCheck();

                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            if (!this.doubleTap.checkNotDoubleTap()) return;
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                        private final DoubleTapCheck doubleTap = new DoubleTapCheck();

                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            if (!this.doubleTap.checkNotDoubleTap()) return;
                            dialog.dismiss();
                            FaceLiveSDKActivity.this.manager.onFaceLiveFinish(createResponse(ErrorCodes.ErrorCode.USER_CANCEL));
                            FaceLiveSDKActivity.this.finish();
                        }
                    });
                    this.exitDialog = builder.create();
                }

                this.previewLayout = this.findViewById(R.id.id_preview_layout);
                this.countDownButton = this.findViewById(R.id.countdown2);
                this.glSurfaceView = this.findViewById(R.id.id_gl_sv);

                // Detection starts here, before onStart, and detectionStarted is set on the way so
                // the onStart that follows does not start it again.
                this.startFaceLive();
                this.startDetection();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The detector, camera and native handles are released after the framework's own teardown.
        super.onDestroy();
        this.releaseResources();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Restarts the accelerometer that onStop stopped through releaseResources.
        if (this.accelerometer != null) {
            this.accelerometer.start();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        // After onStop has released everything, detectionStarted is false, so returning to the
        // screen sets up the detector and camera again.
        super.onStart();
        if (!this.detectionStarted) {
            this.startFaceLive();
            this.startDetection();
        }
    }

    @Override
    protected void onStop() {
        // Everything is released whenever the screen stops being visible, not only on destroy.
        super.onStop();
        this.releaseResources();
    }
}
