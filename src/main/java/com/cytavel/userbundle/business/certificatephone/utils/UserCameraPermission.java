package com.cytavel.userbundle.business.certificatephone.utils;

import android.app.Activity;
import android.widget.Toast;

import com.cytavel.userbundle.business.certificatephone.listener.UserCameraPermissionListener;
import com.hello.pet.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.List;

/**
 * Camera permission for taking ID card photos. {@link #request()} tells the listener to offer the
 * camera / gallery choice once the camera may be used; {@link #checkAndRequest()} only asks for the
 * permission when it is missing (the in-app camera screen, which has no listener).
 */
public class UserCameraPermission {

    private final Activity activity;
    private final UserCameraPermissionListener listener;

    public UserCameraPermission(Activity activity, UserCameraPermissionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void request() {
        if (AndPermission.hasPermissions(activity, Permission.CAMERA)) {
            granted();
            return;
        }
        ask();
    }

    public void checkAndRequest() {
        if (!AndPermission.hasPermissions(activity, Permission.CAMERA)) {
            ask();
        }
    }

    private void ask() {
        AndPermission.with(activity)
                .runtime()
                .permission(Permission.CAMERA)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        granted();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (!activity.isFinishing()) {
                            Toast.makeText(activity, R.string.user_camera_permission_denied, Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .start();
    }

    private void granted() {
        if (listener != null && !activity.isFinishing()) {
            listener.showCameraChoice();
        }
    }
}
