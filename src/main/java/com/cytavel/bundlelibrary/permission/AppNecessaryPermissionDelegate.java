/*
 * Requests four runtime permissions (fine and coarse location, phone state, external storage) in
 * one AndPermission request and spreads the grant or deny outcome over up to three listeners.
 * requestPermissionLazy is the entry point: it reports everything allowed at once when all four
 * are held, otherwise it starts the request. The rationale step uses per-permission prompt times
 * in the "platform_permission" SPHandle store. It either resumes the system prompt or, inside the
 * throttle window, treats the request as denied. A denial of fine location, phone state or storage
 * may open a settings guide dialog, and coming back from settings restarts the whole request.
 */
package com.cytavel.bundlelibrary.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.publicbundle.utils.EmptyUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.Setting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AppNecessaryPermissionDelegate {
    /**
     * 48 h in milliseconds: 48 × 60 × 60 × 1000 = 172,800,000. It is the throttle window used
     * whenever no positive override is stored under SP_PERMISSION_TEST_DURATION.
     */
    public static final long TIME_DURATION_FOR_NEXT_REQUEST = 48 * 60 * 60 * 1000L;
    /**
     * Store key for when the settings guide dialog was last shown. Per-permission prompt times are
     * stored under the permission names themselves.
     */
    public static final String SP_GUIDE_DIALOG = "platform_permission_guide_dialog";
    /**
     * Store key for a window override in milliseconds; zero, negative or absent falls back to
     * TIME_DURATION_FOR_NEXT_REQUEST.
     */
    public static final String SP_PERMISSION_TEST_DURATION = "app_permission_test_duration";
    public static final String CONFIG_IGNORE_PERMISSION_WHEN_START = "platform_new_permission_percent";
    /**
     * Built from checkPermission on first access and then shared by every instance.
     */
    private static List<String> checkPermissionList = null;
    /**
     * Subset whose denial can open the settings guide dialog. Coarse location is not in it, so
     * denying only coarse location never shows the dialog.
     */
    private String[] necessaryPermission = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private Context context;


    /**
     * The full set requested at once. rationaleGentle also rechecks it to build its denied list,
     * so that list can include coarse location.
     */
    private static String[] checkPermission = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private PermissionCallback permissionCallback;
    private RefreshDataPermissionCallback refreshDataPermissionCallback;
    private AlertDialog appSettingsDialog;
    /**
     * Set when a request starts and cleared by each result callback, so a second call meanwhile
     * returns without requesting.
     */
    private boolean inRequestPermission;
    private HomePermissionListener homePermissionListener;

    /**
     * Set by requestPermissionLazy and never reset here; every tracker call receives it.
     */
    private boolean ignoredWhenStart;

    public AppNecessaryPermissionDelegate(Context context, PermissionCallback permissionCallback) {
        this.context = context;
        this.permissionCallback = permissionCallback;
    }

    public AppNecessaryPermissionDelegate(Context context, PermissionCallback permissionCallback, RefreshDataPermissionCallback refreshDataPermissionCallback) {
        this(context, permissionCallback);
        this.refreshDataPermissionCallback = refreshDataPermissionCallback;
    }

    /**
     * Arrays.asList gives a fixed-size view over the static array, so callers that try add or
     * remove get UnsupportedOperationException.
     */
    public static List<String> getCheckPermissionList() {
        if (checkPermissionList == null) {
            checkPermissionList = Arrays.asList(checkPermission);
        }
        return checkPermissionList;
    }

    // deprecated, no longer performs any check
    @Deprecated
    public void checkNecessaryPermission() {
    }

    /**
     * With every permission already held, no prompt is shown and the allowed callbacks fire
     * synchronously.
     */
    public void requestPermissionLazy() {
        ignoredWhenStart = true;
        if (!AndPermission.hasPermissions(context, checkPermission)) {
            requestPermissionGentle();
        }else{
            onAllPermissionAllowed();
        }
    }


    /**
     * Reports full approval to permissionCallback and the three "allowed" hooks of
     * homePermissionListener. refreshDataPermissionCallback is not notified here; the grant action
     * does that separately.
     */
    private void onAllPermissionAllowed(){
        if(permissionCallback != null){
            permissionCallback.onAllPermissionAllowed2();
        }
        if (homePermissionListener != null) {
            homePermissionListener.onPhoneStateAllowed();
            homePermissionListener.onStorageAllowed();
            homePermissionListener.onLocationAllowed();
        }
    }

    /**
     * A guide dialog still on screen is closed before the guard check, even when the call then
     * returns early.
     */
    private void requestPermissionGentle() {
        if (appSettingsDialog != null && appSettingsDialog.isShowing()) {
            appSettingsDialog.dismiss();
        }
        if (inRequestPermission) {
            return;
        }
        inRequestPermission = true;
        // Encoded once and captured by all three callbacks, so their tracking events share one id.
        final String encodedPermissions = PlatformPermissionTrackerKt.encodePermissions(checkPermission);
        Action<List<String>> permissionAction = new Action<List<String>>() {
            @Override
            public void onAction(List<String> strings) {
                PlatformPermissionTrackerKt.trackAuthOutAndAgree(encodedPermissions, ignoredWhenStart);
                onAllPermissionAllowed();
                if (refreshDataPermissionCallback != null) {
                    refreshDataPermissionCallback.onLocationAllowed();
                    refreshDataPermissionCallback.onPhoneStateAllowed();
                }
                inRequestPermission = false;
            }
        };

        Action<List<String>> denyAction = new Action<List<String>>() {
            @Override
            public void onAction(List<String> strings) {
                // strings holds the permissions AndPermission reports as denied.
                PlatformPermissionTrackerKt.trackAuthResultByArray(encodedPermissions, checkPermission, strings, ignoredWhenStart);
                deniedGentle(strings, encodedPermissions);
                inRequestPermission = false;
            }
        };

        Rationale rationale = new Rationale() {
            @Override
            public void showRationale(Context context, Object permissions, RequestExecutor executor) {
                // ignoredWhenStart is read now and passed as isLazy for the prompt-page tracking
                // event.
                rationaleGentle((List<String>) permissions, executor,encodedPermissions, ignoredWhenStart);
                // The flag is cleared when the rationale runs, not when the grant or deny result
                // arrives. A new request can therefore begin while the one resumed by executor.execute()
                // is still in progress.
                inRequestPermission = false;
            }
        };

        AndPermission.with(context).runtime().permission(checkPermission).onGranted(permissionAction).onDenied(denyAction).rationale(rationale).start();
    }

    /**
     * 检查用户{@link Rationale}是否属于过度弹窗
     **/
    private void rationaleGentle(List<String> strings, RequestExecutor executor, String traceId, Boolean isLazy) {
        // If any permission in the rationale list was prompted within the window, the system
        // prompt is skipped and the request ends here as a denial. The executor is never resumed.
        if (isNotAllowed(strings)) { // 阈值时间内检测过则不再弹窗 交给拒绝分支进行处理
            List<String> denied = new ArrayList<>();
            // The denied list comes from a live check of all four permissions, not from strings,
            // so permissions already granted drop out.
            for (String permission : checkPermission) {
                if (!AndPermission.hasPermissions(context, permission)) {
                    denied.add(permission);
                }
            }
            deniedGentle(denied, traceId);
        } else {
            // 记录当前权限弹窗的时间 每次权限请求时触发
            for (int i = 0, size = strings.size(); i < size; i++) {
                // Timestamps are written before the prompt resumes, so a further rationale for
                // these permissions inside the window takes the denial branch.
                getSp().putLong2(strings.get(i), System.currentTimeMillis());
            }
            PlatformPermissionTrackerKt.trackAuthPageWithTest(strings, isLazy);
            // Resumes the system prompt; its result arrives in permissionAction or denyAction.
            executor.execute();
        }
    }

    /**
     * 用户拒绝授权时为用户做的一些事情 eg 弹窗指导用户进行授权
     **/
    private void deniedGentle(List<String> strings, String traceId) {
        // Listener notification comes first, then the refresh-data callback, then the possible
        // guide dialog.
        checkDeniedPermission(strings);
        checkDeniedRefreshDataPermission(strings);
        checkNecessary(strings, traceId);
    }

    private void checkDeniedPermission(List<String> strings) {
        // An empty denied list counts as full approval. This happens, for example, when
        // rationaleGentle finds every permission already held.
        if (EmptyUtils.isEmpty(strings)) {
            onAllPermissionAllowed();
        } else if (homePermissionListener != null) {

            // Only these three permissions map to listener hooks; coarse location is never
            // reported here.
            if (!strings.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                homePermissionListener.onLocationAllowed();
            } else {
                homePermissionListener.onLocationDenied();
            }

            if (!strings.contains(Manifest.permission.READ_PHONE_STATE)) {
                homePermissionListener.onPhoneStateAllowed();
            } else {
                homePermissionListener.onPhoneStateDenied();
            }

            if (!strings.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                homePermissionListener.onStorageAllowed();
            } else {
                homePermissionListener.onStorageDenied();
            }
        }
    }

    private void checkDeniedRefreshDataPermission(List<String> strings) {
        // Only "allowed" events exist on this callback. An empty list sends nothing here, unlike
        // checkDeniedPermission.
        if (!EmptyUtils.isEmpty(strings) && refreshDataPermissionCallback != null) {
            if (!strings.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                refreshDataPermissionCallback.onLocationAllowed();
            }
            if (!strings.contains(Manifest.permission.READ_PHONE_STATE)) {
                refreshDataPermissionCallback.onPhoneStateAllowed();
            }
        }
    }

    private void checkNecessary(List<String> strings, final String traceId) {
        // Example: denied [COARSE_LOCATION] gives an empty list and no dialog; denied
        // [READ_PHONE_STATE, COARSE_LOCATION] gives [READ_PHONE_STATE] and a dialog.
        final List<String> necessaryStrings = getDeniedNecessaryPermission(strings);
        if (necessaryStrings.size() > 0) {
            showPermissionSettingDialog(necessaryStrings, new Setting.Action() {
                @Override
                public void onAction() {
                    // Runs after returning from app settings and re-requests all four permissions.
                    requestPermissionGentle();
                }
            });
        }
    }

    /*
     * 检查请求的权限是否在时间阈值内已弹过窗
     **/
    private boolean isNotAllowed(List<String> needRequestPermission) {
        // True as soon as one permission was prompted inside the window. A stored 0 means never
        // prompted and is skipped.
        long durationTime = getPermissionDuration();
        boolean isDurationValid = false;
        for (int i = 0, size = needRequestPermission.size(); i < size; i++) {
            // 若记录过某个权限的弹窗时间 则在阈值时间内不再弹窗
            long lastTime = getSp().getLong(needRequestPermission.get(i), 0);
            if (0 != lastTime) {
                // Example: a prompt 10 h ago gives an elapsed time of 36,000,000 ms, which is
                // below 172,800,000, so the result is true.
                if (durationTime > System.currentTimeMillis() - lastTime) {
                    isDurationValid = true;
                    break;
                }
            }
        }
        return isDurationValid;
    }

    private List<String> getDeniedNecessaryPermission(List<String> deniedPermissions) {
        // Null or empty input returns the immutable Collections.emptyList().
        if(deniedPermissions == null || deniedPermissions.size() == 0){
            return Collections.emptyList();
        }
        final List<String> necessaryStrings = new ArrayList<>();

        for (String permission : necessaryPermission) {
            if (deniedPermissions.contains(permission)) {
                necessaryStrings.add(permission);
            }
        }
        return necessaryStrings;
    }

    private void showPermissionSettingDialog(final List<String> permissions, Setting.Action performAction) {
        // A finishing or destroyed Activity gets no dialog; a non-Activity context skips this
        // check.
        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) {
                return;
            }
        }
        // 若持续未弹窗的时间未超过阈值 则不进行弹窗
        long lastGuideTime = getSp().getLong(SP_GUIDE_DIALOG, 0);
        // One shared guide timestamp throttles the dialog for every permission combination, not
        // per permission.
        if (0 != lastGuideTime) {
            if (getPermissionDuration() > System.currentTimeMillis() - lastGuideTime) {
                return;
            }
        }

        // The trace id covers only the necessary permissions shown, not the whole request.
        final String traceId = PlatformPermissionTrackerKt.encodePermissionList(permissions);
        PlatformPermissionTrackerKt.trackAuthGuideShown(traceId, ignoredWhenStart);

        appSettingsDialog = new AppSettingsDialog.Builder(context)
                .setRationale(PermissionRationaleUtil.buildRationaleMessage(context, permissions))
                .setTitle(R.string.app_setting_permission_title_1)
                .setPositiveButton(R.string.app_setting_permission_ok_1)
                .setNegativeButton(R.string.app_setting_permission_cancel_1)
                .build().showDialog(new DialogInterface.OnClickListener() {
                                    private final DoubleTapCheck confirmTapCheck = new DoubleTapCheck();

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // When checkNotDoubleTap returns false the tap is ignored;
                                        // each button has its own checker.
                                        if (!confirmTapCheck.checkNotDoubleTap()) return;

                                        PlatformPermissionTrackerKt.trackAuthGuideAgree(traceId, ignoredWhenStart);

                                        dialog.dismiss();
                                        // Opens the app's system settings page; performAction runs
                                        // when the user comes back.
                                        AndPermission.with(context).runtime().setting().onComeback(performAction).start();
                                    }
                                },
                        new DialogInterface.OnClickListener() {
                            private final DoubleTapCheck cancelTapCheck = new DoubleTapCheck();

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (!cancelTapCheck.checkNotDoubleTap()) return;

                                PlatformPermissionTrackerKt.trackAuthGuideReject(traceId, ignoredWhenStart);

                                dialog.dismiss();
                                // Only the cancel button reports to permissionCallback.
                                if(permissionCallback != null){
                                    permissionCallback.onSettingsCancelled();
                                }
                            }
                        });
        // Android runs this for both buttons' dismiss() and any other close, so every exit from
        // the dialog is tracked.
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
     * Example: a stored 3,600,000 gives a 1 h window; a stored 0 gives 172,800,000.
     */
    private long getPermissionDuration() {
        long durationTime = getSp().getLong(SP_PERMISSION_TEST_DURATION, 0);
        if (durationTime <= 0) {
            durationTime = TIME_DURATION_FOR_NEXT_REQUEST;
        }
        return durationTime;
    }

    /**
     * The handle is fetched on each call under the store name shared with V2.
     */
    private SPHandle getSp() {
        return SPHandle.getInstance(context, "platform_permission");
    }

    public void setHomePermissionListener(HomePermissionListener homePermissionListener) {
        this.homePermissionListener = homePermissionListener;
    }

    public interface RefreshDataPermissionCallback {
        void onLocationAllowed();

        void onPhoneStateAllowed();
    }

    public interface PermissionCallback {
        void onAllPermissionAllowed2();
        void onSettingsCancelled();
    }

    /**
     * Every hook defaults to a no-op, so subclasses override only the events they need.
     */
    public static abstract class HomePermissionListener {
        public void onLocationAllowed() {

        }

        public void onLocationDenied() {

        }

        public void onPhoneStateAllowed() {

        }

        public void onPhoneStateDenied() {

        }

        public void onStorageAllowed() {

        }

        public void onStorageDenied() {

        }
    }
}
