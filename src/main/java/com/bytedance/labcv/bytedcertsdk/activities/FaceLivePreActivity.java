/*
 * Shows a blank screen whose only job is to get the camera permission before face liveness
 * detection starts. On a grant it logs a permit event, starts FaceLiveSDKActivity and closes. On a
 * refusal it logs the refusal, closes and reports a camera-permission-denied result to the
 * face-live manager singleton. The request runs once from onCreate and again from onResume only
 * after pendingPermissionCheck has been set to true, which this class never does itself.
 */
package com.bytedance.labcv.bytedcertsdk.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.labcv.bytedcertsdk.callback.PermissionCallback;
import com.bytedance.labcv.bytedcertsdk.constants.ErrorCodes;
import com.bytedance.labcv.bytedcertsdk.manager.BytedFaceLiveManager;
import com.bytedance.labcv.bytedcertsdk.net.BDResponse;
import com.bytedance.labcv.bytedcertsdk.utils.EventLogUtils;
import com.bytedance.labcv.bytedcertsdk.utils.PermissionUtils;
import com.bytedance.labcv.bytedcertsdk.utils.UiUtils;

import java.util.HashMap;

public class FaceLivePreActivity extends AppCompatActivity {
  /**
   * Public so other code can arm it; the next onResume clears it and asks for the permission
   * again.
   */
  public boolean pendingPermissionCheck = false;
  /**
   * Set to true just before closing, once the liveness screen has been started.
   */
  boolean launchedLive = false;
  boolean alreadyHasPermission;

  private void requestCameraPermission() {
    PermissionUtils.checkPermissionAndStartFaceLive(this, new PermissionCallback() {
      @Override
      public final void allow() {
        FaceLivePreActivity activity = FaceLivePreActivity.this;
        HashMap<String, String> map = new HashMap();
        map.put("camera_permit", "1");
        map.put("detection_type", "motion");
        EventLogUtils.onEvent("face_detection_camera_permit", map);
        Intent intent = new Intent(activity, FaceLiveSDKActivity.class);
        // Tells the next screen whether the permission was already held when this screen opened,
        // from the check made in onCreate.
        intent.putExtra("already_has_permission", activity.alreadyHasPermission);
        activity.startActivity(intent);
        activity.launchedLive = true;
        activity.finish();
      }

      @Override
      public final void deny() {
        FaceLivePreActivity activity = FaceLivePreActivity.this;
        // The screen closes first; then the refusal is logged and the manager receives
        // CAMERA_PERMISSION_DENIED, which ends the flow.
        activity.finish();
        HashMap<String, String> map = new HashMap();
        map.put("camera_permit", "0");
        map.put("detection_type", "motion");
        EventLogUtils.onEvent("face_detection_camera_permit", map);
        BDResponse ret = new BDResponse(ErrorCodes.Codes.CAMERA_PERMISSION_DENIED);
        BytedFaceLiveManager.getInstance().onFaceLiveFinish(ret);
      }
    });
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    // An empty LinearLayout is the only content, so the screen stays blank while the permission
    // dialog runs.
    setContentView(new LinearLayout(this));

    // Read before any request is made, so it records the state on arrival and not the result of
    // this screen's request.
    alreadyHasPermission = PermissionUtils.checkHasPermission(this, null);

    UiUtils.changeStatusBarColor("", this);

    requestCameraPermission();
  }

  @Override
  protected void onResume() {
    super.onResume();

    if (pendingPermissionCheck) {
      // Cleared before asking, so a later resume does not start a second request.
      pendingPermissionCheck = false;

      requestCameraPermission();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Hands the system's answer to PermissionUtils together with this activity.
    PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
  }
}
