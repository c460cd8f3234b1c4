package com.cytavel.bundlelibrary.easycapture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cytavel.bundlelibrary.easycapture.callback.CaptureOrPickImageCallback;
import com.cytavel.bundlelibrary.easycapture.callback.ReasonCode;
import com.cytavel.bundlelibrary.util.SystemMediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照或从相册选一张图片：{@link #startCaptureOrPick()} 弹出相机/相册选择，页面的 onActivityResult
 * 交给 {@link #onActivityResult(int, int, Intent)}，得到的图片以本地文件路径回调。
 */
public class EasyCaptureOrPick {
    public static final int REQUEST_CODE_CAPTURE_OR_PICK = 0x3C01;

    private final Activity activity;
    private final CaptureOrPickImageCallback callback;
    private File tempFile;

    private EasyCaptureOrPick(Activity activity, CaptureOrPickImageCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public static EasyCaptureOrPick create(Activity activity, CaptureOrPickImageCallback callback) {
        return new EasyCaptureOrPick(activity, callback);
    }

    public void startCaptureOrPick() {
        SystemMediaUtils.requestMedia(activity, SystemMediaUtils.StartMediaType.IMAGE_CAMERA_AND_PICK,
                new SystemMediaUtils.StartMediaCallback() {
                    @Override
                    public void onSuccess(Intent result, Uri tmpUri, File tmpFile) {
                        tempFile = tmpFile;
                        activity.startActivityForResult(result, REQUEST_CODE_CAPTURE_OR_PICK);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        callback.onError(ReasonCode.FAILURE);
                    }
                });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_CAPTURE_OR_PICK) {
            return;
        }
        File file = tempFile;
        tempFile = null;
        if (resultCode != Activity.RESULT_OK || file == null) {
            callback.onError(ReasonCode.FAILURE);
            return;
        }
        Uri picked = data != null ? data.getData() : null;
        // A gallery pick comes back as a Uri and is copied into the temp file; the camera has
        // already written its photo there.
        if (picked != null && !copyToFile(picked, file)) {
            callback.onError(ReasonCode.FAILURE);
            return;
        }
        if (file.length() > 0) {
            callback.onSuccess(file.getAbsolutePath());
        } else {
            callback.onError(ReasonCode.FAILURE);
        }
    }

    private boolean copyToFile(Uri uri, File file) {
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
