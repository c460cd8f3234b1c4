/*
 * Binds ImageCaptchaView to its layout. It fills captchaInputGroup and captchaImgView from the
 * view tree and attaches debounced click listeners: onCaptchaRefresh on the image and
 * onCaptchaClose on the close button. unbind nulls the fields and detaches both listeners.
 */
package com.cytavel.userbundle.business.login.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hello.pet.R;

public class ImageCaptchaView_ViewBinding implements Unbinder {

  private ImageCaptchaView target;

  /**
   * Held so unbind can remove the listeners it set.
   */
  private View captchaImgView;
  private View captchaCloseView;

  public ImageCaptchaView_ViewBinding(ImageCaptchaView target) {
    this(target, target);
  }

  public ImageCaptchaView_ViewBinding(final ImageCaptchaView target, View source) {
    this.target = target;
    // Each lookup is required, so a layout lacking verification_code_edit_text, captcha_img or
    // captcha_close fails here rather than later.
    target.captchaInputGroup = Utils.findRequiredViewAsType(source, R.id.verification_code_edit_text, "field 'captchaInputGroup'", VerificationCodeEditText.class);
    View view = Utils.findRequiredView(source, R.id.captcha_img, "field 'captchaImgView' and method 'onCaptchaRefresh'");
    target.captchaImgView = Utils.castView(view, R.id.captcha_img, "field 'captchaImgView'", ImageView.class);
    captchaImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCaptchaRefresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.captcha_close, "method 'onCaptchaClose'");
    captchaCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCaptchaClose();
      }
    });
  }

  @Override
  public void unbind() {
    ImageCaptchaView target = this.target;
    // target is nulled first, so a repeated unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.captchaInputGroup = null;
    target.captchaImgView = null;

    captchaImgView.setOnClickListener(null);
    captchaImgView = null;
    captchaCloseView.setOnClickListener(null);
    captchaCloseView = null;
  }
}
