// Stand-in for the Ariver app layer (not served): asks the user for runtime permissions from an Activity
// through a headless fragment of its own, which hands the answer to the callback and leaves.
package com.alibaba.ariver.app.api;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;

import com.alibaba.ariver.app.api.permission.IPermissionRequestCallback;

@SuppressWarnings("deprecation")
public class PermissionUtil {
    private static final String TAG = "ariver:permission";
    private static int nextRequestCode = 1;

    public static synchronized void requestPermissions(Activity activity, String[] permissions,
                                                       IPermissionRequestCallback callback) {
        RequestFragment fragment = new RequestFragment();
        fragment.requestCode = nextRequestCode++ & 0xff;
        fragment.permissions = permissions;
        fragment.callback = callback;
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction().add(fragment, TAG + fragment.requestCode).commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        int requestCode;
        String[] permissions;
        IPermissionRequestCallback callback;

        @Override
        public void onStart() {
            super.onStart();
            if (permissions != null) {
                requestPermissions(permissions, requestCode);
                permissions = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] asked, int[] grantResults) {
            if (code != requestCode || callback == null) {
                return;
            }
            IPermissionRequestCallback answer = callback;
            callback = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            answer.onRequestPermissionResult(code, asked, grantResults);
        }
    }
}
