/*
 * Runs the photo step of person verification: picking, cropping and uploading a front picture and
 * a hand-held picture, then submitting them with the entered identity data. Picking goes through
 * requestPermissionAndPick, then launchPicker, then onActivityResult, which first hands the chosen
 * image to the cropper and then shows the cropped bitmap. uploadPicture starts both file uploads
 * at once, and handleUploadResult collects their URLs until both are present before calling the
 * verification service. On success it broadcasts, opens the result screen and closes the
 * verification stack. The fields hold state across these callbacks, and onDestroy clears the
 * activity and view.
 */
package com.cytavel.userbundle.business.autonym.person.presenter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talrelia.cropimage.Crop;
import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.bundlelibrary.imgupload.model.FileUploadService;
import com.cytavel.bundlelibrary.imgupload.model.api.FileUploadRequest;
import com.cytavel.bundlelibrary.imgupload.model.entity.FileUploadResult;
import com.cytavel.bundlelibrary.permission.PermissionGrantPopHelper;
import com.cytavel.bundlelibrary.permission.PermissionRationaleHelper;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.ClickButtonEvent;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.publicbundle.logger.Logger;
import com.cytavel.publicbundle.utils.EmptyUtils;
import com.cytavel.publicbundle.utils.FileUtils;
import com.cytavel.publicbundle.utils.ImageUtils;
import com.cytavel.router.HelloRouter;
import com.cytavel.userbundle.business.autonym.AutonymStackManager;
import com.cytavel.userbundle.business.autonym.AutoymService;
import com.cytavel.userbundle.business.autonym.person.model.api.AutonymPersonAction;
import com.cytavel.userbundle.business.autonym.result.AutonymResultActivity;
import com.cytavel.userbundle.business.autonym.system.AutonymFastActivity;
import com.cytavel.userbundle.business.autonym.utils.AutonymUtil;
import com.cytavel.userbundle.net.UserNetClient;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.List;

public class AutonymUploadPicturePresenterImpl extends AbstractMustLoginPresenter implements AutonymUploadPicturePresenter {

    private Activity activity;
    private View view;
    /**
     * Pick codes go to the chooser; crop codes come back from Crop. onActivityResult branches on
     * all four to tell a first pick from its crop.
     */
    private static final int REQUEST_PICK_FRONT = 101;
    private static final int REQUEST_PICK_HAND = 102;
    private static final int REQUEST_CROP_FRONT = 103;
    private static final int REQUEST_CROP_HAND = 104;
    private String realName;
    private String idCardNumber;
    private String certificateType;
    /**
     * Set when a crop result arrives; onActivityResult reads both flags to decide the
     * setFrontSelected state.
     */
    private boolean isHandDone = false;
    private boolean isFrontDone = false;
    /**
     * Checked before every pick; without both permissions the user sees a popup before the runtime
     * request is made.
     */
    private String[] permissions = new String[] {
        "android.permission.CAMERA",
        "android.permission.READ_EXTERNAL_STORAGE"
    };
    /**
     * Remote URLs from the two uploads. uploadPicture resets both to null, so a URL from an
     * earlier attempt cannot count toward the next submission.
     */
    private String frontImageUrl;
    private String handImageUrl;
    private boolean isChange;
    private String resultKey;
    private int fromType;
    private Uri imageUri;
    private String routeUrl;
    private String remark;

    public AutonymUploadPicturePresenterImpl(Activity activity, View view, String resultKey, int fromType, String routeUrl, String remark) {
        super(activity, view);
        this.activity = activity;
        this.view = view;
        this.resultKey = resultKey;
        this.fromType = fromType;
        this.routeUrl = routeUrl;
        this.remark = remark;
    }

    /**
     * Builds the URI the camera app writes to. On Android Q and later it inserts a MediaStore row,
     * on N to P it uses FileProvider, and below N it uses a plain file URI. Any exception is
     * printed and null is returned.
     */
    private Uri createImageUri(Context c, File f) {
        Uri imageUri = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                // The inserted row points its DATA column at the temp file's absolute path and
                // declares it a JPEG.
                values.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
                values.put(MediaStore.Images.Media.DISPLAY_NAME, f.getName());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                imageUri = c.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = getFileProviderUri(c, f);
                } else {
                    imageUri = Uri.fromFile(f);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageUri;
    }
    /**
     * Offers a chooser with gallery picking as the main option and camera capture as an extra
     * option. Both results come back under the same requestCode.
     */
    private void launchPicker(int requestCode) {
        Intent pickImageIntent = new Intent(Intent.ACTION_PICK);
        pickImageIntent.setType("image/*");
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File filesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        Uri imageUri = null;
        try {
            // A timestamped temp JPEG in the app's external pictures directory is the camera's
            // output target.
            File imageFile = File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", filesDir);
            // The field keeps the file URI even though the camera gets the possibly different URI
            // from createImageUri. The cropper later reads from this field.
            this.imageUri = Uri.fromFile(imageFile);
            imageUri = createImageUri(context, imageFile);
            // The read grant lets the camera app access the content URI handed over in
            // EXTRA_OUTPUT.
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } catch (Exception e) {
            Logger.debugWithThrowable("create image file error!", e);
        }

        Intent chooserIntent = Intent.createChooser(pickImageIntent,  getString(R.string.title_select_image));
        // EXTRA_INITIAL_INTENTS adds the capture intent beside the gallery targets in one chooser.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[] {takePictureIntent});

        // The result goes to onActivityResult via the view, with requestCode set by the caller.
        view.startActivityForResult(chooserIntent, requestCode);
    }

    /**
     * The authority must match a provider declared as "<packageName>.provider", or getUriForFile
     * throws, which createImageUri catches and turns into null.
     */
    private Uri getFileProviderUri(Context context, File file) {
        return FileProvider.getUriForFile(context,
                context.getApplicationInfo().packageName + ".provider",
                file);
    }

    /**
     * If permissions are already held, launchPicker runs at once. Otherwise an explanatory popup
     * comes first, and only its confirm starts the runtime request.
     */
    private void requestPermissionAndPick(final int requestCode) {
        if (!AndPermission.hasPermissions(context, permissions)) {
            PermissionGrantPopHelper.showPermissionPopup(context,context.getString(R.string.premission_camrea_title_new),context.getString(R.string.premission_camrea_msg), new PermissionGrantPopHelper.OnPermissionPopCallback() {
                @Override
                public void onConfirm() {
                    AndPermission.with(context)
                            .runtime()
                            .permission(permissions)
                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> data) {
                                    launchPicker(requestCode);
                                }
                            })
                            .onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> data) {
                                    // Only a permanent denial leads to the settings dialog. A
                                    // plain denial does nothing more, and the user can tap again.
                                    if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                                        PermissionRationaleHelper.showSettingDialog(context, data, new Setting.Action() {
                                            @Override
                                            public void onAction() {
                                                // When the user returns from settings, permissions
                                                // are checked again because the user may not have
                                                // granted them there.
                                                if (AndPermission.hasPermissions(context, permissions)) {
                                                    launchPicker(requestCode);
                                                }
                                            }
                                        });
                                    }
                                }
                            }).start();
                }

                // Cancelling the explanation popup leaves the screen unchanged.
                @Override
                public void onCancel() {

                }
            });
        } else {
            launchPicker(requestCode);
        }
    }

    @Override
    public void cancelUpload() {
        // Starts a pick whose result takes the front-image path.
        requestPermissionAndPick(REQUEST_PICK_FRONT);
    }

    /**
     * Each pick result starts a crop into a fixed cache file (frontImg.png or handImg.png). Each
     * crop result loads and shows that bitmap and sets its done flag. The flag check at the end
     * runs for every result, including canceled ones.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_PICK_FRONT) {
                if (data != null && data.getData() != null) {
                    // Gallery results carry the item URI in data. Camera results may not, so the
                    // earlier camera file URI in imageUri is kept.
                    imageUri = data.getData();
                }
                Crop.getInstance().with(imageUri)
                        .output(Uri.fromFile((new File(FileUtils.getExternalCachePath(context) + "frontImg.png"))))
                        .setCropType(false)
                        .start(activity, REQUEST_CROP_FRONT);
            } else if (requestCode == REQUEST_CROP_FRONT) {
                Uri uri = Crop.getOutput(data);
                Bitmap bitmap = ImageUtils.getBitmapFromUri(activity, uri);
                // The view gets the fixed cache path, which uploadPicture later receives back as
                // the upload source.
                view.showFrontImage(FileUtils.getExternalCachePath(context) + "frontImg.png", bitmap);

                isFrontDone = true;
                view.setSubmitEnabled(false);
            } else if (requestCode == REQUEST_PICK_HAND) {
                if (data != null && data.getData() != null) {
                    imageUri = data.getData();
                }
                Crop.getInstance().with(imageUri)
                        .output(Uri.fromFile((new File(FileUtils.getExternalCachePath(context) + "handImg.png"))))
                        .setCropType(false)
                        .start(activity, REQUEST_CROP_HAND);

            } else if (requestCode == REQUEST_CROP_HAND) {
                Uri uri = Crop.getOutput(data);
                Bitmap bitmap = ImageUtils.getBitmapFromUri(activity, uri);
                view.showHandImage(FileUtils.getExternalCachePath(context) + "handImg.png", bitmap);

                isHandDone = true;
                view.setHandSelected(false);
            }
        }
        // setFrontSelected(true) is called only after both crops in this presenter's lifetime have
        // finished. For example, front done and hand not done gives false.
        if (isFrontDone && isHandDone) {
            view.setFrontSelected(true);
        } else {
            view.setFrontSelected(false);
        }
    }

    /**
     * The broadcast is local to the app, on the fixed action, with a single int extra under the
     * caller-supplied key.
     */
    public void sendCompletedBroadcast(Context context, String key, int value) {
        Intent broadcastIntent = new Intent("com.cytavel.userbundle.autonym.completed");
        broadcastIntent.putExtra(key, value);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
    }

    /**
     * Result value 1 marks success, and the failure path sends 2 under the same resultKey.
     */
    public void onAutonymSuccess() {
        view.hideLoading();
        sendCompletedBroadcast(context, resultKey, 1);
        Intent resultIntent = new Intent(context, AutonymResultActivity.class);
        resultIntent.putExtra("accountStatus", 2);
        // The isChange passed to uploadPicture is forwarded to the result screen.
        resultIntent.putExtra("isCertStatus", isChange);
        context.startActivity(resultIntent);
        AutonymUtil.notify(resultKey, 0, 2);
        // Only when isChange is true is the new realName broadcast on a separate local action.
        if (isChange) {
            Intent accountIntent = new Intent("com.cytavel.autonym.change");
            accountIntent.putExtra("realName", realName);
            LocalBroadcastManager.getInstance(context).sendBroadcast(accountIntent);
        }
        view.setResult(Activity.RESULT_OK);
        // The optional routeUrl from the constructor is opened with certStatus 1 before the
        // verification stack is finished.
        if (EmptyUtils.isNotEmpty(routeUrl)) {
            HelloRouter.createUriRequest(context, routeUrl)
                    .putExtra("certStatus", 1)
                    .start();
        }
        // Runs last, so the broadcasts and the result activity start are issued before the screens
        // close.
        AutonymStackManager.getInstance().finishAll();
    }

    public void onAutonymFailed() {
        // The failure broadcast is skipped when the context is gone or its activity is finishing.
        if (context != null && !((Activity) context).isFinishing()) {
            sendCompletedBroadcast(context, resultKey, 2);
        }
    }

    /**
     * Called once per finished upload, on the main thread. Type 3 fills frontImageUrl and type 4
     * fills handImageUrl, so the uploads may finish in either order.
     */
    public void handleUploadResult(FileUploadResult result, int type) {
        if (type == 3) {
            AutonymUploadPicturePresenterImpl.this.frontImageUrl = result.getUrl();
        } else if (type == 4) {
            AutonymUploadPicturePresenterImpl.this.handImageUrl = result.getUrl();
        }
        // Submit only once both pictures have been uploaded
        if (!TextUtils.isEmpty(this.frontImageUrl) && !TextUtils.isEmpty(this.handImageUrl)) {
            AutoymService service = UserNetClient.instance.createPlatformService(AutoymService.class);
            // When the screen was opened with the fast open type, the ID card number is sent as
            // null. A missing remark is sent as an empty string.
            AutonymPersonAction action = new AutonymPersonAction(realName, fromType == AutonymFastActivity.openTypeFast ? null : idCardNumber,
                    certificateType, this.frontImageUrl, this.handImageUrl, EmptyUtils.isNotEmpty(remark) ? remark : "");
            service.checkPersonAutonym(action)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver<Object>() {
                        @Override
                        public void onApiFailed(int errorCode, String message) {
                            // After onDestroy the view is null, so a late response is dropped.
                            if (view == null) return;
                            AutonymUploadPicturePresenterImpl.this.onAutonymFailed();
                            view.hideLoading();
                            // The service's error message is passed to showPhotoPath.
                            view.showPhotoPath(message);
                            ClickButtonEvent event = new ClickButtonEvent("usr",
                                    "usr_upload_nonIdCard_photo",
                                    "usr_certification_nonIdCard_failure");
                            HiUBT.getInstance().trackEvent(event);
                        }

                        @Override
                        public void onApiSuccess(Object data) {
                            super.onApiSuccess(data);
                            AutonymUploadPicturePresenterImpl.this.onAutonymSuccess();

                            ClickButtonEvent event = new ClickButtonEvent("usr",
                                    "usr_upload_nonIdCard_photo",
                                    "usr_certification_nonIdCard_succ");
                            HiUBT.getInstance().trackEvent(event);
                        }
                    });
        }
    }

    /**
     * Both local paths must be non-empty before the loading state is shown and the form values are
     * stored for handleUploadResult and onAutonymSuccess.
     */
    @Override
    public void uploadPicture(String realName, String idCardNumber, String certificateType, String frontImagePath, final String handImagePath, boolean isChange) {
        if (TextUtils.isEmpty(frontImagePath)) {
            view.showError(getString(R.string.autonym_frontcardpic_empty));
            return;
        }
        if (TextUtils.isEmpty(handImagePath)) {
            view.showError(getString(R.string.autonym_handcardpic_empty));
            return;
        }
        this.view.showLoading(getString(R.string.autogym_going));
        this.realName = realName;
        this.idCardNumber = idCardNumber;
        this.certificateType = certificateType;
        // Clearing both URLs here means a rerun submits only after both of its own uploads have
        // reported.
        this.frontImageUrl = null;
        this.handImageUrl = null;
        this.isChange = isChange;
        // The front upload is tagged 3, which handleUploadResult maps to frontImageUrl.
        final FileUploadRequest frontImageRequest = new FileUploadRequest(frontImagePath, 3);
        UserNetClient.instance.createPlatformService(FileUploadService.class)
                .uploadFile(frontImageRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<FileUploadResult>(this) {
                    @Override
                    public void onApiSuccess(FileUploadResult data) {
                        handleUploadResult(data, 3);
                    }
                });
        // The hand upload is tagged 4, mapped to handImageUrl. This chain is also bound with
        // autoDispose().
        FileUploadRequest handImageRequest = new FileUploadRequest(handImagePath, 4);
        UserNetClient.instance.createPlatformService(FileUploadService.class)
                .uploadFile(handImageRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .as(autoDispose())
                .subscribe(new ApiObserver<FileUploadResult>(this) {
                    @Override
                    public void onApiSuccess(FileUploadResult data) {
                        handleUploadResult(data, 4);
                    }
                });
    }

    @Override
    public void choosePhotoFront() {
        // Starts a pick whose result takes the hand-image path through REQUEST_PICK_HAND.
        requestPermissionAndPick(REQUEST_PICK_HAND);
    }

    @Override
    public void choosePhotoHand() {
        // Reports RESULT_CANCELED and closes the screen.
        view.setResult(Activity.RESULT_CANCELED);
        view.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After these are cleared, callbacks that check view for null do nothing, and the entry
        // under resultKey is released through AutonymUtil.
        activity = null;
        view = null;
        AutonymUtil.release(resultKey);
    }

}
