/*
 * Wires ImageCaptchaLoginView to its layout. The constructor looks up the input group and captcha
 * image, assigns them to the view's fields, and sets debounced click listeners on the image and
 * close button that call onCaptchaRefresh and onCaptchaClose. unbind reverses all of it.
 */
package com.cytavel.userbundle.business.login.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hello.pet.R;

public class ImageCaptchaLoginView_ViewBinding implements Unbinder {

    private ImageCaptchaLoginView target;

    /**
     * Kept only so unbind can detach the click listeners later.
     */
    private View captchaImgView;
    private View captchaCloseView;

    public ImageCaptchaLoginView_ViewBinding(ImageCaptchaLoginView target) {
        // Uses the view itself as the root to search for its children.
        this(target, target);
    }

    public ImageCaptchaLoginView_ViewBinding(final ImageCaptchaLoginView target, View source) {
        this.target = target;
        // Required lookups throw if the id is absent or the view has the wrong type, so the layout
        // must contain all three ids.
        target.captchaInputEditTextGroup = Utils.findRequiredViewAsType(source, R.id.captcha_input_edittext_group, "field 'captchaInputEditTextGroup'", InputEditTextGroup.class);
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
        ImageCaptchaLoginView target = this.target;
        // A second unbind throws instead of silently repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.captchaInputEditTextGroup = null;
        target.captchaImgView = null;

        captchaImgView.setOnClickListener(null);
        captchaImgView = null;
        captchaCloseView.setOnClickListener(null);
        captchaCloseView = null;
    }
}
