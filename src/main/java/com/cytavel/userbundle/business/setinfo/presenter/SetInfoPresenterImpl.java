/*
 * Drives a profile screen: it takes the user's info from the launching intent or the server, shows
 * nickname, avatar, join date and real-name status, and keeps them current through two local
 * broadcasts and a reload on every resume after the first. A new avatar comes from the camera or
 * the gallery after a runtime permission check; both return under one request code and then go
 * through cropping, Luban compression, a Base64 upload and a server call that records the new URL.
 * Other view actions open the nickname editor, the real-name flow or a student web page, and
 * takePhoto closes the screen, reporting whether the avatar changed. Fields carry image paths and
 * URIs between these asynchronous steps, and each server-response callback returns early once the
 * activity is finishing or destroyed.
 */
package com.cytavel.userbundle.business.setinfo.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.talrelia.cropimage.Crop;
import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.bundlelibrary.imgupload.model.FileUploadService;
import com.cytavel.bundlelibrary.imgupload.model.api.FileUploadRequest;
import com.cytavel.bundlelibrary.imgupload.model.entity.FileUploadResult;
import com.cytavel.bundlelibrary.permission.PermissionRationaleHelper;
import com.cytavel.bundlelibrary.util.GetImagePathUtil;
import com.cytavel.bundlelibrary.util.WebStarter;
import com.cytavel.configcenterclient.ConfigCenterManager;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.ClickButtonEvent;
import com.cytavel.hiubt.event.ExposeEvent;
import com.cytavel.imageloader.ImageRequestStrategy;
import com.cytavel.imageloader.ImageStrategy;
import com.cytavel.imageloader.RxUtils;
import com.cytavel.imageloader.constant.Config;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.publicbundle.utils.FileUtils;
import com.cytavel.router.HelloRouter;
import com.cytavel.user.service.services.account.IUserAccountService;
import com.cytavel.user.service.services.account.userinfo.listener.OnGetSecurityPswStatusListener;
import com.cytavel.user.service.services.alipayauth.model.AutonymInfo;
import com.cytavel.userbundle.business.autonym.result.AutonymResultActivity;
import com.cytavel.userbundle.business.autonym.result.model.api.AutonymResultAction;
import com.cytavel.userbundle.business.autonym.result.model.entity.AutonymResult;
import com.cytavel.userbundle.business.certificatephone.listener.UserCameraPopListener;
import com.cytavel.userbundle.business.certificatephone.view.UserCameraPopup;
import com.cytavel.userbundle.business.changenickname.ChangeNickNameActivity;
import com.cytavel.userbundle.business.menu.MenuService;
import com.cytavel.userbundle.business.menu.model.api.MineInfoAction;
import com.cytavel.userbundle.business.menu.model.entity.MineInfo;
import com.cytavel.userbundle.business.setinfo.SetInfoActivity;
import com.cytavel.userbundle.business.setinfo.listener.UserCameraAndPhotoPermissionListener;
import com.cytavel.userbundle.business.setinfo.model.SetInfoService;
import com.cytavel.userbundle.business.setinfo.model.api.SetHeadPhotoAction;
import com.cytavel.userbundle.business.setinfo.model.api.SetInfoConfigRequest;
import com.cytavel.userbundle.business.setinfo.model.entity.StudentCofigModel;
import com.cytavel.userbundle.net.UserNetClient;
import com.cytavel.userbundle.receiver.ChangeMobileReceiver;
import com.cytavel.userbundle.receiver.StudentCertReceiver;
import com.cytavel.userbundle.remote.service.alipayauth.AliPayAuthServiceImpl;
import com.cytavel.userbundle.utils.UserUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Besides serving the view, the presenter is its own permission listener and the callback target
 * of both broadcast receivers, so those events change this instance's state directly.
 */
public class SetInfoPresenterImpl extends AbstractMustLoginPresenter implements UserCameraAndPhotoPermissionListener, SetInfoPresenter, ChangeMobileReceiver.OnChangeMobileCallback, StudentCertReceiver.OnStudentCertCallback {

    /**
     * Request code for the nickname editor; its result is read from the "nickname" extra in
     * onActivityResult.
     */
    private static final int NICK_NAME_REQUEST_CODE = 102;
    /**
     * Sex codes as stored in mineInfo; any other value, including the initial -1, selects the
     * neutral default avatar.
     */
    private static final int SEX_MALE = 0;
    private static final int SEX_FEMALE = 1;

    /**
     * Stays -1 until showUserInfo copies it from mineInfo, so an avatar loaded before that falls
     * back to the neutral image.
     */
    private int sex = -1;

    private SetInfoPresenter.View view;

    /**
     * Set from the intent in selectHeadPhoto or by loadMineInfo, and updated in place by the
     * broadcast callbacks; cleared in onDestroy.
     */
    private MineInfo mineInfo;

    /**
     * Stays null until loadStudentConfig succeeds, and submitChanges does nothing while it is
     * null.
     */
    private StudentCofigModel studentConfigModel = null;

    /**
     * The first onResume follows selectHeadPhoto, which already loads or shows the info, so only
     * later resumes reload it from the server.
     */
    private boolean isFirstResume = true;

    /**
     * Shared by gallery picks and camera captures, so onPickImageResult has to tell the two apart
     * from the returned data.
     */
    private static final int IMAGE_REQUEST_CODE = 9329;
    private final String cameraPermission = Manifest.permission.CAMERA;
    private final String storagePermission = Manifest.permission.READ_EXTERNAL_STORAGE;
    private ChangeMobileReceiver changeMobileReceiver;
    private StudentCertReceiver studentCertReceiver;
    /**
     * Holds the capture URI while the camera runs, then cropHeadImage overwrites it with the file
     * URI of the image being cropped.
     */
    private Uri imageUri;
    private static final String HEAD_IMG_PREFIX = "headImg";
    private static final String CAMERA_IMG_PREFIX = "cameraImg";
    /**
     * File path behind the capture URI, used when the returned URI cannot be resolved to a path.
     */
    private String cameraImagePath;
    /**
     * Crop output path; the same file is later compressed, and its path is sent along with the
     * upload.
     */
    private String imagePath;
    /**
     * Server URL of the uploaded avatar, reported back to the caller by takePhoto once
     * headImgUpdated is set.
     */
    private String headImgUrl;
    private boolean securityGuideShown;//密码设置是否已弹出
    /**
     * Set only after the server has accepted the new avatar URL, not merely after the upload.
     */
    private boolean headImgUpdated;
    AliPayAuthServiceImpl aliPayAuthService = new AliPayAuthServiceImpl();


    /**
     * The typed view reference is kept here as well as in the base class because the view-specific
     * calls below need it; onDestroy nulls it.
     */
    public SetInfoPresenterImpl(Context context, SetInfoPresenter.View view) {
        super(context, view);
        this.view = view;
    }

    @Override
    public void onPhotoPermissionGranted() {
        startPickImage();
    }

    @Override
    public void onPhotoPermissionDenied() {

    }

    /**
     * Resolves the image to a file path, from the returned URI or from the saved capture URI, and
     * hands it to cropping; a cancelled or failed result does nothing.
     */
    public void onPickImageResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == IMAGE_REQUEST_CODE) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            String path;
            if (data != null && data.getData() != null) {
                path = GetImagePathUtil.getImagePath(context, data.getData());
                // A content URI may not resolve to a file path; only when it is the capture URI is
                // the path of the last camera capture used in its place, else there is nothing to crop.
                if (TextUtils.isEmpty(path)) {
                    if (!data.getData().equals(imageUri)) {
                        return;
                    }
                    path = cameraImagePath;
                }
            } else {
                if (imageUri == null) {
                    return;
                }
                path = GetImagePathUtil.getImagePath(context, imageUri);
                if (TextUtils.isEmpty(path)) {
                    path = cameraImagePath;
                }
            }
            // A path can still be null here if no capture ever set cameraImagePath; cropHeadImage
            // then falls into its catch and only logs an event.
            cropHeadImage(path);
        }
    }

    @Override
    public void onCameraPermissionGranted() {
        startCamera();
    }

    @Override
    public void onCameraPermissionDenied() {

    }

    @Override
    public void onMobileChanged(String mobile) {
        mineInfo.setMobilePhone(mobile);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // result of the crop screen
                case 6709:
                    // The loading indicator stays up through compression and upload and is hidden
                    // only when the new URL is saved or onFailed runs.
                    view.showLoading(context.getString(R.string.update_person_head_image));
                    compressAndUpload();
                    break;
                case NICK_NAME_REQUEST_CODE:
                    if (data != null) {
                        String nickName = data.getStringExtra("nickname");
                        if (!TextUtils.isEmpty(nickName)) {
                            // The returned nickname is shown directly; the server copy is
                            // refreshed by the reload on the next resume.
                            view.showNickname(nickName);
                        }
                    }
                    break;
                case IMAGE_REQUEST_CODE:
                    onPickImageResult(requestCode, resultCode, data);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onStudentCertResult(int result, String reason) {
        mineInfo.setStudentCertStatus(result);
        if (!TextUtils.isEmpty(reason)) {
            mineInfo.setStuCertFailedReason(reason);
        }
    }

    /**
     * Extra keys of the result intent built in takePhoto.
     */
    private static class IntentConst {
        static final String HEAD_IMG_URL = "headImgUrl";
        static final String IS_UPDATE = "isUpdate";
    }

    @Override
    public void selectHeadPhoto() {
        Intent intent = ((SetInfoActivity) context).getIntent();
        mineInfo = (MineInfo) intent.getSerializableExtra("mineInfo");
        if (mineInfo == null) {
            loadMineInfo();
        } else {
            showUserInfo();
        }
        initView();
        loadStudentConfig();
    }

    @Override
    public void chooseBirthday() {
        if (context != null) {
            UserCameraPopup userCameraPopup = new UserCameraPopup(context);
            userCameraPopup.setTitle("请选择");
            userCameraPopup.setUserCameraPopClickListener(new UserCameraPopListener() {
                @Override
                public void onPopCameraClick() {
                    requestCameraPermissionAndCapture();
                }

                @Override
                public void onPopPhotoClick() {
                    requestStoragePermissionAndPick();
                }
            }).showPopupWindow();
        }
    }

    /**
     * Maps a sex code to a default avatar drawable, for example 1 gives the woman image and -1 the
     * neutral one.
     */
    private int getDefaultHeadResId(int sex) {
        int defaultHeadResId;
        if (sex == SEX_MALE) {
            defaultHeadResId = R.drawable.user_headimg_man;
        } else if (sex == SEX_FEMALE) {
            defaultHeadResId = R.drawable.user_headimg_woman;
        } else {
            defaultHeadResId = R.drawable.user_headimg_nuetral;
        }
        return defaultHeadResId;
    }

    @Override
    public void selectAddress() {

    }

    @Override
    public void saveInfo() {
        ClickButtonEvent clickButtonEvent = new ClickButtonEvent("platform", "my_information", "name");
        HiUBT.getInstance().trackEvent(clickButtonEvent);
        ChangeNickNameActivity.startForResult(context, NICK_NAME_REQUEST_CODE);
    }


    private void initView() {

    }

    @Override
    public void loadConfig() {
        if (isActivityDestroyed())return;
        if (mineInfo != null) {
            int status = mineInfo.getAccountStatus();
            final int certStatus = mineInfo.getCertStatus();
            if (status == 1 || status == 2 || status == 3 || certStatus == 0) {
                if (status == 2) {
                    AutonymResultActivity.start(context, 2,certStatus, false, true,
                            context.getString(R.string.autonym_result_checking),
                            context.getString(R.string.autonym_going_result));
                } else if (status == 3) {
                    // The request only gates opening the failure screen; the response body is not
                    // read and the reason text is filled with an empty string.
                    AutonymResultAction action = new AutonymResultAction();
                    UserNetClient.INSTANCE
                            .createPlatformService(SetInfoService.class)
                            .checkAutonymResultRequest(action)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .as(autoDispose())
                            .subscribe(new ApiObserver<AutonymResult>(this) {
                                @Override
                                public void onApiSuccess(AutonymResult data) {
                                    super.onApiSuccess(data);
                                    if (isActivityDestroyed()) return;
                                    AutonymResultActivity.start(context, 3,certStatus, false, true,
                                            context.getString(R.string.autonym_result_fail),
                                            SetInfoPresenterImpl.this.getString(R.string.autonym_result_fail_reason, ""));
                                }
                            });
                } else {
                       // The callback reports success as code 0 together with certStatus 1; only
                       // then is the view switched to the verified label, grey color and unchecked
                       // switch.
                       aliPayAuthService.startAutonym(context, "", null, new Function2<Integer, AutonymInfo, Unit>() {
                        @Override
                        public Unit invoke(Integer integer, AutonymInfo autonymInfo) {
                            if (isActivityDestroyed()) return null;
                            if (integer == 0 && autonymInfo.getCertStatus() == 1) {
                                SetInfoPresenterImpl.this.view.setSwitchChecked(false);
                                SetInfoPresenterImpl.this.view.showCity(SetInfoPresenterImpl.this.context.getString(R.string.person_autonym));
                                SetInfoPresenterImpl.this.view.showTitleRes(SetInfoPresenterImpl.this.context.getResources().getColor(R.color.text_color_cccccc));
                            }
                            return null;
                        }
                    });
                }
            }
        }
    }

    @Override
    public void takePhoto() {
        Intent intent = new Intent();
        if (headImgUpdated) {
            intent.putExtra(IntentConst.IS_UPDATE, true);
            intent.putExtra(IntentConst.HEAD_IMG_URL, headImgUrl);
        } else {
            intent.putExtra(IntentConst.IS_UPDATE, false);
        }

        view.setResult(Activity.RESULT_OK, intent);
        view.finish();
    }

    @Override
    public void submitChanges() {

        if (studentConfigModel == null) {
            return;
        }
        ClickButtonEvent clickButtonEvent = new ClickButtonEvent("platform", "my_information", "student_register");
        HiUBT.getInstance().trackEvent(clickButtonEvent);
        WebStarter.with(context).setUrl(studentConfigModel.getUrl()).start();
    }

    /**
     * Fetches the student entry configuration; on success the model is stored, the entry is shown
     * with its title, color and value, and an optional text from the "Platform" config module is
     * added, while a failure unchecks the agreement control.
     */
    private void loadStudentConfig() {
        SetInfoConfigRequest setInfoConfigRequest = new SetInfoConfigRequest();

        UserNetClient.INSTANCE
                .createPlatformService(SetInfoService.class)
                .checkSetInfoConfig(setInfoConfigRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(autoDispose())
                .subscribe(new ApiObserver<StudentCofigModel>() {
                    @Override
                    public void onApiSuccess(StudentCofigModel studentCofigModel) {
                        super.onApiSuccess(studentCofigModel);
                        if (isActivityDestroyed()) return;
                        if (studentCofigModel == null) {
                            return;
                        }
                        studentConfigModel = studentCofigModel;
                        view.setAgreementChecked(true);
                        view.showAddress(studentCofigModel.getTitle(), studentCofigModel.getFontColor(), studentCofigModel.getShowValue());
                        // getInstanceOrThrow throws if the config center is not set up, which
                        // would end this callback before the extra text is shown.
                        String activityText = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform").getString("studentActivityText", "");
                        if (!TextUtils.isEmpty(activityText)) {
                            view.showPhone(activityText);
                        }
                    }

                    @Override
                    public void onApiFailed(int errorCode, String msg) {
                        if (isActivityDestroyed()) return;
                        view.setAgreementChecked(false);
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (changeMobileReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(changeMobileReceiver);
            changeMobileReceiver = null;
        }

        if (studentCertReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(studentCertReceiver);
            changeMobileReceiver = null;
        }
        mineInfo = null;
        view = null;
    }

    @Override
    public void onFailed(int resultCode, String resultDesc) {
        if (view == null) return;
        view.hideLoading();
        view.showMessage(resultDesc);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.with(context).onLowMemory();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirstResume) {
            loadMineInfo();
        } else {
            isFirstResume = false;
        }
        // Runs on every resume, but checkSecurityPsw stops querying once the guide has been shown.
        checkSecurityPsw();
    }

    /**
     * Asks the account service whether a security password is set and, if not, shows its setup
     * guide once for this presenter's lifetime; a query error is ignored, so the next resume
     * checks again.
     */
    private void checkSecurityPsw() {
        if (!securityGuideShown) {
            final IUserAccountService iAccountService = HelloRouter.getService(IUserAccountService.class);
            if (iAccountService != null) {
                iAccountService.checkSecurityPswStatus(new OnGetSecurityPswStatusListener() {
                    @Override
                    public void onSecurityPswStatus(boolean isSetPsw) {
                        if (isActivityDestroyed()) return;
                        if (!isSetPsw) {
                            securityGuideShown = true;
                            iAccountService.getSetSecurityPSWGuideDialog(context).show();
                        }
                    }

                    @Override
                    public void onSecurityPswError(int errorCode, String errorMessage) {

                    }
                });
            }
        }
    }

    /**
     * Requires mineInfo to be non-null. It shows the creation date, sex-based avatar and real-name
     * state, then registers the mobile-change and student-cert receivers, and the null checks keep
     * repeated reloads from registering them twice.
     */
    private void showUserInfo() {
        view.showBirthday(mineInfo.getCreateDate());
        sex = mineInfo.getSex();
        loadHeadImage(mineInfo.getHeadPortrait(), sex);
        showAutonymStatus();
        if (changeMobileReceiver == null) {
            changeMobileReceiver = new ChangeMobileReceiver();
            changeMobileReceiver.setOnChangeMobileCallback(this);
            LocalBroadcastManager.getInstance(context).registerReceiver(changeMobileReceiver, new IntentFilter("com.talrelia.mobile.change"));
        }

        if (studentCertReceiver == null) {
            studentCertReceiver = new StudentCertReceiver();
            studentCertReceiver.setOnStudentCertCallback(this);
            LocalBroadcastManager.getInstance(context).registerReceiver(studentCertReceiver, new IntentFilter("com.talrelia.student.cert"));
        }
    }

    /**
     * With a real name and a passed check, shows the verified label in grey and checks the switch
     * only for status 2 or 3 with certStatus 1. In the other branch the inner condition is always
     * false, so the switch is always checked there; for example, status 1 with a real name lands
     * there and shows the not-verified label in red.
     */
    private void showAutonymStatus() {
        if (mineInfo == null) return;
        final boolean isAutonym = isAutonymPassed();
        String realName = mineInfo.getRealName();
        String nickName = mineInfo.getNickName();
        view.showNickname(nickName);
        if (isAutonym && !TextUtils.isEmpty(realName)) {
            view.showCity(context.getString(R.string.person_autonym));
            view.showTitleRes(context.getResources().getColor(R.color.text_color_cccccc));
            view.setSwitchChecked((mineInfo.getAccountStatus() == 2 || mineInfo.getAccountStatus() == 3) && mineInfo.getCertStatus() == 1 ? true : false);
        } else {
            view.showCity(context.getString(R.string.person_noautonym));
            view.setSwitchChecked(isAutonym && !TextUtils.isEmpty(realName) ? false : true);
            view.showTitleRes(context.getResources().getColor(R.color.user_color_R));
        }
    }

    /**
     * Fetches the info from the server and, on success, replaces the cached MineInfo and redraws
     * through showUserInfo; failures reach onFailed through the observer's presenter.
     */
    private void loadMineInfo() {
        view.showLoading();
        MineInfoAction menuInfoAction = new MineInfoAction();
        UserNetClient.INSTANCE
                .createPlatformService(MenuService.class)
                .fetchMineInfo(menuInfoAction)
                .observeOn(AndroidSchedulers.mainThread())
                .as(autoDispose())
                .subscribe(new ApiObserver<MineInfo>(this) {
                    @Override
                    public void onApiSuccess(MineInfo mineInfo) {
                        super.onApiSuccess(mineInfo);
                        if (isActivityDestroyed()) return;
                        view.hideLoading();
                        SetInfoPresenterImpl.this.mineInfo = mineInfo;
                        showUserInfo();
                    }

                });
    }

    /**
     * Status 1 never counts as verified; statuses -1 to -4, 2 and 3 count only when certStatus is
     * 1; any other status counts as verified regardless of certStatus. For example, status 0 gives
     * true, and status 2 with certStatus 0 gives false.
     */
    private boolean isAutonymPassed() {
        int status = mineInfo.getAccountStatus();
        boolean isAutonym = false;
        switch (status) {
            case 1:
                break;
            case -1:
            case -2:
            case -3:
            case -4:
            case 2:
            case 3:
                int certStatus = mineInfo.getCertStatus();
                if (certStatus == 1) {
                    isAutonym = true;
                }
                break;
            default:
                isAutonym = true;
                break;
        }
        return isAutonym;
    }

    /**
     * Casts the context, so the presenter must be created with an Activity; a finishing activity
     * counts as destroyed so that late results do not update a closing screen.
     */
    private boolean isActivityDestroyed() {
        Activity mActivity = (Activity) this.context;
        return mActivity.isDestroyed() || mActivity.isFinishing();
    }

    /**
     * When the permission has been denied for good, the settings dialog is shown and the
     * permission is checked again after it returns; a grant picks an image and a denial does nothing.
     */
    private void requestStoragePermissionAndPick() {
        AndPermission.with(context)
                .runtime()
                .permission(storagePermission)
                .onGranted(new Action<List<String>>() {
                    public void onAction(List<String> permissions) {
                        if (context != null) {
                            SetInfoPresenterImpl.this.onPhotoPermissionGranted();
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    public void onAction(List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(context, storagePermission)) {
                            PermissionRationaleHelper.showSettingDialog(context, permissions, new Setting.Action() {
                                @Override
                                public void onAction() {
                                    if (AndPermission.hasPermissions(context, storagePermission)) {
                                        if (context != null) {
                                            SetInfoPresenterImpl.this.onPhotoPermissionGranted();
                                        }
                                    } else {
                                        if (context != null) {
                                            SetInfoPresenterImpl.this.onPhotoPermissionDenied();
                                        }
                                    }
                                }
                            });
                        } else {
                            if (context != null) {
                                SetInfoPresenterImpl.this.onPhotoPermissionDenied();
                            }
                        }
                    }
                }).start();
    }

    private void requestCameraPermissionAndCapture() {
        // The camera prompt is skipped when the permission is already held; a grant starts the
        // capture and a denial does nothing.
        if (!AndPermission.hasPermissions(context, cameraPermission)) {
            AndPermission.with(context)
                    .runtime()
                    .permission(cameraPermission)
                    .onGranted(new Action<List<String>>() {
                        public void onAction(List<String> permissions) {
                            if (context != null) {
                                SetInfoPresenterImpl.this.onCameraPermissionGranted();
                            }
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        public void onAction(List<String> permissions) {
                            if (AndPermission.hasAlwaysDeniedPermission(context, cameraPermission)) {
                                PermissionRationaleHelper.showSettingDialog(context, permissions, new Setting.Action() {
                                    @Override
                                    public void onAction() {
                                        if (AndPermission.hasPermissions(context, cameraPermission)) {
                                            if (context != null) {
                                                SetInfoPresenterImpl.this.onCameraPermissionGranted();
                                            }
                                        } else {
                                            if (context != null) {
                                                SetInfoPresenterImpl.this.onCameraPermissionDenied();
                                            }
                                        }
                                    }
                                });
                            } else {
                                if (context != null) {
                                    SetInfoPresenterImpl.this.onCameraPermissionDenied();
                                }
                            }
                        }
                    }).start();
        } else {
            if (context != null) {
                this.onCameraPermissionGranted();
            }
        }
    }

    /**
     * Opens the gallery for images under IMAGE_REQUEST_CODE; a launch failure, for example no app
     * able to handle the intent, is only logged.
     */
    private void startPickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            view.startActivityForResult(intent, IMAGE_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a unique file in the external cache for the capture and asks the camera app to write
     * there, granting it read and write access to the URI. The URI and path are stored before
     * launch because onPickImageResult needs them when the result arrives.
     */
    private void startCamera() {
        try {
            String cameraImagePath = FileUtils.getExternalCachePath(context) + CAMERA_IMG_PREFIX + UUID.randomUUID().toString() + ".png";
            imageUri = buildCaptureUri(context, new File(cameraImagePath));
            this.cameraImagePath = cameraImagePath;

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            view.startActivityForResult(intent, IMAGE_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Crops the chosen image into a new unique file in the external cache; the output path is kept
     * in imagePath for compressAndUpload, and the crop screen's result comes back through
     * onActivityResult. Any failure here is only recorded as a tracking event.
     */
    private void cropHeadImage(String path) {
        try {
            imageUri = Uri.fromFile(new File(path));
            String headImgPath = FileUtils.getExternalCachePath(context) + HEAD_IMG_PREFIX + UUID.randomUUID().toString() + ".png";
            imagePath = headImgPath;
            Crop.getInstance().with(imageUri).output(Uri.fromFile(new File(headImgPath))).start((SetInfoActivity) context);
        } catch (Exception e) {
            ExposeEvent exposeEvent= new ExposeEvent("usr", "usr_info", "usr_crop_image", "usr_crop_image", 1);
            HiUBT.getInstance().trackEvent(exposeEvent);
        }
    }

    /**
     * The authority is the package name plus ".provider", so a FileProvider with that authority
     * must be declared for captures on API 24 and above.
     */
    private static Uri getFileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getApplicationInfo().packageName + ".provider", file);
    }

    /**
     * Uses a content URI from API 24 on and a plain file URI below; any exception yields null,
     * which then goes into EXTRA_OUTPUT.
     */
    private static Uri buildCaptureUri(Context context, File file) {
        Uri uri = null;
        try {
            uri = Build.VERSION.SDK_INT >= 24 ? getFileUri(context, file) : Uri.fromFile(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Compresses the cropped file into the cache directory and uploads it as Base64. If encoding
     * or compression fails, the upload still goes ahead with a null Base64 and only the path, so
     * the server request always happens once launch succeeds.
     */
    private void compressAndUpload() {
        try {
            Luban.with(context)
                    .load(imagePath)
                    .setTargetDir(FileUtils.getExternalCachePath(context))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(int requestCode, File outFile) {
                            if (isActivityDestroyed()) return;
                            try {
                                // The Base64 comes from the compressed output, while the path
                                // passed along stays the uncompressed crop output.
                                String base64 = UserUtils.fileToBase64(outFile.getPath());
                                uploadHeadImage(imagePath, base64);
                            } catch (Exception e) {
                                uploadHeadImage(imagePath, null);
                            }
                        }

                        @Override
                        public void onError(int requestCode, Throwable e) {
                            uploadHeadImage(imagePath, null);
                        }
                    }).launch();
        } catch (Exception e) {
            ExposeEvent exposeEvent= new ExposeEvent("usr", "usr_info", "usr_head_image", "usr_head_image", 1);
            HiUBT.getInstance().trackEvent(exposeEvent);
        }
    }

    /**
     * Uploads the image, then stores the returned URL and saves it as the avatar through
     * updateHeadPhoto; an upload failure reaches onFailed, which clears the loading state.
     */
    private void uploadHeadImage(String path, String base64) {
        FileUploadRequest fileUploadRequest = new FileUploadRequest(path, 2, base64);
        UserNetClient.INSTANCE
                .createPlatformService(FileUploadService.class)
                .uploadFile(fileUploadRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .as(autoDispose())
                .subscribe(new ApiObserver<FileUploadResult>(this) {
                    @Override
                    public void onApiSuccess(FileUploadResult fileUploadResult) {
                        if (isActivityDestroyed()) return;
                        headImgUrl = fileUploadResult.getUrl();
                        updateHeadPhoto();
                    }
                });
    }

    /**
     * Saves headImgUrl as the user's avatar on the server; only after that succeeds are the
     * loading state cleared, the update flag set for takePhoto and the new image loaded into the
     * view.
     */
    private void updateHeadPhoto() {
        SetHeadPhotoAction setHeadPhotoAction = new SetHeadPhotoAction(headImgUrl);
        UserNetClient.INSTANCE
                .createPlatformService(SetInfoService.class)
                .setPhoto(setHeadPhotoAction)
                .observeOn(AndroidSchedulers.mainThread())
                .as(autoDispose())
                .subscribe(new ApiObserver<Object>(this) {
                    @Override
                    public void onApiSuccess(Object object) {
                        super.onApiSuccess(object);
                        if (isActivityDestroyed()) return;
                        view.hideLoading();
                        view.showMessage(context.getString(R.string.update_person_head_image_success));
                        headImgUpdated = true;
                        loadHeadImage(headImgUrl, sex);
                    }
                });
    }

    /**
     * Loads a URL as a circular avatar with the sex-based default as its error image; a load error
     * or an empty URL shows that default, for example an empty URL with sex 0 shows the man image.
     */
    private void loadHeadImage(String headImgUrl, final int sex) {
        if (!TextUtils.isEmpty(headImgUrl)) {
            ImageRequestStrategy imageStrategy = new ImageRequestStrategy.Builder2(headImgUrl,
                    ImageStrategy.builderWithErrorRes(getDefaultHeadResId(sex))
                            .withScale(Config.SCALE.CIRCLE_CORP)
                            .build()).build();

            RxUtils.drawableObservable(imageStrategy, context)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(autoDispose())
                    .subscribe(new Consumer<Drawable>() {
                        @Override
                        public void accept(Drawable drawable) throws Exception {
                            view.showHeadPhoto(drawable);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The view receives the drawable resource id here rather than a
                            // Drawable, the same way as in the empty-URL branch below.
                            view.setGenderIndex(getDefaultHeadResId(sex));
                        }
                    });
        } else {
            int resId;
            if (sex == SEX_MALE) {
                resId = R.drawable.user_headimg_man;
            } else if (sex == SEX_FEMALE) {
                resId = R.drawable.user_headimg_woman;
            } else {
                resId = R.drawable.user_headimg_nuetral;
            }
            view.setGenderIndex(resId);
        }
    }
}
