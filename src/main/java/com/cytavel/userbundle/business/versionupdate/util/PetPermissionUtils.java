/*
 * Requests storage permission in two stages: a custom explanation popup first, then on confirm the
 * runtime request for the STORAGE group through AndPermission. When it is granted the caller's
 * action receives the granted permission list; when it is permanently denied and the context is a
 * live Activity, a dialog offers to open the app settings. hasStoragePermission answers from the
 * current state and starts this flow only when the permission is missing.
 */
package com.cytavel.userbundle.business.versionupdate.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.permission.AppSettingsDialog;
import com.cytavel.bundlelibrary.permission.PermissionGrantPopHelper;
import com.cytavel.publicbundle.utils.SystemUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.List;

public class PetPermissionUtils {

    public static void requestStoragePermission(Context context, Action<List<String>> action) {

        // Cancelling the popup does nothing, so the caller's action is never invoked on that path.
        PermissionGrantPopHelper.showPermissionPopup(context, "存储权限申请", "申请存储权限，用于存储", new PermissionGrantPopHelper.OnPermissionPopCallback() {
            @Override
            public void onConfirm() {
                requestStoragePermissionInternal(context, action);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private static void markStoragePermissionGranted(Context context, boolean[] stragePermission, List list) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            stragePermission[0] = true;
        }
    }

    /**
     * Checks the storage permission and asks for it when it is missing.
     *
     * @param context context, preferably an Activity
     * @return whether the storage permission is already held
     */
    public static boolean hasStoragePermission(Context context) {
        // A one-element array lets the lambda assign the flag, since captured locals must be
        // effectively final.
        boolean[] stragePermission = new boolean[]{false};
        // When the permission is already held, the method returns true without showing any popup.
        if (AndPermission.hasPermissions(context, Permission.WRITE_EXTERNAL_STORAGE)) {
            stragePermission[0] = true;
        } else {
            requestStoragePermission(context, (list) -> markStoragePermissionGranted(context, stragePermission, list));
        }
        return stragePermission[0];
    }

    private static void requestStoragePermissionInternal(Context context, Action<List<String>> action) {
        // onDenied and onGranted only register callbacks; nothing is requested until start() runs.
        AndPermission.with(context).runtime().permission(Permission.Group.STORAGE).onDenied(new Action() {
            @Override
            public void onAction(Object data) {
                // The settings dialog appears only when the denial is permanent and the context is
                // an Activity that is still alive; otherwise a denial ends silently.
                if (AndPermission.hasAlwaysDeniedPermission(context, Permission.Group.STORAGE)) {
                    if (context instanceof Activity && ActivityUtils.isActivityAlive(context)) {
                        try {
                            new AppSettingsDialog.Builder((Activity) context).setTitle("权限申请").setRationale("允许启用存储权限 同意后可继续使用").setPositiveButton("同意").setNegativeButton("取消").build().showDialog(new DialogInterface.OnClickListener() {
                                // Each listener owns its own DoubleTapCheck; when
                                // checkNotDoubleTap returns false the click returns early.
                                private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

                                public void onClick(DialogInterface dialog, int which) {
                                    if (!doubleTapCheck.checkNotDoubleTap()) {
                                        return;
                                    }
                                    // The positive button opens the app's system settings page
                                    // before closing the dialog.
                                    SystemUtils.openAppSettings(context);
                                    dialog.dismiss();
                                }
                            }, new DialogInterface.OnClickListener() {
                                private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

                                public void onClick(DialogInterface dialog, int which) {
                                    if (!doubleTapCheck.checkNotDoubleTap()) {
                                        return;
                                    }
                                    dialog.dismiss();
                                }
                            });
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }).onGranted(new Action() {
            @Override
            public void onAction(Object data) {
                // AndPermission hands a raw Object, so it is cast to the list type; the caller's
                // action is optional and skipped when null.
                List<String> permissions = (List) data;
                if (action != null) {
                    action.onAction(permissions);
                }
            }
        }).start();
    }


}
