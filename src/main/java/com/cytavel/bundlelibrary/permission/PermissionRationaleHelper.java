/*
 * Builds a rationale text for denied permissions and shows a dialog that guides the user to the
 * app's system permission settings. The permission list is encoded once into a code, which tags
 * each of the shown, agree, reject and out tracking events. The positive button tracks agreement,
 * then opens the settings page through AndPermission and runs the given action when the user comes
 * back. The negative button notifies the optional listener and tracks rejection.
 */
package com.cytavel.bundlelibrary.permission;

import android.content.Context;
import android.content.DialogInterface;

import com.cytavel.atlas.utils.DoubleTapCheck;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;

import java.util.Arrays;
import java.util.List;

public class PermissionRationaleHelper {

    /**
     * Checks run in this fixed order whatever the list order, and each matched permission adds one
     * line ending in a newline. For example, [CAMERA, READ_EXTERNAL_STORAGE] gives the
     * read-storage line first and the camera line second. Unknown permissions add nothing, and an
     * empty list gives "". The list must not be null.
     */
    public static String buildPermissionMessage(List<String> permissions) {
        StringBuilder builder = new StringBuilder();

        if (permissions.contains("android.permission.READ_EXTERNAL_STORAGE")) {
            builder.append("读取存储权限已关闭，开启后以便您使用存储相关功能");
            builder.append("\n");
        }

        if (permissions.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
            builder.append("写入存储权限已关闭，开启后以便您使用存储相关功能");
            builder.append("\n");
        }

        if (permissions.contains("android.permission.CAMERA")) {
            builder.append("相机权限已关闭，开启后以便您使用拍照功能");
            builder.append("\n");
        }

        if (permissions.contains("android.permission.ACCESS_FINE_LOCATION")) {
            builder.append("位置权限已关闭，开启后以便您准确查找周围车辆、司机能准确接您上车");
            builder.append("\n");
        }

        if (permissions.contains("android.permission.READ_PHONE_STATE")) {
            builder.append("获取手机号码、IMEI、IMSI权限");
            builder.append("\n");
        }
        return builder.toString();
    }

    /**
     * Calling this with no arguments wraps an empty list and returns "".
     */
    public static String buildPermissionMessage(String... permissions) {
        return buildPermissionMessage(Arrays.asList(permissions));
    }

    /**
     * Shortcut that passes no listener and false for the last flag.
     */
    public static void showSettingDialog(Context context, List<String> permissions, Setting.Action action) {
        showSettingDialogWithListener(context, permissions, action, null,false);
    }

    public static void showSettingDialogWithListener(final Context context, final List<String> permissions, final
    Setting.Action action, final OnSettingPermissionListener listener, final boolean withNormalTask) {
        // The same code is captured by all handlers below, so every tracked event for this dialog
        // carries an identical permission key.
        final String code = PlatformPermissionTrackerKt.encodePermissionList(permissions);
        // Tracking "shown" happens before the dialog is built, so it is recorded even if building
        // fails.
        PlatformPermissionTrackerKt.trackAuthGuideShown(code, true);
        new AppSettingsDialog.Builder(context)
                .setRationale(buildPermissionMessage(permissions)).setTitle("请授权以下该权限").setPositiveButton("确定").setNegativeButton("取消").build().showDialog(new DialogInterface
                .OnClickListener() {
            private final DoubleTapCheck positiveTapGuard = new DoubleTapCheck();
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!positiveTapGuard.checkNotDoubleTap()) {
                    return;
                }
                PlatformPermissionTrackerKt.trackAuthGuideAgree(code, true);
                dialog.dismiss();
                // The action is registered as the comeback handler, so it runs when the user
                // returns from the settings page, not when this button is tapped.
                AndPermission.with(context).runtime().setting().onComeback(action).start();
            }
        }, new DialogInterface.OnClickListener() {
            private final DoubleTapCheck negativeTapGuard = new DoubleTapCheck();
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!negativeTapGuard.checkNotDoubleTap()) {
                    return;
                }
                if (listener != null) {
                    // The listener is called when the user declines, before the rejection is
                    // tracked.
                    listener.onReturnFromSettings();
                }
                PlatformPermissionTrackerKt.trackAuthGuideReject(code, true);
                dialog.dismiss();
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Both button handlers dismiss the dialog, so this "out" event follows either the
                // agree event or the reject event.
                PlatformPermissionTrackerKt.trackAuthGuideOut(code, true);
            }
        });
    }
}
