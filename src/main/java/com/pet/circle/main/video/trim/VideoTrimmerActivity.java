/*
 * Screen opened for a result with a local video path, where the user trims the video in a
 * VideoTrimmerView. This activity registers itself as that view's listener. onStartTrim shows a
 * blocking loading dialog and records the start time. A finished trim, or a failed one with the
 * original file as fallback, is compressed through VideoCompressHelper, and timing and size
 * figures are written into the PostCardClickUBT upload map. The compressed path is returned with
 * RESULT_OK. A missing file or a cancel finishes the activity without setting a result.
 */
package com.pet.circle.main.video.trim;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.hello.pet.R;
import com.cytavel.android.component.logger.core.HiLogger;
import com.cytavel.bundlelibrary.business.activity.BaseActivity;
import com.cytavel.ui.app.dialog.HMUILoadingDialog;
import com.pet.circle.main.ubt.PostCardClickUBT;
import com.pet.circle.main.utils.Util;
import com.pet.circle.main.utils.VideoCompressHelper;
import com.pet.circle.main.utils.interfaces.VideoTrimListener;
import com.pet.circle.main.video.widget.VideoTrimmerView;

import java.io.File;

public class VideoTrimmerActivity
        extends BaseActivity
        implements VideoTrimListener {

    /**
     * Private key, so only open() supplies the input path.
     */
    private static final String VIDEO_PATH_KEY = "video-file-path";
    /**
     * Callers read the compressed file path from the result intent under this key.
     */
    public static final String VIDEO_COMPRESS_PATH_KEY  = "video-Compress-file-path";
    public static final int VIDEO_TRIM_REQUEST_CODE = 0x1;
    private VideoTrimmerView trimmerView;
    private HMUILoadingDialog loadingDialog = null;
    private String videoOriginPath = "";
    /**
     * Set in onStartTrim, so the recorded compressDuration covers trimming as well as compression.
     */
    private long startCompressTime = 0;

    private void compressVideo(String videoPath) {
        // The raw size is captured before compression so onComplete can compute how many bytes
        // were saved.
        final long rawFileSize = new File(videoPath).length();
        HiLogger.debug("pet-v", "压缩原视频：" + videoPath + ", size = " + rawFileSize);
        PostCardClickUBT.INSTANCE.getUploadVideoMap().put("compressFailed", "0");
        new VideoCompressHelper(this, videoPath, new VideoCompressHelper.VideoCompressCallback() {

            @Override
            public void onComplete(String filePath) {
                long duration = System.currentTimeMillis() - startCompressTime;
                final long compressFileSize = new File(filePath).length();
                // For example, 20,000,000 raw bytes compressed to 8,000,000 gives 12,000,000. The
                // value is negative if the output grew.
                final long diffSize = rawFileSize - compressFileSize;
                PostCardClickUBT.INSTANCE.getUploadVideoMap().put("compressDuration", duration + "");
                PostCardClickUBT.INSTANCE.getUploadVideoMap().put("compressDiffSize", diffSize + "");
                hideLoading();
                HiLogger.debug("pet-v", "视频压缩处理完成");
                HiLogger.debug("pet-v", "压缩后视频：" + filePath + ", diff size = "  + diffSize);
                // The dialog is hidden first, then the path is returned and the activity finishes.
                compressVideoFinish(filePath);
            }

            @Override
            public void onFail(String errorInfo) {
                // After a compression failure the activity stays open with no result set.
                hideLoading();
                HiLogger.debug("视频压缩处理失败:" + errorInfo);
            }

            @Override
            public void progress(int progress, int total) {
                HiLogger.debug("视频正在处理中:" + progress);
            }

            @Override
            public void onPrepare() {

            }
        }).start();
    }

    private void compressVideoFinish(String path) {
        Intent intent = new Intent();
        intent.putExtra(VIDEO_COMPRESS_PATH_KEY, path);

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public static void open(Activity activity, String filePath) {
        // A null or empty path launches nothing.
        if(!TextUtils.isEmpty(filePath)){
            Bundle bundle = new Bundle();
            bundle.putString(VIDEO_PATH_KEY, filePath);
            Intent intent = new Intent(activity, VideoTrimmerActivity.class);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, VIDEO_TRIM_REQUEST_CODE);
        }

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_video_trim;
    }


    @Override
    public void hideLoading() {
        // Clearing the field makes the next showLoading build a fresh dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    @Override
    protected void init() {
        super.init();
        trimmerView = findViewById(R.id.trimmer_view);
        // The listener is registered before the video loads, so trim callbacks reach this
        // activity.
        trimmerView.setOnTrimVideoListener(this);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            videoOriginPath = bundle.getString(VIDEO_PATH_KEY);
        } else {
            videoOriginPath = "";
        }
        // A missing extra leaves a null path. fileIsExists turns that into false, so the user sees
        // the "file does not exist" toast.
        if (Util.fileIsExists(videoOriginPath)) {
            try {
                trimmerView.initVideoByURI(Uri.parse(videoOriginPath));
                // Returning here skips the finish below; a parse exception falls through to the
                // toast and then finish.
                return;
            } catch (Exception e) {
            }
            toast("文件解析异常！");
        } else {
            toast("文件不存在！");
        }
        finish();
    }


    @Override
    public void onCancel() {
        hideLoading();
        trimmerView.onDestroy();
        // No result is set, so the caller gets Android's default RESULT_CANCELED.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCancel has already called trimmerView.onDestroy on that path, so the view can receive
        // it twice.
        trimmerView.onDestroy();
    }

    @Override
    public void onFailed() {
        hideLoading();
        showMessage("裁剪失败");
        // A failed trim falls back to compressing the untrimmed original, so the caller still gets
        // a video.
        compressVideo(videoOriginPath);
    }

    @Override
    public void onFinishTrim(String in) {
        // An empty path only hides the dialog and leaves the screen open.
        if (TextUtils.isEmpty(in)) {
            hideLoading();
            return;
        }
        HiLogger.debug("裁剪完成:" + in);
        compressVideo(in);
    }

    @Override
    public void onPause() {
        super.onPause();
        trimmerView.onVideoPause();
        // Playback is paused and the view is flagged so it can restore its state when resumed.
        trimmerView.setRestoreState(true);
    }

    @Override
    public void onStartTrim() {
        // The dialog stays up until compression completes or fails, or the user cancels.
        showLoading(getString(R.string.video_handing));
        startCompressTime = System.currentTimeMillis();
    }

    @Override
    public void showLoading(String msg) {
        if(isFinishing()){
            return;
        }
        // A dialog that is already showing is reused. Otherwise a new one is built that touches
        // and the back key cannot dismiss, so processing can't be interrupted.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            HMUILoadingDialog.Builder builder = new HMUILoadingDialog.Builder(this);
            builder.withTipWord(msg);
            loadingDialog = builder.build();
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
        // The dialog may already be built at this point, but show is skipped once the activity is
        // destroyed.
        if (isDestroyed()) {
            return;
        }
        loadingDialog.show();
    }
}
