/*
 * Presents a one-off image captcha for login. It inflates its layout into itself and shows a
 * base64 PNG image. Close clicks, image clicks (as refresh requests) and completed input go to one
 * OnCaptchaImageListener. active, inactive and onCaptchaClear delegate to the InputEditTextGroup,
 * and with no listener set, events are dropped.
 */
package com.cytavel.userbundle.business.login.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.hello.pet.R;
import com.cytavel.user.service.services.views.presenter.IImageCaptchaLoginViewPresenter;
import com.cytavel.user.service.services.views.presenter.IInputEditTextGroupPresenter;

/**
 * 单次登录的图形验证码
 */

public class ImageCaptchaLoginView extends LinearLayout implements IImageCaptchaLoginViewPresenter,
    IInputEditTextGroupPresenter.OnInputFinishedListener {

    @BindView(R.id.captcha_img)
    ImageView captchaImgView;

    @BindView(R.id.captcha_input_edittext_group)
    InputEditTextGroup captchaInputEditTextGroup;

    /**
     * A single listener: setting a new one replaces the old, and null turns forwarding off.
     */
    private IImageCaptchaLoginViewPresenter.OnCaptchaImageListener imageListener;

    public ImageCaptchaLoginView(Context context) {
        this(context, null);
    }

    public ImageCaptchaLoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageCaptchaLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating must come before ButterKnife.bind, which looks up captcha_img, the input group
        // and captcha_close inside this view. Registering the input listener then needs the bound
        // group.
        LayoutInflater.from(getContext()).inflate(R.layout.user_view_captcha_login, this);
        ButterKnife.bind(this);
        captchaInputEditTextGroup.setOnInputFinishedListener(this);
    }

    @Override
    public void active() {
        captchaInputEditTextGroup.active();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void inactive() {
        captchaInputEditTextGroup.inactive();
    }

    @Override
    public void onCaptchaClear() {
        captchaInputEditTextGroup.clearInputString();
    }

    @OnClick(R.id.captcha_close)
    public void onCaptchaClose() {
        if (imageListener != null) {
            imageListener.onCaptchaClose();
        }

    }

    @Override
    public void onCaptchaImage(String image) {
        // Null or empty image strings are ignored, leaving the previous image in place.
        if (TextUtils.isEmpty(image)) return;
        try {
            // Strips the data-URI prefix if present and decodes the rest. Bad base64 throws
            // IllegalArgumentException, which is caught and printed, so the image stays unchanged.
            final byte[] bytes = Base64.decode(image.replace("data:image/png;base64,", ""),
                Base64.DEFAULT);
            Glide.with(getContext()).load(bytes).into(captchaImgView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The click wiring comes from ImageCaptchaLoginView_ViewBinding, which uses a debouncing
     * listener.
     */
    @OnClick(R.id.captcha_img)
    public void onCaptchaRefresh() {
        if (imageListener != null) {
            imageListener.onCaptchaRefresh();
        }
    }

    @Override
    public void onInputFinished(String inputString) {
        if (imageListener != null) {
            imageListener.onInputFinish(inputString);
        }
    }

    @Override
    public void setOnCaptchaImageListener(IImageCaptchaLoginViewPresenter.OnCaptchaImageListener listener) {
        imageListener = listener;
    }

}
