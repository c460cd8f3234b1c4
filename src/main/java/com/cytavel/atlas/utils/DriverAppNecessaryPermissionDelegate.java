/*
 * Requests fine location, coarse location and phone-state runtime permissions through
 * AndPermission and reports results to a PermissionCallback, an optional HomePermissionListener
 * and an optional RefreshDataPermissionCallback. resetAndRequest starts the manual path through
 * requestPermissions; checkAndRequest starts the automatic path only while the stored
 * start-ignored flag is true. When the fine-location or phone-state permission is denied, a guide
 * dialog can send the user to system settings and request again on return. That dialog, and the
 * first-denial timestamps for each permission, are throttled by a test duration kept in the
 * "platform_permission" preferences, 48 hours by default. The requesting flag blocks overlapping
 * requests, and autoRequest tags every tracking call with the path that started it.
 */
package com.cytavel.atlas.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.permission.AppSettingsDialog;
import com.cytavel.bundlelibrary.permission.PermissionRationaleUtil;
import com.cytavel.bundlelibrary.permission.PlatformPermissionTrackerKt;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.publicbundle.utils.EmptyUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.Setting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DriverAppNecessaryPermissionDelegate {

    /**
     * Keys in the "platform_permission" store; KEY_TEST_DURATION overrides the default duration
     * when it holds a positive value.
     */
    public final static String KEY_START_IGNORED = "platform_permission_start_ignored";
    public final static String KEY_GUIDE_DIALOG = "platform_permission_guide_dialog";
    public final static String KEY_TEST_DURATION = "app_permission_test_duration";
    public final static String KEY_NEW_PERMISSION_PERCENT = "platform_new_permission_percent";

    //测试时长，默认48小时
    public final static long DEFAULT_TEST_DURATION = 1000 * 60 * 60 * 48;


    private static String[] REQUIRED_PERMISSIONS = {
           Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
    };

    /**
     * Only these two trigger the guide dialog, so a denial of coarse location alone shows no
     * dialog.
     */
    private String[] secondaryPermissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE };

    /**
     * Wraps REQUIRED_PERMISSIONS once; Arrays.asList gives a fixed-size view backed by that array.
     */
    public static List<String> getRequiredPermissions() {
        if (cachedPermissionList == null) {
            //noinspection ConstantConditions
            cachedPermissionList = Arrays.asList(REQUIRED_PERMISSIONS);
        }
        return cachedPermissionList;
    }

    private static List<String> cachedPermissionList;

    /**
     * Keeps the order of secondaryPermissions: a denied list [READ_PHONE_STATE,
     * ACCESS_COARSE_LOCATION] yields [READ_PHONE_STATE].
     */
    private List<String> filterSecondaryPermissions(List<String> permissions) {
        if (permissions == null || permissions.size() == 0) {
            return Collections.emptyList();
        }
        List<String> ret = new ArrayList<>();
        for (String key : secondaryPermissions) {
            if (permissions.contains(key)) {
                ret.add(key);
            }
        }
        return ret;
    }

    /**
     * Automatic-path rationale. If any permission in result was first denied within the test
     * duration, the system prompt is not resumed: the required permissions still missing go
     * through handleShouldRation instead. Otherwise each permission is stamped with the current
     * time, tracked, and the prompt continues. Example: with 48 h, a denial stamped 10 h ago takes
     * the early branch.
     */
    private void proceedRationale(List<String> result, RequestExecutor executor, final String encodedPermissions, Boolean isTest) {
        if (isWithinTestDuration(result)) {
            List<String> denied = new ArrayList<>();
            for (String permission : REQUIRED_PERMISSIONS) {
                if (!AndPermission.hasPermissions(context, permission)) {
                    denied.add(permission);
                }
            }
            handleShouldRation(denied, encodedPermissions);
            return;
        }
        // 首次按弹框拒绝权限则赋值时间戳
        int size = result.size();
        for (int i = 0; i < size; i++) {
            getPrefs().putLong2(result.get(i), System.currentTimeMillis());
        }

        PlatformPermissionTrackerKt.trackAuthPageWithTest(result, isTest);

        executor.execute();

    }

    /**
     * Skips a destroyed or finishing activity, and shows at most once per test duration across all
     * permissions, based on the KEY_GUIDE_DIALOG timestamp.
     */
    private void showGuideDialog(final List<String> permissions, final Setting.Action action) {
        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) {
                return;
            }
        }
        long lastShown = getPrefs().getLong(KEY_GUIDE_DIALOG, 0);
        long testDuration = getTestDuration();
        // lastShown 0 means never shown; with 48 h, a dialog shown 1 h ago blocks this one, one
        // shown 50 h ago does not.
        if (0L != lastShown && testDuration > System.currentTimeMillis() - lastShown) {
            return;
        }

        final String encodedPermissions = PlatformPermissionTrackerKt.encodePermissionList(permissions);

        PlatformPermissionTrackerKt.trackAuthGuideShown(encodedPermissions, autoRequest);
        String msg = PermissionRationaleUtil.buildRationaleMessage(context, permissions);
        // Positive opens the system settings page and runs action on return; negative reports
        // onCancelled. Each button returns early when its own checkNotDoubleTap is false.
        guideDialog = new AppSettingsDialog.Builder(context)
                .setRationale(msg)
                .setTitle(R.string.app_setting_permission_title_1)
                .setPositiveButton(R.string.app_setting_permission_ok_1)
                .setNegativeButton(R.string.app_setting_permission_cancel_1)
                .build()
                .showDialog(new DialogInterface.OnClickListener() {

                    private final DoubleTapCheck tapCheck = new DoubleTapCheck();

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!tapCheck.checkNotDoubleTap()) {
                            return;
                        }
                        PlatformPermissionTrackerKt.trackAuthGuideAgree(encodedPermissions, autoRequest);
                        dialog.dismiss();
                        AndPermission.with(context).runtime().setting().onComeback(action).start();

                    }
                }, new DialogInterface.OnClickListener() {

                    private final DoubleTapCheck tapCheck = new DoubleTapCheck();

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!tapCheck.checkNotDoubleTap()) {
                            return;
                        }
                        PlatformPermissionTrackerKt.trackAuthGuideReject(encodedPermissions, autoRequest);
                        dialog.dismiss();
                        if (permissionCallback != null) {
                            permissionCallback.onCancelled();
                        }
                    }
                });
        // Fires for every dismissal, including the button handlers' own dismiss calls.
        guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PlatformPermissionTrackerKt.trackAuthGuideOut(encodedPermissions, autoRequest);
            }
        });
        // Stamped when the dialog is shown, not when it is answered, so the throttle counts from
        // display.
        getPrefs().putLong2(KEY_GUIDE_DIALOG, System.currentTimeMillis());
    }

    public interface PermissionCallback {
        void onGranted();
        void onCancelled();
    }

    /**
     * Empty default methods, so subclasses override only the results they need.
     */
    public static abstract class HomePermissionListener {
        public void onLocationGranted() {

        }

        public void onLocationDenied() {

        }

        public void onPhoneGranted() {

        }

        public void onPhoneDenied() {

        }

        public void onStorageGranted() {

        }

        public void onStorageDenied() {

        }

    }

    public interface RefreshDataPermissionCallback {
        void onLocationDenied();

        void onPhoneDenied();
    }

    private Context context;

    private HomePermissionListener homeListener;

    private RefreshDataPermissionCallback refreshCallback;


    private PermissionCallback permissionCallback;

    /**
     * Set before each AndPermission request and cleared in every one of its callbacks; a call made
     * while it is true returns without requesting.
     */
    private boolean requesting = false;
    /**
     * True only when checkAndRequest finds the start-ignored flag set; resetAndRequest sets it
     * false.
     */
    private boolean autoRequest = false;
    private AlertDialog guideDialog;

    public DriverAppNecessaryPermissionDelegate(Context context, PermissionCallback permissionCallback) {
        this.context = context;
        this.permissionCallback = permissionCallback;
    }

    public DriverAppNecessaryPermissionDelegate(Context context, PermissionCallback permissionCallback, RefreshDataPermissionCallback refreshCallback) {
        this(context, permissionCallback);
        this.refreshCallback = refreshCallback;
    }

    /**
     * Listeners hear the result first, then the guide dialog may be shown for the secondary
     * subset.
     */
    private void handleShouldRation(List<String> permissions, String encodedPermissions) {
        notifyHomeListener(permissions);
        notifyRefreshCallbacks(permissions);
        requestSecondaryPermissions(permissions, encodedPermissions);
    }

    private void setStartIgnored(boolean b) {
        getPrefs().putBoolean2(KEY_START_IGNORED, b);
    }


    /**
     * Returns without callbacks for an empty list or when no refresh callback was given.
     */
    private void notifyRefreshCallbacks(List<String> permissions) {
        if (EmptyUtils.isEmpty(permissions)) {
            return;
        }

        if (refreshCallback == null) {
            return;
        }

        if (!permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            refreshCallback.onLocationDenied();
        }
        if (!permissions.contains(Manifest.permission.READ_PHONE_STATE)) {
            refreshCallback.onPhoneDenied();
        }
    }

    /**
     * The dialog's action re-runs the automatic request, so returning from settings goes through
     * the throttled rationale handling again.
     */
    private void requestSecondaryPermissions(List<String> permissions, final String encodedPermissions) {
        List<String> secondary = filterSecondaryPermissions(permissions);
        if (secondary.size() > 0) {
            showGuideDialog(secondary, new Setting.Action() {
                @Override
                public void onAction() {
                    requestRequiredPermissions();
                }
            });
        }
    }

    /**
     * An empty denied list counts as full success and also reaches permissionCallback.onGranted.
     * Otherwise each kind is reported from list membership, so storage, which is never requested,
     * reports granted unless it appears in the list.
     */
    private void notifyHomeListener(List<String> permissions) {
        if (EmptyUtils.isEmpty(permissions)) {
            notifyAllGranted();
            return;
        }
        if (homeListener != null) {

            if (!permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                homeListener.onLocationGranted();
            } else {
                homeListener.onLocationDenied();
            }

            if (!permissions.contains(Manifest.permission.READ_PHONE_STATE)) {
                homeListener.onPhoneGranted();
            } else {
                homeListener.onPhoneDenied();
            }

            if (!permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                homeListener.onStorageGranted();
            } else {
                homeListener.onStorageDenied();
            }
        }
    }

    /**
     * True if any permission has a non-zero stamp younger than the duration; e.g. stamped at t and
     * checked at t+50 h with 48 h, it is false.
     */
    private boolean isWithinTestDuration(List<String> result) {
        long testDuration = getTestDuration();
        int size = result.size();
        for (int i = 0; i < size; i++) {
            String key = result.get(i);
            long time = getPrefs().getLong(key, 0);
            if (0L != time && testDuration > System.currentTimeMillis() - time) {
                return true;
            }
        }

        return false;
    }

    /**
     * Fetches the "platform_permission" store on each call.
     */
    private SPHandle getPrefs() {
        return SPHandle.getInstance(context, "platform_permission");
    }

    private Boolean isAllowed() {
        return true;
    }

    /**
     * Manual path: closes an open guide dialog first. A grant calls onGranted. A denial of fine
     * location or phone state shows the guide dialog, whose action repeats this method; a denial
     * of coarse location alone still calls onGranted. No denial timestamps are read or written
     * here.
     */
    private void requestPermissions() {
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.dismiss();
        }
        if (requesting) {
            return;
        }
        requesting = true;
        final String encodedPermissions = PlatformPermissionTrackerKt.encodePermissions(REQUIRED_PERMISSIONS);

        AndPermission.with(context)
                .runtime()
                .permission(REQUIRED_PERMISSIONS)
                .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        PlatformPermissionTrackerKt.trackAuthOutAndAgree(encodedPermissions, autoRequest);
                        if (permissionCallback != null) {
                            permissionCallback.onGranted();
                        }

                        requesting = false;
                    }
                }).onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {

                        PlatformPermissionTrackerKt.trackAuthResultByArray(encodedPermissions, REQUIRED_PERMISSIONS, data, autoRequest);

                        List<String> secondary = filterSecondaryPermissions(data);
                        if (secondary.size() > 0) {
                            showGuideDialog(secondary, new Setting.Action() {
                                @Override
                                public void onAction() {
                                    requestPermissions();
                                }
                            });
                        } else if (permissionCallback != null) {
                            permissionCallback.onGranted();
                        }

                        requesting = false;
                    }
                }).rationale(new Rationale() {
            @Override
            public void showRationale(Context context, Object data, RequestExecutor executor) {
                handleRationale(context, (List<String>) data, executor);
            }

            public void handleRationale(Context context, List<String> result, RequestExecutor executor) {

                PlatformPermissionTrackerKt.trackAuthPageWithTest(result, autoRequest);

                // requesting is cleared as soon as the prompt resumes; the following onGranted or
                // onDenied clears it again.
                executor.execute();
                requesting = false;
            }
        }).start();
    }

    private void notifyAllGranted() {
        if (permissionCallback != null) {
            permissionCallback.onGranted();
        }

        if (homeListener != null) {
            homeListener.onPhoneGranted();
            homeListener.onStorageGranted();
            homeListener.onLocationGranted();
        }
    }

    /**
     * Automatic path: a grant notifies every listener, and a denial goes through
     * handleShouldRation. The rationale step is throttled by proceedRationale, unlike
     * requestPermissions.
     */
    private void requestRequiredPermissions() {
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.dismiss();
        }
        if (requesting) {
            return;
        }
        requesting = true;
        final String encodedPermissions = PlatformPermissionTrackerKt.encodePermissions(REQUIRED_PERMISSIONS);

        AndPermission.with(context)
                .runtime()
                .permission(REQUIRED_PERMISSIONS)
                .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        PlatformPermissionTrackerKt.trackAuthOutAndAgree(encodedPermissions, autoRequest);
                        notifyAllGranted();
                        if (refreshCallback != null) {
                            refreshCallback.onLocationDenied();
                            refreshCallback.onPhoneDenied();
                        }
                        requesting = false;
                    }
                }).onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        PlatformPermissionTrackerKt.trackAuthResultByArray(encodedPermissions, REQUIRED_PERMISSIONS, data, autoRequest);

                        handleShouldRation(data, encodedPermissions);
                        requesting = false;
                    }
                }).rationale(new Rationale() {
            public void handleRationale(Context context, List<String> result, RequestExecutor executor) {
                proceedRationale(result, executor, encodedPermissions, autoRequest);
                // Cleared even when proceedRationale did not resume the prompt, so a later request
                // is not blocked.
                requesting = false;
            }

            @Override
            public void showRationale(Context context, Object data, RequestExecutor executor) {
                handleRationale(context, (List<String>) data, executor);
            }
        }).start();
    }

    /**
     * A missing, zero or negative stored value falls back to the 48-hour default.
     */
    private long getTestDuration() {
        long testDuration = getPrefs().getLong(KEY_TEST_DURATION, 0);
        if (testDuration <= 0) {
            return DEFAULT_TEST_DURATION;
        } else {
            return testDuration;
        }
    }

    public void setHomeListener(HomePermissionListener homeListener) {
        this.homeListener = homeListener;
    }

    /**
     * Clearing the start-ignored flag means later checkAndRequest calls do nothing until something
     * sets it true again.
     */
    public void resetAndRequest() {
        autoRequest = false;
        setStartIgnored(false);
        requestPermissions();
    }

    /**
     * While the flag is false nothing happens and no callback fires. While it is true, a missing
     * permission starts the automatic request; if all are held, every listener is told they are
     * granted.
     */
    public void checkAndRequest() {
        boolean ignore = getPrefs().getBoolean(KEY_START_IGNORED, false);
        if (ignore) {
            autoRequest = true;
            if (!AndPermission.hasPermissions(context, REQUIRED_PERMISSIONS)) {
                requestRequiredPermissions();
                return;
            } else {
                notifyAllGranted();
                return;
            }
        }
    }
}
