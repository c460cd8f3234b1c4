/*
 * Decides whether to show an app update prompt, and shows the standard update screen. Static entry
 * points set a failure listener and a custom prompter on the shared HelloAppUpdate instance and
 * then start a check. When the library reports an UpdateInfo, the prompter turns it into a
 * VersionCheckResult and runs it through several filters: the min-SDK intercept, the needRemind
 * flag, the already-shown record and the closed-weak-update flag. It then either shows a
 * grey-release dialog over the caller's context or launches this activity with the result as JSON.
 * Inside the activity, init decodes that JSON for the presenter, which drives the view methods for
 * description, close button, download progress and install. finish reports onDisappear to the
 * prompter's show callback.
 */
package com.cytavel.userbundle.business.versionupdate;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.hello.pet.R;
import com.cytavel.ads.utils.DpUtils;
import com.cytavel.android.component.logger.core.HiLogger;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.activity.BaseActivity;
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog;
import com.cytavel.bundlelibrary.business.main.appresource.AppResourceHelper;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.cytavel.dbbundle.accessor.DBAccessor;
import com.cytavel.publicbundle.utils.JsonUtils;
import com.cytavel.ui.app.dialog.HMUIAlertDialog;
import com.cytavel.ui.app.dialog.HMUIDialogHelper;
import com.cytavel.ui.app.dialog.IDialogContentProvider;
import com.cytavel.ui.app.dialog.v2.widget.HMUIFillButtonV2;
import com.cytavel.userbundle.business.versionupdate.model.entity.VersionCheckResult;
import com.cytavel.userbundle.business.versionupdate.model.sp.VersionCheckInfoUtils;
import com.cytavel.userbundle.business.versionupdate.presenter.VersionUpdatePresenter;
import com.cytavel.userbundle.business.versionupdate.presenter.VersionUpdatePresenterImpl;
import com.cytavel.userbundle.business.versionupdate.util.ImproveGrayTransU;
import com.cytavel.userbundle.business.versionupdate.util.OnGrayApkDownloadListener;
import com.cytavel.userbundle.business.versionupdate.util.PetPermissionUtils;
import com.cytavel.userbundle.business.versionupdate.util.RoundCornerU;
import com.cytavel.userbundle.business.versionupdate.util.SPUtils;
import com.cytavel.userbundle.business.versionupdate.view.HelloDownloadProgressBar;
import com.cytavel.userbundle.utils.UserUtils;
import com.cytavel.versionupdate.HelloAppUpdate;
import com.cytavel.versionupdate.entity.GraynessResult;
import com.cytavel.versionupdate.entity.UpdateError;
import com.cytavel.versionupdate.entity.UpdateInfo;
import com.cytavel.versionupdate.listener.OnUpdateFailureListener;
import com.cytavel.versionupdate.module.checker.ComposeDialogChecker;
import com.cytavel.versionupdate.module.checker.IUpdateChecker;
import com.cytavel.versionupdate.module.prompter.BaseUpdatePrompter;
import com.cytavel.versionupdate.module.prompter.IPrompterShowCallback;
import com.cytavel.versionupdate.module.prompter.IUpdatePrompter;
import com.cytavel.versionupdate.record.GraynessRecord;

import java.io.File;
import java.util.Objects;

/**
 * 升级弹窗 Activity
 */
public class VersionUpdateActivity extends BaseActivity implements VersionUpdatePresenter.View {

    /**
     * Intent extra keys. The check result travels as a JSON string made by JsonUtils.objectToJson
     * and is decoded in init, so the sender and init must use the same key.
     */
    private static final String EXTRA_VERSION_CHECK_RESULT = "VersionCheckResult";
    private static final String EXTRA_IS_CHECK = "isCheck";
    private static final String EXTRA_IS_SHOW = "isShow";
    /**
     * Created in init and set to null in onDestroy. The click listeners call it, so they expect
     * the activity to still be alive.
     */
    private VersionUpdatePresenter presenter;
    /**
     * Filled once by initScreenSize, which init runs before the presenter can call showUpdateDesc
     * and thus adjustContentHeight.
     */
    private Point screenSize;
    private int widthMeasureSpec;
    private int heightMeasureSpec;
    private RelativeLayout contentLayout;
    private ImageView topImageView;
    private TextView titleView;
    private ImageView closeButton;
    private NestedScrollView contentScrollView;
    private TextView messageView;
    private TextView updateButton;
    /**
     * Built lazily by the first showDownloadDialog call. progressBar and progressTextView are set
     * only there, so showDownloadProgress depends on showDownloadDialog having run first.
     */
    private EasyBikeDialog progressDialog;
    private HelloDownloadProgressBar progressBar;
    private TextView progressTextView;
    /**
     * Kept for onBackPressed to read updateType. It is null if the extra is absent or cannot be
     * parsed.
     */
    private VersionCheckResult versionCheckResult;        //检查更新的版本信息

    @Override
    protected int getContentView() {
        return R.layout.user_activity_version_update;
    }

    /**
     * Serializes the given result and starts the activity directly, so none of the filters in
     * startUpdate apply. It is also the only path that sets the isCheck extra.
     */
    @Deprecated
    public static void launchWithResult(Context context, VersionCheckResult checkResult, boolean isCheck, boolean isShow) {
        Intent intent = new Intent(context, VersionUpdateActivity.class);
        intent.putExtra(EXTRA_VERSION_CHECK_RESULT, JsonUtils.objectToJson(checkResult));
        intent.putExtra(EXTRA_IS_CHECK, isCheck);
        intent.putExtra(EXTRA_IS_SHOW, isShow);
        context.startActivity(intent);
    }

    /**
     * 检查升级
     *
     * @param isShow true:不需要过滤弹窗次数  false:过滤弹窗次数
     */
    public static void launch(Context context, boolean isShow) {
        // A null intercept means no min-SDK check and no forwarding of update errors.
        launchWithIntercept(context, isShow, null);
    }

    public static void launchWithIntercept(Context context, boolean isShow, CompareMinVersionIntercept intercept) {
        // With greyness false, buildCheckResult always copies the normal update fields and ignores
        // any GraynessResult.
        startUpdate(context, isShow, false, intercept);
    }

    /**
     * The two anonymous callbacks run later, once update() has finished its check. They capture
     * context, isShow, greyness and intercept from this call.
     */
    private static void startUpdate(final Context context,
                                    final boolean isShow,
                                    final boolean greyness,
                                    final CompareMinVersionIntercept intercept) {
        // A null guid is sent as an empty string, so the userId param is always present.
        String userId = DBAccessor.getInstance().getUserAccessor().getGuid();
        if (userId == null) {
            userId = "";
        }
        HelloAppUpdate.INSTANCE
                .setOnUpdateFailureListener(new OnUpdateFailureListener() {
                    @Override
                    public void onFailure(UpdateError updateError) {
                        // The caller may have finished while the check was running. In that case
                        // the error is dropped without logging or forwarding.
                        if (isContextInvalid(context)) {
                            return;
                        }
                        HiLogger.info("VersionUpdateActivity",
                                "updateError == " + updateError.getDetailMsg() + SPUtils.getCloseWeakUpdateKey(context));
                        // Reports using the UpdateInfo carried by the error, before the intercept
                        // sees that error.
                        ImproveGrayTransU.reportGrayInstallVerified(context, updateError.getUpdateInfo());
                        if (intercept != null) {
                            intercept.onUpdateError(updateError);
                        }
                    }
                })
                .setCustomUpdatePrompter(new BaseUpdatePrompter() {
                    @Override
                    public void showPromptActivity(Context activityContext, UpdateInfo updateInfo) {
                        HiLogger.info("VersionUpdateActivity", "updateInfo == " + updateInfo.toString());
                        // Validity is checked on the captured launching context, not on
                        // activityContext.
                        if (isContextInvalid(context)) {
                            return;
                        }
                        ImproveGrayTransU.reportGrayInstallVerified(context, updateInfo);
                        // In greyness mode this can mark the grey test as shown through
                        // GraynessRecord.markPop, even when one of the filters below then returns.
                        VersionCheckResult result = buildCheckResult(activityContext, updateInfo, greyness);
                        if (intercept != null) {
                            // The intercept decides from the min SDK value. If the server omitted
                            // it or sent a non-integer, the result keeps whatever default
                            // VersionCheckResult holds.
                            if (intercept.shouldIntercept(result.getAndroidMinSdkVersion())) {
                                return;
                            }
                        }
                        // With isShow false the server's needRemind applies, and 0 means no
                        // prompt. With isShow true, this filter and the next are skipped.
                        if (!isShow && result.getNeedRemind() == 0) {
                            //0 为不提醒
                            return;
                        }
                        // hasPop consults the record of earlier prompts for this result, so an
                        // automatic check does not repeat a prompt already seen.
                        if (!isShow && VersionCheckInfoUtils.hasPop(activityContext, result)) {
                            //已弹窗过
                            return;
                        }
                        // The stored flag is read and cast to boolean, with false as the default
                        // when it has never been written.
                        boolean closeWeakUpdate = (boolean)
                                SPUtils.getPreference(activityContext,
                                        SPUtils.getCloseWeakUpdateKey(activityContext),
                                        false);
                        HiLogger.info("VersionUpdateActivity", "closeWeakUpdate == " + closeWeakUpdate);
                        // updateType 2 is the same value onBackPressed treats as not dismissible.
                        // For example, flag true with type 1 returns here, while flag true with
                        // type 2 continues.
                        if (closeWeakUpdate
                                && result.getUpdateType() != 2) {
                            //主动关闭静默更新
                            //非强制更新
                            return;
                        }
                        // The flag is cleared whenever a prompt goes ahead. A type 2 update
                        // therefore also resets an earlier close.
                        SPUtils.putPreference(activityContext, SPUtils.getCloseWeakUpdateKey(activityContext), false);
                        if (context != null) {
                            // In this file, updateSpecifier 1 is set only by the grey branch of
                            // buildCheckResult. Those results show as a dialog over the caller
                            // instead of through this activity.
                            if (result.getUpdateSpecifier() == 1) {
                                showGreyDialog(result, context, updateInfo, getShowCallback());
                            } else {
                                Intent intent = new Intent(context, VersionUpdateActivity.class);
                                // Starting an activity from a context that is not an Activity,
                                // such as the application context, needs FLAG_ACTIVITY_NEW_TASK.
                                if (!(context instanceof Activity)) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                // isCheck is not passed here, so init reads its default of false.
                                intent.putExtra(EXTRA_VERSION_CHECK_RESULT, JsonUtils.objectToJson(result));
                                intent.putExtra(EXTRA_IS_SHOW, isShow);
                                context.startActivity(intent);
                            }
                        }
                    }
                })
                .param("userId", userId)
                .update();
    }

    /**
     * Same filtering as startUpdate, driven by the given IUpdateChecker, but without the
     * closed-weak-update filter. Each early exit reports onAbort to the prompter's show callback.
     * Launching the activity reports onShow, and showGreyDialog reports for itself.
     */
    private static void startUpdateWithChecker(final Context context,
                                               final boolean isShow,
                                               final boolean greyness,
                                               final CompareMinVersionIntercept intercept,
                                               IUpdateChecker updateChecker) {
        String userId = DBAccessor.getInstance().getUserAccessor().getGuid();
        if (userId == null) {
            userId = "";
        }
        HelloAppUpdate.INSTANCE
                .setOnUpdateFailureListener(new OnUpdateFailureListener() {
                    @Override
                    public void onFailure(UpdateError updateError) {
                        if (isContextInvalid(context)) {
                            return;
                        }
                        HiLogger.info("VersionUpdateActivity", "updateError == " + updateError.getDetailMsg());
                        ImproveGrayTransU.reportGrayInstallVerified(context, updateError.getUpdateInfo());
                        if (intercept != null) {
                            intercept.onUpdateError(updateError);
                        }
                    }
                })
                .setCustomUpdatePrompter(new BaseUpdatePrompter() {
                    // The show callback is optional, so every report checks it for null first.
                    private void notifyAbort() {
                        IPrompterShowCallback callback = getShowCallback();
                        if (callback != null) {
                            callback.onAbort();
                        }
                    }

                    @Override
                    public void showPromptActivity(Context activityContext, UpdateInfo updateInfo) {
                        HiLogger.info("VersionUpdateActivity", "updateInfo == " + updateInfo.toString());
                        // Tells the callback that no prompt will appear for this check.
                        if (isContextInvalid(context)) {
                            notifyAbort();
                            return;
                        }
                        ImproveGrayTransU.reportGrayInstallVerified(context, updateInfo);
                        VersionCheckResult result = buildCheckResult(activityContext, updateInfo, greyness);
                        if (intercept != null) {
                            if (intercept.shouldIntercept(result.getAndroidMinSdkVersion())) {
                                notifyAbort();
                                return;
                            }
                        }
                        if (!isShow && result.getNeedRemind() == 0) {
                            //0 为不提醒
                            notifyAbort();
                            return;
                        }
                        if (!isShow && VersionCheckInfoUtils.hasPop(activityContext, result)) {
                            //已弹窗过
                            notifyAbort();
                            return;
                        }
                        if (context != null) {
                            if (result.getUpdateSpecifier() == 1) {
                                showGreyDialog(result, context, updateInfo, getShowCallback());
                            } else {
                                Intent intent = new Intent(context, VersionUpdateActivity.class);
                                if (!(context instanceof Activity)) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                intent.putExtra(EXTRA_VERSION_CHECK_RESULT, JsonUtils.objectToJson(result));
                                intent.putExtra(EXTRA_IS_SHOW, isShow);
                                context.startActivity(intent);
                                // onShow fires right after startActivity is requested. The
                                // matching onDisappear comes from this activity's finish.
                                IPrompterShowCallback callback = getShowCallback();
                                if (callback != null) {
                                    callback.onShow();
                                }
                            }
                        } else {
                            notifyAbort();
                        }
                    }
                })
                .param("userId", userId)
                .updateWithChecker(updateChecker);
    }

    /**
     * Parses the size as a double and truncates it to int, so "12.7" becomes 12. An empty or
     * unparsable string leaves the result's size unchanged and prints the exception.
     */
    private static void applySize(UpdateInfo updateInfo, VersionCheckResult result) {
        if (!TextUtils.isEmpty(updateInfo.getSize())) {
            try {
                int size = (int) Double.parseDouble(updateInfo.getSize());
                result.setSize(size);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The grey branch is taken only when greyness is requested, a GraynessResult exists and its
     * testId has not popped before. It marks the testId at once, so one test gives this branch
     * only once. That branch forces needRemind 1, updateType 1 and specifier 1. Size and min SDK
     * always come from updateInfo.
     */
    private static VersionCheckResult buildCheckResult(Context activityContext, UpdateInfo updateInfo, boolean greyness) {
        VersionCheckResult result = new VersionCheckResult();
        GraynessResult graynessResult = updateInfo.getGraynessResult();
        if (greyness && graynessResult != null
                && !GraynessRecord.hasPop(activityContext, graynessResult.getTestId())) {
            GraynessRecord.markPop(activityContext, graynessResult.getTestId());
            result.setUrl(graynessResult.getUrl());
            result.setVersion(graynessResult.getVersion());
            result.setDesc(graynessResult.getDesc());
            result.setNeedRemind(1);
            result.setUpdateType(1);
            result.setUpdateSpecifier(1);
        } else {
            result.setUrl(updateInfo.getUrl());
            result.setVersion(updateInfo.getAppVersion());
            result.setDesc(updateInfo.getDesc());
            result.setNeedRemind(updateInfo.getNeedRemind());
            result.setUpdateType(updateInfo.getUpdateType());
        }
        applySize(updateInfo, result);
        applyMinSdkVersion(updateInfo, result);
        return result;
    }

    /**
     * An Activity is invalid once finishing, any other non-null context counts as valid, and null
     * is invalid. The boxed Boolean is unboxed at each if.
     */
    private static Boolean isContextInvalid(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return context == null;
    }

    public static void launchGreyness(Context context, boolean isShow) {
        // Same as launchGreyness with intercept, passing a null intercept.
        launchGrernessWithIntercept(context, isShow, null);
    }

    public static void launchGrernessWithIntercept(Context context,
                                                   boolean isShow,
                                                   CompareMinVersionIntercept intercept) {
        // greyness true lets buildCheckResult pick the grey release the first time a test appears.
        startUpdate(context, isShow, true, intercept);
    }

    /**
     * Shows the grey-release dialog, or reports onAbort when gray is disabled or the context is
     * invalid. The download button needs storage permission. The close icon reports a decline and
     * dismisses. Any dismissal reports onDisappear, and onShow is reported once the dialog is
     * fully set up.
     */
    private static void showGreyDialog(final VersionCheckResult result,
                                       final Context context,
                                       final UpdateInfo info,
                                       IPrompterShowCallback callback) {
        if (!ImproveGrayTransU.isGrayEnabled(context)) {
            if (callback != null) {
                callback.onAbort();
            }
            return;
        }
        if (isContextInvalid(context)) {
            if (callback != null) {
                callback.onAbort();
            }
            return;
        }
        IDialogContentProvider.ButtonParams params = new IDialogContentProvider.ButtonParams();
        params.setText(context.getResources().getString(R.string.grayness_button_text));
        params.setClickListener(new View.OnClickListener() {
            // Each listener keeps its own DoubleTapCheck, so quick repeat taps on this button are
            // ignored.
            private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View v) {
                if (doubleTapCheck.checkNotDoubleTap()) {
                    // Without storage permission the tap does nothing and the dialog stays open.
                    if (PetPermissionUtils.hasStoragePermission(context)) {
                        // true records that the user chose to download. reportGreyStatus only
                        // sends it for specifier 1.
                        reportGreyStatus(result, true);
                        // The download listener reports start and finish. On success it passes the
                        // downloaded file to UserUtils.requestFileAccess.
                        ImproveGrayTransU.startGrayDownload(result, context, new OnGrayApkDownloadListener() {
                            @Override
                            public void onDownloadStart() {
                                super.onDownloadStart();
                                ImproveGrayTransU.reportGrayDownloadStarted(info.getGraynessResult());
                            }

                            @Override
                            public void onDownloadSuccess(File file) {
                                super.onDownloadSuccess(file);
                                // Wrapped so that a failed report still reaches requestFileAccess.
                                try {
                                    ImproveGrayTransU.reportGrayDownloadFinished(info.getGraynessResult());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                UserUtils.requestFileAccess(context, file);
                            }
                        });
                        // Runs right after the download is started, not when it completes.
                        ImproveGrayTransU.reportGrayInstalled(context, info.getGraynessResult());
                    }
                }
            }
        }
        );
        // Uses the app icon from AppResourceHelper, rounded to 12dp corners.
        Drawable drawable =
                ContextCompat.getDrawable(context, AppResourceHelper.getAppResource().getIconRes());
        drawable = roundCornerDrawable(context, drawable);
        // Throws NullPointerException before the dialog is built if the icon could not be loaded.
        Objects.requireNonNull(drawable);
        final HMUIAlertDialog dialog = new HMUIDialogHelper.Builder06(context)
                .setCancelable(true)
                .setMessage(context.getResources().getString(R.string.grayness_title))
                .setTitle(result.getDesc())
                .setImage(drawable)
                .setButton(params)
                .create();
        // The tagged views are looked up and restyled after show().
        dialog.show();
        // The fill button is restyled only if the tag lookup finds it.
        HMUIFillButtonV2 fillButton = (HMUIFillButtonV2) dialog.findViewByTag("tag_button_1");
        if (fillButton != null) {
            fillButton.setBackgroundResource(R.drawable.pet_upgrade_dialog_btn);
            fillButton.setTextColor(context.getResources().getColor(R.color.text_color_242729));
        }
        // The close icon is shrunk to a 12dp square at 30% opacity.
        ImageView imageView = (ImageView) dialog.findViewByTag("tag_button_close");
        imageView.setAlpha(0.3f);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = DpUtils.dip2px(12.0F);
        layoutParams.width = DpUtils.dip2px(12.0F);
        imageView.setLayoutParams(layoutParams);
        imageView.setOnClickListener(new View.OnClickListener() {
            private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View v) {
                if (doubleTapCheck.checkNotDoubleTap()) {
                    // false records a decline. The popup-shown report is also sent from this close
                    // path.
                    reportGreyStatus(result, false);
                    ImproveGrayTransU.reportGrayPopupShown(info.getGraynessResult());
                    // Dismissing only while showing avoids a second dismiss.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
        // Fires on every dismissal: the close icon, or cancelling, since the dialog is cancelable.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onDisappear();
                }
            }
        });

        // Bold title with top padding. The content is capped at 200dp and scrolls inside itself,
        // so a long description does not stretch the dialog.
        TextView title = (TextView) dialog.findViewByTag("tag_title_text_view");
        TextView content = (TextView) dialog.findViewByTag("tag_content_text_view");
        title.setPadding(0, DpUtils.dip2px(12.0F), 0, 0);
        title.getPaint().setFakeBoldText(true);
        content.setMaxHeight(DpUtils.dip2px(200.0F));
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        content.setPadding(DpUtils.dip2px(20.0F), DpUtils.dip2px(16.0F), DpUtils.dip2px(20.0F), DpUtils.dip2px(16.0F));
        // The start time is recorded only after the dialog is shown and styled, then onShow is
        // reported.
        ImproveGrayTransU.recordStartTime(context);
        if (callback != null) {
            callback.onShow();
        }
    }

    /**
     * No-op for a null result or any specifier other than 1.
     */
    private static void reportGreyStatus(VersionCheckResult result, boolean download) {
        if (result != null
                && result.getUpdateSpecifier() == 1) {
            HelloAppUpdate.INSTANCE.reportGreyDialogStatus(download);
        }
    }

    /**
     * Only a BitmapDrawable gets rounded; other drawable types come back unchanged. If rounding
     * throws, the original drawable is returned.
     */
    private static Drawable roundCornerDrawable(Context context, Drawable drawable) {
        try {
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap =
                        RoundCornerU.toRoundCorner(((BitmapDrawable) drawable).getBitmap(), DpUtils.dip2px(12.0F));
                drawable = new BitmapDrawable(context.getResources(), bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * "21" gives 21. An empty or non-integer string leaves the result's default and prints the
     * exception.
     */
    private static void applyMinSdkVersion(UpdateInfo updateInfo, VersionCheckResult result) {
        if (!TextUtils.isEmpty(updateInfo.getAndroidMinSdkVersion())) {
            try {
                int minSdk = Integer.parseInt(updateInfo.getAndroidMinSdkVersion());
                result.setAndroidMinSdkVersion(minSdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void launchWithComposeDialog(Context context, boolean isShow) {
        // Grey mode with no intercept, driven by a ComposeDialogChecker.
        startUpdateWithChecker(context, isShow, true, null, new ComposeDialogChecker());
    }

    /**
     * Close calls ignoreUpdate and update calls startDownload. NoDoubleClickListener is what
     * filters repeated taps. The update button's listener is later replaced by showInstallButton
     * and on download completion.
     */
    private void bindViews() {
        messageView = (TextView) findViewById(R.id.version_msg_tv);
        contentLayout = (RelativeLayout) findViewById(R.id.version_rlt);
        topImageView = (ImageView) findViewById(R.id.version_top_iv);
        titleView = (TextView) findViewById(R.id.version_title_tv);
        contentScrollView = (NestedScrollView) findViewById(R.id.version_content_scro);
        updateButton = (TextView) findViewById(R.id.version_update_tv);
        closeButton = (ImageView) findViewById(R.id.view_version_close);
        closeButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                presenter.ignoreUpdate();
            }
        });
        updateButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                presenter.startDownload();
            }
        });
    }

    /**
     * Order matters: the screen specs must exist before the presenter can trigger
     * adjustContentHeight, and the views must be bound before the presenter calls back into them.
     * isCheck defaults to false when the extra is absent.
     */
    @Override
    protected void init() {
        super.init();
        initScreenSize();
        bindViews();
        // The activity is passed both as the context and as the view.
        presenter = new VersionUpdatePresenterImpl(this, this);
        setPresenter(presenter);
        VersionCheckResult checkResult =
                JsonUtils.jsonToObject(getIntent().getStringExtra(EXTRA_VERSION_CHECK_RESULT), VersionCheckResult.class);
        this.versionCheckResult = checkResult;
        presenter.checkVersion(checkResult,
                getIntent().getBooleanExtra(EXTRA_IS_CHECK, false),
                getIntent().getBooleanExtra(EXTRA_IS_SHOW, false));
    }

    /**
     * AT_MOST specs let measure size the layout freely but never beyond the screen.
     */
    private void initScreenSize() {
        screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenSize.x, View.MeasureSpec.AT_MOST);
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenSize.y, View.MeasureSpec.AT_MOST);
    }

    /**
     * Returns the measured height plus vertical margins. A GONE view, or one whose params are not
     * RelativeLayout params, counts as 0. It reads sizes from the last measure of contentLayout.
     */
    private int measureViewHeight(View view) {
        if (view.getVisibility() == View.GONE) {
            return 0;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            return view.getMeasuredHeight() + relativeLayoutParams.bottomMargin + relativeLayoutParams.topMargin;
        }
        return 0;
    }

    /**
     * Caps the dialog at 60% of the screen height by shrinking only the scroll view. For example,
     * on a 2000px screen the cap is 1200. If content measures 1500 and image, title, button and
     * close take 300, 100, 150 and 50, the scroll view gets 600. Content that fits keeps its
     * layout height.
     */
    private void adjustContentHeight() {
        contentLayout.measure(widthMeasureSpec, heightMeasureSpec);
        int contentHeight = contentLayout.getMeasuredHeight();
        int maxHeight = (int) (screenSize.y * 0.6);
        if (contentHeight > maxHeight) {
            int scrollViewHeight = maxHeight
                    - measureViewHeight(topImageView)
                    - measureViewHeight(titleView)
                    - measureViewHeight(updateButton)
                    - measureViewHeight(closeButton);
            ViewGroup.LayoutParams layoutParams = contentScrollView.getLayoutParams();
            layoutParams.height = scrollViewHeight;
        }
    }

    @Override
    public void showDownloadDialog() {
        // Only the first call builds and shows the dialog. Later calls do nothing, and
        // showDownloadProgress reshows it if it has been dismissed.
        if (progressDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.user_dialog_version_update_progress_update,
                    null);
            // Not cancelable, so the user cannot dismiss progress mid-download.
            progressDialog = new EasyBikeDialog.Builder(this).setCustomView(view).setCancelable(false).create();
            progressBar = (HelloDownloadProgressBar) progressDialog.findViewById(R.id.download_progress_bar);
            progressTextView = (TextView) progressDialog.findViewById(R.id.download_progress_tv);
            //设置无背景灰色遮罩
            Window dialogWindow = progressDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setDimAmount(0f);
            }
            progressBar.setMax(100);
            progressBar.setProgress(0);
            // The label starts at 0%, matching the bar.
            progressTextView.setText(getResources().getString(R.string.user_str_version_update_download_progress, 0));
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    @Override
    public void showDownloadProgress(int currentProgress, int totalProgress, final int percentage) {
        // The max is synced to the presenter's total, so currentProgress is read in the same
        // units.
        if (progressBar.getMax() != totalProgress) {
            progressBar.setMax(totalProgress);
        }
        progressTextView.setText(getResources().getString(R.string.user_str_version_update_download_progress, percentage));
        progressBar.setProgress(currentProgress);
        // A percentage of exactly 100 means done, whatever currentProgress is. Any other value
        // reshows the dialog if it was dismissed.
        if (percentage != 100) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } else {
            // On completion the progress dialog closes, the content returns and the button is
            // rebound to installApk.
            progressDialog.dismiss();
            setContentVisible(true);
            updateButton.setText(getResources().getString(R.string.user_str_version_update_install));
            updateButton.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    presenter.installApk();
                }
            });
        }
    }

    @Override
    public void showUpdateDesc(String text) {
        // The height is recomputed after the text changes, because the scroll view's share depends
        // on how long the message is.
        messageView.setText(text);
        adjustContentHeight();
    }

    @Override
    public void setRemindOptionVisible(boolean visible) {
        // GONE also makes measureViewHeight count the close button as 0.
        closeButton.setVisibility((visible ? View.VISIBLE : View.GONE));
    }

    @Override
    public void showInstallButton() {
        // Sets the confirm label and rebinds the button to startDownload, replacing the install
        // binding set when a download completes.
        updateButton.setText(getResources().getString(R.string.user_str_version_update_confirm));
        updateButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                presenter.startDownload();
            }
        });
    }

    /**
     * A forced update in progress must not be closed by a touch outside the window.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        setFinishOnTouchOutside(cancelable);
    }

    /**
     * Showing the content also dismisses a visible progress dialog. Hiding it leaves the dialog
     * alone.
     */
    public void setContentVisible(boolean visible) {
        contentLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (contentLayout.getVisibility() == View.VISIBLE) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void hideDownloadDialog() {
        // Dismisses the progress dialog if it is open, then shows the content again.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        setContentVisible(true);
    }

    @Override
    public void finish() {
        // After finishing, onDisappear goes to the show callback of whichever prompter
        // HelloAppUpdate returns, provided it is a BaseUpdatePrompter.
        super.finish();
        IUpdatePrompter updatePrompter = HelloAppUpdate.INSTANCE.getUpdatePrompter();
        if (updatePrompter instanceof BaseUpdatePrompter) {
            IPrompterShowCallback callback = ((BaseUpdatePrompter) updatePrompter).getShowCallback();
            if (callback != null) {
                callback.onDisappear();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored for updateType 2. A null result or any other type closes as usual.
        if (versionCheckResult == null
                || versionCheckResult.getUpdateType() != 2) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropped after super.onDestroy so the activity stops holding its presenter.
        presenter = null;
    }
}
