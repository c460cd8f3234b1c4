/*
 * Binds the activity's annotated view fields from a root view and clears them again on unbind;
 * ButterKnife.bind in the activity's init builds this class and returns it as the unbinder. The
 * one-argument constructor uses the window's decor view. Each lookup fails at once if a view is
 * missing or has the wrong type. The camera preview is not bound here, because the activity looks
 * it up itself.
 */
package com.cytavel.userbundle.business.certificatephone;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hello.pet.R;
import com.cytavel.userbundle.business.certificatephone.view.UserCameraTipView;

public class UserBackCameraActivity_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind, which also acts as the guard against a second unbind.
   */
  private UserBackCameraActivity target;

  public UserBackCameraActivity_ViewBinding(UserBackCameraActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserBackCameraActivity_ViewBinding(UserBackCameraActivity target, View source) {
    this.target = target;

    // The quoted field name is used in the failure message if the view cannot be found or cast.
    target.mCropImageView = Utils.findRequiredViewAsType(source, R.id.crop_image_view, "field 'mCropImageView'", ImageView.class);
    target.mIvCameraCrop = Utils.findRequiredViewAsType(source, R.id.iv_camera_crop, "field 'mIvCameraCrop'", ImageView.class);
    target.mTvCameraTitle = Utils.findRequiredViewAsType(source, R.id.view_camera_crop_title, "field 'mTvCameraTitle'", TextView.class);
    // These fields are declared as plain View, so no type cast is needed.
    target.mLlCameraOption = Utils.findRequiredView(source, R.id.ll_camera_option, "field 'mLlCameraOption'");
    target.mLlCameraResult = Utils.findRequiredView(source, R.id.ll_camera_result, "field 'mLlCameraResult'");
    target.mViewCameraCropLeft = Utils.findRequiredView(source, R.id.view_camera_crop_left, "field 'mViewCameraCropLeft'");
    target.mCameraTipView = Utils.findRequiredViewAsType(source, R.id.user_camera_tip, "field 'mCameraTipView'", UserCameraTipView.class);
  }

  @Override
  public void unbind() {
    UserBackCameraActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fields are null, which the activity's UI-thread runnable checks before using
    // them.
    target.mCropImageView = null;
    target.mIvCameraCrop = null;
    target.mTvCameraTitle = null;
    target.mLlCameraOption = null;
    target.mLlCameraResult = null;
    target.mViewCameraCropLeft = null;
    target.mCameraTipView = null;
  }
}
