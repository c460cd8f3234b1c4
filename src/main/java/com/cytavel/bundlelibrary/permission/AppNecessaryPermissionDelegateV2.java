/*
 * Requests caller-chosen permission arrays through AndPermission and reports the outcome through
 * PermissionCallback. requestPermission skips prompting when every permission is held and reports
 * them all as allowed with isLazy false. While a request that includes READ_PHONE_STATE runs, a
 * non-cancelable dialog pinned to the top of the screen explains it, and each result path closes
 * that dialog. The rationale step throttles prompts using per-permission timestamps in the
 * "platform_permission" store. A denial reports the denied list, then the requested permissions
 * outside it as allowed, then, for fine location, a throttled settings guide dialog whose return
 * re-requests.
 */
package com.cytavel.bundlelibrary.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.ui.app.dialog.HMUIAlertDialog;
import com.cytavel.ui.app.dialog.HMUIDialogHelperV2;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.Setting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 权限检测
 */
public class AppNecessaryPermissionDelegateV2 {
    /**
     * 172,800,000 ms (48 h), the fallback throttle window when no positive override is stored.
     */
    public static final long TIME_DURATION_FOR_NEXT_REQUEST = 48 * 60 * 60 * 1000L;
    public static final String SP_GUIDE_DIALOG = "platform_permission_guide_dialog";
    public static final String SP_PERMISSION_TEST_DURATION = "app_permission_test_duration";

    /**
     * Only fine location counts as necessary here, so only its denial opens the guide dialog
     * automatically.
     */
    private String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    private String[] checkPermission = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};
    /**
     * Each two-argument requestPermission call replaces this, even with null.
     */
    private PermissionCallback permissionCallback;
    private Context context;
    /**
     * Guards requestPermissions against a second request while one is running; cleared in each
     * result callback.
     */
    private boolean inRequestPermission;
    /**
     * Set true by each requestPermission call and never reset; passed to every tracker call.
     */
    private boolean ignoredWhenStart;
    private AlertDialog appSettingsDialog;
    /**
     * Created on the first phone-state request and reused afterwards.
     */
    private HMUIAlertDialog topDialog;

    /**
     * Without a callback, results are dropped until requestPermission supplies one.
     */
    public AppNecessaryPermissionDelegateV2(Context context) {
        this.context = context;
    }

    public AppNecessaryPermissionDelegateV2(Context context, PermissionCallback permissionCallback) {
        this.context = context;
        this.permissionCallback = permissionCallback;
    }

    /**
     * Example: denied [FINE_LOCATION, READ_PHONE_STATE] returns [FINE_LOCATION]; denied
     * [READ_PHONE_STATE] returns an empty list.
     */
    private List<String> getDeniedNecessaryPermission(List<String> deniedPermissions) {
        if (deniedPermissions == null || deniedPermissions.size() == 0) {
            return Collections.emptyList();
        }
        final List<String> necessaryStrings = new ArrayList<>();

        for (String permission : locationPermissions) {
            if (deniedPermissions.contains(permission)) {
                necessaryStrings.add(permission);
            }
        }
        return necessaryStrings;
    }

    /**
     * A null or hidden dialog is a no-op. Any exception from dismiss is printed and swallowed so
     * the result path keeps running.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        if (!dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown at most once per window, the same as throttling by the shared guide timestamp. Unlike
     * the first delegate, cancelling it sends no callback.
     */
    private void showPermissionSettingDialog(final List<String> permissions, Setting.Action performAction) {
        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) {
                return;
            }
        }
        // 若持续未弹窗的时间未超过阈值 则不进行弹窗
        long lastGuideTime = getSp().getLong(SP_GUIDE_DIALOG, 0);
        if (0 != lastGuideTime) {
            if (getPermissionDuration() > System.currentTimeMillis() - lastGuideTime) {
                return;
            }
        }

        final String traceId = PlatformPermissionTrackerKt.encodePermissionList(permissions);
        PlatformPermissionTrackerKt.trackAuthGuideShown(traceId, ignoredWhenStart);

        appSettingsDialog = new AppSettingsDialog.Builder(context)
                .setRationale(PermissionRationaleUtil.buildRationaleMessage(context, permissions))
                .setTitle(R.string.app_setting_permission_title_1)
                .setPositiveButton(R.string.app_setting_permission_ok_1)
                .setNegativeButton(R.string.app_setting_permission_cancel_1)
                .build().showDialog(new DialogInterface.OnClickListener() {
                    private final DoubleTapCheck allowTapCheck = new DoubleTapCheck();

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!allowTapCheck.checkNotDoubleTap()) return;
                        PlatformPermissionTrackerKt.trackAuthGuideAgree(traceId, ignoredWhenStart);
                        dialog.dismiss();
                        // Opens app settings; performAction re-requests when the user returns.
                        AndPermission.with(context).runtime().setting().onComeback(performAction).start();
                    }
                }, new DialogInterface.OnClickListener() {
                    private final DoubleTapCheck denyTapCheck = new DoubleTapCheck();

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!denyTapCheck.checkNotDoubleTap()) return;
                        PlatformPermissionTrackerKt.trackAuthGuideReject(traceId, ignoredWhenStart);
                        dialog.dismiss();
                    }
                });

        appSettingsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PlatformPermissionTrackerKt.trackAuthGuideOut(traceId, ignoredWhenStart);
            }
        });

        // 记录当前弹窗的时间 在每次进行校验的时候进行获取即可
        getSp().putLong2(SP_GUIDE_DIALOG, System.currentTimeMillis());
    }

    /**
     * isLazy is false when nothing was prompted and true after a prompt result.
     */
    private void notifyPermissionResult(List<String> allowedPermissions, Boolean isLazy) {
        if (permissionCallback != null) {
            permissionCallback.onPermissionResult(allowedPermissions, isLazy);
        }
    }

    /**
     * Order: the denied list goes to onPermissionDenied, then the remaining requested permissions
     * are reported as allowed, then the guide dialog check runs.
     */
    private void handleDeniedPermissions(List<String> requestPermissions, List<String> deniedPermissions) {
        if (permissionCallback != null) {
            permissionCallback.onPermissionDenied(deniedPermissions);
        }
        notifyNewlyDenied(requestPermissions, deniedPermissions);
        checkDeniedNecessary(deniedPermissions);
    }

    /**
     * The throttle test and timestamps use the rationale's list (deniedPermissions). The denial
     * branch instead rechecks every requested permission live.
     */
    private void rationaleGentle(List<String> requestPermissions, List<String> deniedPermissions, RequestExecutor executor, String traceId, Boolean isLazy) {
        if (isNotAllowed(deniedPermissions)) { // 阈值时间内检测过则不再弹窗 交给拒绝分支进行处理
            // The system prompt will not appear in this branch, so the top explanation dialog is
            // closed here.
            dismissDialog(topDialog);
            List<String> denied = new ArrayList<>();
            for (String permission : requestPermissions) {
                if (!AndPermission.hasPermissions(context, permission)) {
                    denied.add(permission);
                }
            }
            handleDeniedPermissions(requestPermissions, denied);
        } else {
            // 记录当前权限弹窗的时间 每次权限请求时触发
            for (int i = 0, size = deniedPermissions.size(); i < size; i++) {
                getSp().putLong2(deniedPermissions.get(i), System.currentTimeMillis());
            }
            PlatformPermissionTrackerKt.trackAuthPageWithTest(deniedPermissions, isLazy);
            executor.execute();
        }
    }

    /*
     * 获取权限弹窗拒绝时间基准
     **/
    public long getPermissionDuration() {
        long durationTime = getSp().getLong(SP_PERMISSION_TEST_DURATION, 0);
        if (durationTime <= 0) {
            durationTime = TIME_DURATION_FOR_NEXT_REQUEST;
        }
        return durationTime;
    }

    /**
     * Keeps the current callback by passing it through.
     */
    public AppNecessaryPermissionDelegateV2 requestPermission(String[] permissions) {
        return requestPermission(permissions, permissionCallback);
    }

    /**
     * Null or empty input does nothing: the callback is not replaced and no result is sent.
     */
    public AppNecessaryPermissionDelegateV2 requestPermission(String[] permissions, PermissionCallback permissionCallback) {
        if (permissions != null && permissions.length > 0) {
            this.permissionCallback = permissionCallback;
            ignoredWhenStart = true;
            if (!AndPermission.hasPermissions(context, permissions)) {
                requestPermissions(permissions);
            } else {
                notifyPermissionResult(Arrays.asList(permissions), false);
            }
        }
        return this;
    }

    private void requestPermissions(final String[] permissions) {
        if (permissions == null || permissions.length <= 0) {
            return;
        }
        if (appSettingsDialog != null && appSettingsDialog.isShowing()) {
            appSettingsDialog.dismiss();
        }
        if (inRequestPermission) {
            return;
        }
        inRequestPermission = true;
        // The top dialog is shown or hidden before the system prompt starts.
        updateTopDialog(permissions);
        final String encodedPermissions = PlatformPermissionTrackerKt.encodePermissions(permissions);
        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> strings) {
                        dismissDialog(topDialog);
                        PlatformPermissionTrackerKt.trackAuthOutAndAgree(encodedPermissions, ignoredWhenStart);
                        // Reports the full requested array, not the list AndPermission passed in.
                        notifyPermissionResult(Arrays.asList(permissions), true);
                        inRequestPermission = false;
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> strings) {
                        dismissDialog(topDialog);
                        List<String> permissionList = Arrays.asList(permissions);
                        // The tracker receives the requested list and the denied list together.
                        PlatformPermissionTrackerKt.trackAuthResult(encodedPermissions, permissionList, strings, ignoredWhenStart);
                        handleDeniedPermissions(permissionList, strings);
                        inRequestPermission = false;
                    }
                })
                .rationale(new Rationale() {
                    // Built once, when the rationale object is created, from the outer permissions
                    // array.
                    List<String> permissionList = Arrays.asList(permissions);

                    @Override
                    public void showRationale(Context context, Object permissions, RequestExecutor executor) {
                        // The rationale's own argument is a different list, the permissions
                        // AndPermission asks about.
                        rationaleGentle(permissionList, (List<String>) permissions, executor, encodedPermissions, ignoredWhenStart);
                        // This is cleared while the request resumed by executor.execute() may still be
                        // running, so a second request can overlap the first.
                        inRequestPermission = false;
                    }
                })
                .start();
    }

    /*
     * 根据请求的权限更新顶部弹窗
     **/
    private void updateTopDialog(String[] permissions) {
        // Only a request that includes READ_PHONE_STATE shows the top dialog.
        boolean permissionsContainsPhoneState = false;
        for (String permission : permissions) {
            if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                permissionsContainsPhoneState = true;
                break;
            }
        }
        if (permissionsContainsPhoneState) {
            if (topDialog == null) {
                topDialog = new HMUIDialogHelperV2.BuilderX01(context)
                        .setTitle(context.getResources().getString(R.string.app_permission_top_dialog_title_text))
                        .setMessage(context.getResources().getString(R.string.app_permission_top_dialog_content_text))
                        .setCancelable(false)
                        .create();
            }
            Window dialogWindow;
            if (topDialog != null && (dialogWindow = topDialog.getWindow()) != null) {
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, content height,
                // anchored to the top edge.
                dialogWindow.setLayout(-1, -2);
                dialogWindow.setGravity(Gravity.TOP);
                if (topDialog != null) {
                    topDialog.show();
                }
            }
        } else {
            // A request without phone state hides any top dialog left from an earlier request.
            dismissDialog(topDialog);
        }
    }

    /**
     * Unlike checkDeniedNecessary, this does not filter to location: any non-empty list gets the
     * guide dialog, subject to the same throttle.
     */
    public void checkNecessary(ArrayList<String> permissions) {
        if (permissions.size() > 0) {
            showPermissionSettingDialog(permissions, new Setting.Action() {
                @Override
                public void onAction() {
                    try {
                        // Re-requests exactly the list passed in; exceptions are swallowed so the
                        // settings return never throws.
                        requestPermissions(permissions.toArray(new String[0]));
                    } catch (Exception ignore) {
                    }
                }
            });
        }
    }

    /**
     * Only a denied fine location leads to the dialog here.
     */
    private void checkDeniedNecessary(List<String> strings) {
        final List<String> necessary = getDeniedNecessaryPermission(strings);
        if (necessary.size() > 0) {
            showPermissionSettingDialog(necessary, new Setting.Action() {
                @Override
                public void onAction() {
                    try {
                        requestPermissions(necessary.toArray(new String[0]));
                    } catch (Exception ignore) {
                    }
                }
            });
        }
    }

    /*
     * 通知请求中未被拒绝的权限
     **/
    private void notifyNewlyDenied(List<String> requestPermissions, List<String> deniedPermissions) {
        // Without a callback there is no one to notify, so the list is not built.
        if (permissionCallback == null) {
            return;
        }

        // Collects requested permissions absent from the denied list. Example: requested
        // [FINE_LOCATION, READ_PHONE_STATE] and denied [FINE_LOCATION] gives [READ_PHONE_STATE],
        // which is reported as allowed with isLazy true.
        ArrayList<String> newlyDenied = new ArrayList<>();
        for (String permission : requestPermissions) {
            if (!deniedPermissions.contains(permission)) {
                newlyDenied.add(permission);
            }
        }
        // When every requested permission was denied, onPermissionResult is not called.
        if (newlyDenied.isEmpty()) {
            return;
        }
        notifyPermissionResult(newlyDenied, true);
    }

    /*
     * 检查请求的权限是否在时间阈值内已弹过窗
     **/
    private boolean isNotAllowed(List<String> needRequestPermission) {
        // True once any listed permission was prompted within the window. Example: a prompt 47 h
        // ago is inside the 48 h default, so the result is true.
        long durationTime = getPermissionDuration();
        boolean isDurationValid = false;
        for (int i = 0, size = needRequestPermission.size(); i < size; i++) {
            // 若记录过某个权限的弹窗时间 则在阈值时间内不再弹窗
            long lastTime = getSp().getLong(needRequestPermission.get(i), 0);
            if (0 != lastTime) {
                if (durationTime > System.currentTimeMillis() - lastTime) {
                    isDurationValid = true;
                    break;
                }
            }
        }
        return isDurationValid;
    }

    /**
     * Same store as the first delegate, so both share prompt timestamps and the guide throttle.
     */
    private SPHandle getSp() {
        return SPHandle.getInstance(context, "platform_permission");
    }

    /**
     * onPermissionResult gets permissions treated as granted; onPermissionDenied gets the denied
     * list.
     */
    public interface PermissionCallback {
        void onPermissionResult(List<String> allowedPermissions, Boolean isLazy);

        void onPermissionDenied(List<String> deniedPermissions);
    }
}
