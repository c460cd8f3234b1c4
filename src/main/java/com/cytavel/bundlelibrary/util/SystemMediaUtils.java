/*
 * Prepares intents for picking or capturing images, videos and files through system apps, after
 * making sure the needed runtime permissions are held. requestMedia maps the requested
 * StartMediaType to a permission set. When any permission is missing it shows an explanatory popup
 * and asks AndPermission; then dispatchMediaType picks the launcher for the type. Launchers do not
 * start activities themselves: they hand the intent, and for capture the temporary output file and
 * its Uri, to StartMediaCallback.onSuccess, leaving the caller to start it. Permission refusals
 * reach onFailed with code 1 and an empty message; launcher exceptions are swallowed, in which
 * case neither callback runs.
 */
package com.cytavel.bundlelibrary.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.permission.PermissionGrantPopHelper;
import com.cytavel.bundlelibrary.permission.PermissionRationaleHelper;
import com.cytavel.publicbundle.utils.ImageUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;

import java.io.File;
import java.util.List;

/**
 * 系统相册、相机启动类
 */
public class SystemMediaUtils {
    /**
     * 解析intent相关信息，获取图片数据
     *
     * @param intent
     * @return 返回bitmap
     */
    public static Bitmap extractBitmapFromResult(Context context, Intent intent) {
        // Returns null when the intent carries neither data nor extras, or when anything throws; a
        // null intent also ends in null because the resulting exception is caught.
        Bitmap bitmap = null;
        try {
            if (intent.getData() != null || intent.getExtras() != null) {
                Uri uri = intent.getData();
                if (uri != null) {
                    // A Uri result is decoded through ImageUtils; only when the intent has no Uri
                    // is the Bitmap under the data extra used.
                    bitmap = ImageUtils.getBitmapFromUri(context, uri);
                } else {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        // The cast throws if data is not a Bitmap; the exception is caught and
                        // null is returned.
                        bitmap = (Bitmap) bundle.get("data");
                    }
                }
            }
        } catch (Exception e) { // ignore exception
        }

        return bitmap;
    }

    /**
     * 获取uri
     *
     * @return 返回 uri
     */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName(), file);
        }
        else {
            return Uri.fromFile(file);
        }
    }

    /**
     * 创建临时文件
     *
     * @param context
     * @param prefix
     * @param suffix
     * @param directory
     * @return
     */
    public static File createTempFile(Context context, String prefix, String suffix, String directory) {
        // getExternalFilesDir may return null when external storage is unavailable, and
        // File.createTempFile then uses the system temp directory. Any failure, such as a prefix
        // shorter than three characters, returns null.
        File dirs = context.getExternalFilesDir(directory);
        File tmpFile = null;
        try {
            tmpFile = File.createTempFile(prefix, suffix, dirs);
        } catch (Exception e) { // ignore exception
        }

        return tmpFile;
    }

    /**
     * 创建启动系统程序回调接口
     */
    public interface StartMediaCallback {

        /**
         * 启动执行成功
         *
         * @param result 返回结果intent
         * @param tmpUri 临时文件Uri(如果有)
         * @param tmpFile 临时文件(如果有)
         */
        void onSuccess(Intent result, Uri tmpUri, File tmpFile);

        /**
         * 启动执行失败
         *
         * @param code 错误码
         * @param msg 错误信息
         */
        void onFailed(int code, String msg);
    }

    /**
     * 请求系统相册、相机
     *
     * @param context
     * @param type      调用系统程序类型
     * @param callback 回调接口
     */
    public static void requestMedia(Context context, final StartMediaType type,
            final StartMediaCallback callback) {
        // A null context or callback ends the request silently, with no callback.
        if (context == null) {
            return;
        }

        if (callback == null) {
            return;
        }

        // Types without a mapping get null and the request ends here; every current constant has a
        // mapping.
        final String permissions[] = getRequiredPermissions(type);
        if (permissions == null) {
            return;
        }

        // If any single permission is missing, the whole set is requested.
        if (!AndPermission.hasPermissions(context, permissions)) {
            // The same popup title and message resources are used for every type.
            PermissionGrantPopHelper
                    .showPermissionPopup(context, context.getString(R.string.premission_camrea_title),
                            context.getString(R.string.premission_camrea_msg),
                            new PermissionGrantPopHelper.OnPermissionPopCallback() {
                                @Override
                                public void onConfirm() {
                                    // The system permission request starts only after the user
                                    // confirms the popup.
                                    AndPermission.with(context)
                                            .runtime()
                                            .permission(permissions)
                                            .onGranted(new Action<List<String>>() {

                                                @Override
                                                public void onAction(List<String> permissions) {

                                                    dispatchMediaType(context, type, callback);
                                                }
                                            })
                                            .onDenied(new Action<List<String>>() {

                                                @Override
                                                public void onAction(List<String> deniedPermissions) {
                                                    // When a permission was denied with
                                                    // do-not-ask-again, the settings dialog is shown and
                                                    // the permissions are checked again in its action;
                                                    // any other denial fails at once.
                                                    if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                                                        // Go to PermissionSetting Page
                                                        PermissionRationaleHelper.showSettingDialog(context, deniedPermissions, new Setting.Action() {
                                                            @Override
                                                            public void onAction() {
                                                                if (AndPermission.hasPermissions(context, permissions)) {
                                                                    dispatchMediaType(context,
                                                                            type,
                                                                            callback);
                                                                } else {
                                                                    callback.onFailed(1, "");
                                                                }
                                                            }
                                                        });

                                                    } else {
                                                        callback.onFailed(1, "");
                                                    }
                                                }
                                            })
                                            .start();
                                }

                                @Override
                                public void onCancel() {
                                    // Dismissing the popup counts as a refusal.
                                    callback.onFailed(1, "");
                                }
                            });

        } else {
            dispatchMediaType(context, type, callback);
        }
    }

    private static String[] getRequiredPermissions(StartMediaType type) {
        switch (type) {
            // Camera types need CAMERA plus both storage permissions; pick types need only the
            // storage pair.
            case IMAGE_CAMERA:
            case VIDEO_CAMERA:
            case IMAGE_CAMERA_AND_PICK:
                return new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

            case IMAGE_PICK:
            case IMAGE_VIDEO_PICK:
            case FILE_PICK:
                return new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

            default:
                break;
        }

        return null;
    }

    /**
     * 启动系统程序类型
     */
    public enum StartMediaType {
        /**
         * 单选图片
         */
        IMAGE_PICK,
        /**
         * 拍摄图片
         */
        IMAGE_CAMERA,
        /**
         * 录制视频
         */
        VIDEO_CAMERA,
        /**
         * 图片拍摄和相册选择
         */
        IMAGE_CAMERA_AND_PICK,
        /**
         * 文件选择,返回uri
         */
        FILE_PICK,
        /**
         * 选图片或者视频
         */
        IMAGE_VIDEO_PICK
    }

    private static void launchCameraAndPick(Context context,
            StartMediaCallback callback) {
        if (context == null) {
            return;
        }

        if (callback == null) {
            return;
        }

        try {
            // The chooser lists gallery apps for the pick intent, and EXTRA_INITIAL_INTENTS adds
            // the capture intent as an extra option, so the user can either pick or shoot.
            Intent pickIntent = new Intent(Intent.ACTION_PICK, null);

            pickIntent.setType("image/*");

            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            File photoDir = context
                    .getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // Unlike the other launchers this calls File.createTempFile directly, so a failure
            // throws and is caught below rather than yielding a null file.
            File tempFile = File.createTempFile(
                    "IMG_" + String.valueOf(System.currentTimeMillis()), ".jpg",
                    photoDir);

            Uri tempUri = SystemMediaUtils.getUriForFile(context, tempFile);
            // EXTRA_OUTPUT asks the camera app to write the photo to tempUri.
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);

            Intent chooseIntent = Intent.createChooser(pickIntent,
                    context.getString(R.string.title_select_image));
            chooseIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    new Parcelable[]{takePhotoIntent});

            // tempUri and tempFile are passed on so the caller can read the photo if the capture
            // option is chosen.
            callback.onSuccess(chooseIntent, tempUri, tempFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动系统图片选择
     *
     * @param context
     * @param callback 回调接口
     */
    private static void launchImagePick(Context context, StartMediaCallback callback) {
        if (context == null) {
            return;
        }

        if (callback == null) {
            return;
        }

        try {
            // 文件选择
            Intent filePickIntent = new Intent(Intent.ACTION_PICK, null);
            filePickIntent.setType("image/*");

            // 创建临时文件
            File tempFile = createTempFile(context, "IMG_" + System.currentTimeMillis(), ".jpg",
                    Environment.DIRECTORY_PICTURES);
            // The pick intent gets no output Uri, yet a temp file and Uri are still created and
            // passed on. If createTempFile returned null, getUriForFile throws and the catch skips
            // the callback.
            Uri tempUri = SystemMediaUtils.getUriForFile(context, tempFile);

            Intent chooseIntent = Intent.createChooser(filePickIntent, context.getString(R.string.title_select_image));
            callback.onSuccess(chooseIntent, tempUri, tempFile);
        } catch (Exception e) {
            // ignore exception
        }
    }

    /**
     * 启动系统图片或者视频选择
     *
     * @param context
     * @param callback 回调接口
     */
    private static void launchImageOrVideoPick(Context context, StartMediaCallback callback) {
        if (context == null) {
            return;
        }

        if (callback == null) {
            return;
        }

        try {
            // 文件选择
            Intent filePickIntent = new Intent(Intent.ACTION_PICK, null);
            filePickIntent.setType("*/*");
            filePickIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});

            Intent chooseIntent = Intent.createChooser(filePickIntent, context.getString(R.string.title_select_image));
            callback.onSuccess(chooseIntent, null, null);
        } catch (Exception e) {
            // ignore exception
        }
    }

    private static void dispatchMediaType(Context context, StartMediaType type, StartMediaCallback callback) {
        // IMAGE_CAMERA_AND_PICK has no break and runs on into default, which does nothing further.
        switch (type) {
            case IMAGE_PICK:
                launchImagePick(context, callback);
                break;
            case IMAGE_VIDEO_PICK:
                launchImageOrVideoPick(context, callback);
                break;
            case FILE_PICK:
                launchFilePick(context, callback);
                break;
            case IMAGE_CAMERA:
                launchImageCamera(context, callback);
                break;
            case VIDEO_CAMERA:
                launchVideoCamera(context, callback);
                break;
            case IMAGE_CAMERA_AND_PICK:
                launchCameraAndPick(context, callback);
            default:
                // ignore
                break;
        }
    }

    private static void launchImageCamera(Context context, StartMediaCallback callback) {
        try {
            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // The callback is invoked only when some activity can handle image capture; otherwise
            // nothing is reported.
            if (takePhotoIntent.resolveActivity(context.getPackageManager()) != null) {
                File tempFile = createTempFile(context, "IMG_" + System.currentTimeMillis(), ".jpg",
                        Environment.DIRECTORY_PICTURES);
                Uri tempUri = SystemMediaUtils.getUriForFile(context, tempFile);
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);

                callback.onSuccess(takePhotoIntent, tempUri, tempFile);
            }
        } catch (Exception e) {
            // ignore exception
        }
    }

    private static void launchVideoCamera(Context context, StartMediaCallback callback) {
        try {
            Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            if (takeVideoIntent.resolveActivity(context.getPackageManager()) != null) {
                // Videos go to the DCIM directory of the app's external files area with an .mp4
                // suffix.
                File tempFile = createTempFile(context, "Video_" + System.currentTimeMillis(), ".mp4", Environment.DIRECTORY_DCIM);
                Uri tempUri = SystemMediaUtils.getUriForFile(context, tempFile);
                takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                // EXTRA_VIDEO_QUALITY 1 requests high quality, while 0 would request low.
                takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

                callback.onSuccess(takeVideoIntent, tempUri, tempFile);
            }
        } catch (Exception e) {
            // ignore exception
        }
    }

    private static void launchFilePick(Context context, StartMediaCallback callback) {
        if (context == null) {
            return;
        }

        if (callback == null) {
            return;
        }

        try {
            // 文件选择
            Intent filePickIntent = new Intent(Intent.ACTION_GET_CONTENT);
            // CATEGORY_OPENABLE limits results to content that can be opened as a stream; the
            // chosen file's Uri comes back in the result intent.
            filePickIntent.addCategory(Intent.CATEGORY_OPENABLE);
            filePickIntent.setType("*/*");

            Intent chooseIntent = Intent.createChooser(filePickIntent, context.getString(R.string.title_select_file));
            callback.onSuccess(chooseIntent, null, null);
        } catch (Exception e) {
            // ignore exception
        }
    }
}
