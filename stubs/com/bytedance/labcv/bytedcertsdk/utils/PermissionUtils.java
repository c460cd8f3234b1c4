// Stand-in for the Bytedance face-check SDK's camera permission helper: a granted camera goes on
// at once; otherwise the host's permission requester (BytedFaceLiveManager) asks, or the platform
// dialog does and its answer comes back through onRequestPermissionsResult.
package com.bytedance.labcv.bytedcertsdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bytedance.labcv.bytedcertsdk.callback.PermissionCallback;
import com.bytedance.labcv.bytedcertsdk.callback.SDKCallBack;
import com.bytedance.labcv.bytedcertsdk.manager.BytedFaceLiveManager;

public final class PermissionUtils {
    public static final int REQUEST_CAMERA = 1001;
    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    private static PermissionCallback pending;

    private PermissionUtils() {
    }

    /** Whether every permission is granted; null means the camera. */
    public static boolean checkHasPermission(Activity activity, String[] permissions) {
        for (String permission : permissions == null ? CAMERA : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void checkPermissionAndStartFaceLive(Activity activity, final PermissionCallback callback) {
        checkPermissionAndStart(activity, CAMERA, callback);
    }

    public static void checkPermissionAndStart(Activity activity, String[] permissions, final PermissionCallback callback) {
        if (checkHasPermission(activity, permissions)) {
            callback.allow();
            return;
        }
        SDKCallBack.RequestPermissionsCallback host = BytedFaceLiveManager.getInstance().getRequestPermissionsCallback();
        if (host != null) {
            host.requestPermissions(activity, permissions, new SDKCallBack.RequestPermissionsResultCallback() {
                @Override
                public void allow() {
                    callback.allow();
                }

                @Override
                public void deny() {
                    callback.deny();
                }
            });
            return;
        }
        pending = callback;
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CAMERA);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CAMERA || pending == null) {
            return;
        }
        PermissionCallback callback = pending;
        pending = null;
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
        }
        if (granted) {
            callback.allow();
        } else {
            callback.deny();
        }
    }
}
