/*
 * Runs runtime permission requests through the AndPermission library and reports the results to a
 * PermissionCallback. request checks whether everything is already granted; if not,
 * requestPermissionGentle starts the system request, and its rationale step is throttled per
 * permission by timestamps kept in the platform_permission preference store. Denials are reported,
 * the granted remainder is reported as agreed, and a denied fine-location permission opens a
 * settings guide dialog. That dialog has its own stored-timestamp throttle; its confirm button
 * opens system settings and requests again on return. The inRequestPermission flag allows one
 * request in flight at a time.
 */
package com.pet.business.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Size;
import androidx.appcompat.app.AlertDialog;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.permission.AppSettingsDialog;
import com.cytavel.bundlelibrary.permission.PlatformPermissionTrackerKt;
import com.cytavel.publicbundle.sp.SPHandle;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.Setting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AppNecessaryPermissionDelegateV2 {


    public static final String SP_GUIDE_DIALOG = "platform_permission_guide_dialog";
    /**
     * Preference key for an optional override of the reminder interval; getPermissionDuration
     * falls back to the 172800000 ms (48 hour) default when the stored value is zero or absent.
     */
    public static final String SP_PERMISSION_TEST_DURATION = "app_permission_test_duration";
    /**
     * 新的权限引导提醒间隔
     */
    public static final long TIME_DURATION_FOR_NEXT_REQUEST = 172800000L;

    /**
     * 权限引导对话框
     */
    private AlertDialog appSettingsDialog;
    /**
     * 权限请求提醒对话框区分，场景：启动提醒
     */
    private boolean ignoredWhenStart;
    /**
     * 是否正在请求权限
     */
    private boolean inRequestPermission;

    /**
     * 权限请求
     */
    public interface PermissionCallback {
        /**
         * 用户下跳过了权限引导或者取消系统的权限弹窗
         *
         * @param permissions 未授权部分权限
         */
        void onUserDenied(List<String> permissions);

        /**
         * 用户授权了权限，可能是已经授权过，也可能是刚授权的
         *
         * @param permissions 已经授权的部分权限
         * @param newlyGranted 是否是刚授权完
         */
        void onUserAgreed(List<String> permissions, Boolean newlyGranted);
    }
    /**
     * 上下文
     */
    private Context context;
    /**
     * 请求权限回调
     */
    private PermissionCallback permissionCallback;
    /**
     * Leaves the callback null, so results are dropped until request(permissions, callback)
     * supplies one.
     */
    public AppNecessaryPermissionDelegateV2(Context context) {
        this.context = context;
    }

    public AppNecessaryPermissionDelegateV2(Context context, PermissionCallback permissionCallback) {
        this.context = context;
        this.permissionCallback = permissionCallback;
    }
    /**
     * 权限申请
     *
     * @param permissions 要请求的权限列表
     * @param callback    权限回调
     * @return 当前委托类
     */
    public AppNecessaryPermissionDelegateV2 request(@Size(min = 1) @NonNull String[] permissions,
                                                       PermissionCallback callback) {
        // Null or empty input does nothing and keeps the previous callback.
        if (permissions == null || permissions.length <= 0) {
            return this;
        }
        // Replaces any earlier callback, so later re-requests started from the guide dialog report
        // to this one.
        permissionCallback = callback;
        // Read by every tracking call made from here on.
        ignoredWhenStart = true;
        // 1、判断全部权限是否都已开启
        if (!AndPermission.hasPermissions(context, permissions)) {
            // 2、有权限未授权申请权限并对用户提示
            requestPermissionGentle(permissions);
        } else {
            // 3、授权权限
            onAllPermissionAllowed(Arrays.asList(permissions), false);
        }
        // Returns this for chaining; results arrive later through the callback, or before
        // returning when all permissions were already held.
        return this;
    }

    /**
     * 必须需要的权限
     */
    private String[] necessaryPermission = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private String[] refreshDataPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
    };

    /**
     * Reports as newly agreed those originally requested permissions that are absent from the
     * denied list. For example, original [FINE_LOCATION, READ_PHONE_STATE] with denied
     * [READ_PHONE_STATE] yields onUserAgreed([FINE_LOCATION], true); nothing is reported when
     * every one was denied or no callback is set.
     */
    private void checkDeniedRefreshDataPermission(@NonNull List<String> originalPermissions, @Size(min = 0) @NonNull final List<String> permissions) {
        if (permissionCallback == null) {
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        for (String permission : originalPermissions) {
            if (permissions.contains(permission) == false) {
                list.add(permission);
            }
        }
        if (list.isEmpty()) {
            return;
        }
        permissionCallback.onUserAgreed(list, true);
    }

    /**
     * Forwards to onUserAgreed; newlyGranted is false when request found everything already held
     * and true after the system prompt granted it.
     */
    private void onAllPermissionAllowed(List<String> allowPermissions, Boolean newlyGranted) {
        if (permissionCallback != null) {
            permissionCallback.onUserAgreed(allowPermissions, newlyGranted);
        }
    }
    /**
     * The callback sees onUserDenied first, then the partial onUserAgreed for the rest, and only
     * after that the guide dialog for denied necessary permissions.
     */
    private void deniedGentle(List<String> originalPermissions, @NonNull List<String> permissions) {
        if (permissionCallback != null) {
            permissionCallback.onUserDenied(permissions);
        }
        checkDeniedRefreshDataPermission(originalPermissions, permissions);
        checkNecessary(permissions);
    }
    /**
     * Only denied permissions listed in necessaryPermission trigger the guide dialog; its confirm
     * action runs requestPermissionGentle again for just those, and any exception from that retry
     * is swallowed.
     */
    private void checkNecessary(@NonNull List<String> permissions) {
        final List<String> necessary = getDeniedNecessaryPermission(permissions);
        if (necessary.size() > 0) {
            showPermissionSettingDialog(necessary, new Setting.Action() {
                @Override
                public void onAction() {
                    try {
                        requestPermissionGentle(necessary.toArray(new String[0]));
                    } catch (Exception e) {
                    }
                }
            });
        }
    }
    /**
     * Intersects the denied list with necessaryPermission, keeping the latter's order. For
     * example, denied [READ_PHONE_STATE] gives an empty list, and denied [FINE_LOCATION,
     * READ_PHONE_STATE] gives [FINE_LOCATION].
     */
    private List<String> getDeniedNecessaryPermission(@Size(min = 0) @NonNull List<String> permissions) {
        if (permissions == null || permissions.size() == 0) {
            return Collections.emptyList();
        }
        List<String> result = new ArrayList<>();
        for (String permission : necessaryPermission) {
            if (permissions.contains(permission)) {
                result.add(permission);
            }
        }
        return result;
    }
    /**
     * All timestamps live in this one store: the per-permission request times, keyed by permission
     * name, and the guide-dialog time.
     */
    private SPHandle getSp() {
        return SPHandle.getInstance(context, "platform_permission");
    }
    /**
     * A stored value of zero or less counts as no override, so such an entry cannot turn the
     * throttle off.
     */
    public long getPermissionDuration() {
        long duration = getSp().getLong(SP_PERMISSION_TEST_DURATION, 0L);
        if (duration <= 0) {
            duration = TIME_DURATION_FOR_NEXT_REQUEST;
        }
        return duration;
    }
    /**
     * True when any permission was asked for within the interval; a permission never asked (stored
     * 0) never blocks. With a 48 hour interval and one permission last asked 10 hours ago, 48h >
     * 10h, so the result is true and the loop stops early.
     */
    private boolean isNotAllowed(@NonNull List<String> permissions) {
        long permissionDuration = getPermissionDuration();
        boolean result = false;
        int size = permissions.size();
        for (int i = 0; i < size; i++) {
            long lastRequestTime = getSp().getLong(permissions.get(i), 0L);
            if (0 != lastRequestTime) {
                if (permissionDuration > (System.currentTimeMillis() - lastRequestTime)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
    /**
     * Called by AndPermission when a rationale is due for the still-denied permissions in data.
     */
    private void rationaleGentle(List<String> originalPermissions, @NonNull List<String> permissions, @NonNull RequestExecutor executor, String ids, Boolean ignoredWhenStart) {
        // Inside the interval the system prompt is not resumed; instead the permissions of the
        // original request that are still not held are worked out again and handled as a denial.
        if (isNotAllowed(permissions)) {
            List<String> denied = new ArrayList<>();
            for (String permission : originalPermissions) {
                if (!AndPermission.hasPermissions(context, permission)) {
                    denied.add(permission);
                }
            }
            deniedGentle(originalPermissions, denied);
        } else {
            // Outside the interval each permission's request time is stamped before the prompt
            // resumes, so another rationale within the interval takes the branch above.
            int size = permissions.size();
            for (int i = 0; i < size; i++) {
                getSp().putLong2(permissions.get(i), System.currentTimeMillis());
            }
            PlatformPermissionTrackerKt.trackAuthPageWithTest(permissions, ignoredWhenStart);
            executor.execute();
        }
    }
    /**
     * Starts the AndPermission runtime request and wires its three outcomes back into this class.
     */
    private void requestPermissionGentle(String[] permissions) {
        if (permissions == null || permissions.length <= 0) {
            return;
        }
        // Closes a guide dialog that is still on screen so it is not left open behind the new
        // request.
        if (appSettingsDialog != null && appSettingsDialog.isShowing()) {
            appSettingsDialog.dismiss();
        }
        // Drops the call while another request is in flight; each of the three callbacks below
        // clears the flag.
        if (inRequestPermission) {
            return;
        }
        inRequestPermission = true;

        final String[] originalPermissions = permissions;
        // The encoded ids are computed once and shared by the tracking calls of every outcome.
        final String ids = PlatformPermissionTrackerKt.encodePermissions(permissions);
        AndPermission.with(context).runtime().permission(permissions).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                PlatformPermissionTrackerKt.trackAuthOutAndAgree(ids, ignoredWhenStart);
                // Reports the whole original array as newly granted rather than the data list
                // AndPermission passes in.
                AppNecessaryPermissionDelegateV2.this.onAllPermissionAllowed(Arrays.asList(originalPermissions), true);
                inRequestPermission = false;
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                List<String> originalPermissions = Arrays.asList(permissions);
                PlatformPermissionTrackerKt.trackAuthResult(ids, originalPermissions, data, ignoredWhenStart);
                // data holds the permissions AndPermission reports as denied.
                AppNecessaryPermissionDelegateV2.this.deniedGentle(originalPermissions, data);
                inRequestPermission = false;
            }
        }).rationale(new Rationale<List<String>>() {
            List<String> originalPermissions = Arrays.asList(permissions);
            @Override
            public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                // The flag is cleared as soon as the rationale is handled, whether the prompt
                // resumes or a denial is reported.
                rationaleGentle(originalPermissions, data, executor, ids, ignoredWhenStart);
                inRequestPermission = false;
            }
        }).start();
    }
    /**
     * Shows the guide dialog that points the user to system settings; action runs when the user
     * comes back from settings.
     */
    private void showPermissionSettingDialog(final List<String> permissions, final Setting.Action action) {
        // 第一步：判断时间做展示
        if ((context instanceof Activity) && (((Activity) context).isDestroyed() || ((Activity) context).isFinishing())) {
            // Skips when the context is an Activity that is finishing or destroyed.
            return;
        }
        // The time is stored right after the dialog is built, so the interval counts from when it
        // was shown, not from the user's answer.
        long dialogTime = getSp().getLong(SP_GUIDE_DIALOG, 0L);
        if (0 != dialogTime) {
            long permissionDuration = getPermissionDuration();
            // The dialog shows at most once per interval across all permissions. For example, with
            // the 48 hour default and a dialog shown 30 hours earlier, 48h > 30h, so nothing is
            // shown.
            if (permissionDuration > (System.currentTimeMillis() - dialogTime)) {
                return;
            }
        }

        // 第二步：开始进行弹窗
        final String ids = PlatformPermissionTrackerKt.encodePermissionList(permissions);
        PlatformPermissionTrackerKt.trackAuthGuideShown(ids, ignoredWhenStart);
        appSettingsDialog = new AppSettingsDialog.Builder(context)
                .setRationale(rationalReasonV2(context, permissions))
                .setTitle(R.string.app_setting_permission_title_1)
                .setPositiveButton(R.string.app_setting_permission_ok_1)
                .setNegativeButton(R.string.app_setting_permission_cancel_1)
                .build()
                .showDialog(new DialogInterface.OnClickListener() {

                    // Each button has its own tap filter, so a fast double tap does not track or
                    // open settings twice.
                    private final DoubleTapCheck doubleTap = new DoubleTapCheck();

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!doubleTap.checkNotDoubleTap()) return;
                        PlatformPermissionTrackerKt.trackAuthGuideAgree(ids, ignoredWhenStart);

                        dialog.dismiss();

                        // Opens the system settings page; on return the action requests the
                        // permissions again, and that can show this dialog again only if the
                        // interval has passed.
                        AndPermission.with(context)
                                .runtime().setting()
                                .onComeback(action)
                                .start();
                    }
                }, new DialogInterface.OnClickListener() {

                    private final DoubleTapCheck doubleTap = new DoubleTapCheck();

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!doubleTap.checkNotDoubleTap()) return;

                        PlatformPermissionTrackerKt.trackAuthGuideReject(ids, ignoredWhenStart);

                        dialog.dismiss();
                    }
                });
        // Both buttons call dismiss, so this tracks the end of the dialog after agree, after
        // reject and on any other dismissal.
        appSettingsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PlatformPermissionTrackerKt.trackAuthGuideOut(ids, ignoredWhenStart);
            }
        });

        // 第三步：重置弹窗时间
        getSp().putLong2(SP_GUIDE_DIALOG, System.currentTimeMillis());
    }
    /**
     * Builds the dialog body with one line per recognised permission in a fixed order, each ending
     * in a newline; unrecognised permissions add nothing, and an empty list gives an empty string.
     */
    public String rationalReasonV2(Context context, List<String> permissions) {
        StringBuilder stringBuilder = new StringBuilder();
        if (permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            stringBuilder.append(context.getString(R.string.app_permission_read_storage_hint_1));
            stringBuilder.append("\n");
        }
        if (permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            stringBuilder.append(context.getString(R.string.app_permission_read_storage_hint_1));
            stringBuilder.append("\n");
        }
        if (permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            stringBuilder.append("请授权开启位置权限，开启后将可以为您推荐附近的猫屋");
            stringBuilder.append("\n");
        }

        if (permissions.contains(Manifest.permission.READ_PHONE_STATE)) {
            stringBuilder.append(context.getString(R.string.app_permission_read_phone_state_hint_1));
            stringBuilder.append("\n");
        }
        return stringBuilder.toString();
    }
    /**
     * 用户主动提醒的权限
     */
    public void remindNecessary(final ArrayList<String> necessary) {
        // Reminds the user on demand with the same guide dialog and retry as checkNecessary, but
        // for whatever list is passed in; it is still limited by the stored dialog interval, and
        // results go to the callback already set.
        if (necessary.size() > 0) {
            showPermissionSettingDialog(necessary, new Setting.Action() {
                @Override
                public void onAction() {
                    try {
                        requestPermissionGentle(necessary.toArray(new String[0]));
                    } catch (Exception e) {
                    }
                }
            });
        }
    }
    /**
     * 权限申请
     *
     * @param permissions 要请求的权限列表
     * @return 当前委托类
     */
    public AppNecessaryPermissionDelegateV2 request(@Size(min = 1) @NonNull String[] permissions) {
        // Reuses the callback already held, which is null when the object was built with the
        // one-argument constructor and no callback has been given since.
        return request(permissions, permissionCallback);
    }
}
