/*
 * Shows an image captcha with a VerificationCodeEditText for the answer. The image arrives as a
 * base64 PNG string; tapping it requests a refresh, the close button requests closing, and a
 * completed code goes as a String to the nested OnCaptchaImageListener. active and inActive show
 * or hide the soft keyboard on the input, and onCaptchaClear empties it.
 */
package com.cytavel.userbundle.business.login.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.hello.pet.R;
import com.cytavel.ui.util.HMUIKeyboardHelper;

/**
 * 图形验证码视图
 */

public class ImageCaptchaView extends LinearLayout implements
        VerificationAction.OnVerificationCodeChangedListener {

    @BindView(R.id.captcha_img)
    ImageView captchaImgView;
    @BindView(R.id.verification_code_edit_text)
    VerificationCodeEditText captchaInputGroup;

    /**
     * Any of the three events is dropped while this is null.
     */
    private OnCaptchaImageListener imageListener;

    public ImageCaptchaView(Context context) {
        this(context, null);
    }

    public ImageCaptchaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageCaptchaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.user_view_captcha, this);
        ButterKnife.bind(this);
        // Registers only after ButterKnife.bind has filled captchaInputGroup.
        captchaInputGroup.setOnVerificationCodeChangedListener(this);
    }

    public void active() {
        HMUIKeyboardHelper.showKeyboard(captchaInputGroup,true);
    }

    public void inActive() {
        HMUIKeyboardHelper.hideKeyboard(captchaInputGroup);
    }

    public void onCaptchaClear() {
        captchaInputGroup.setText("");
    }

    @OnClick(R.id.captcha_close)
    public void onCaptchaClose() {
        if (imageListener != null) {
            imageListener.onCaptchaClose();
        }

    }

    public void onCaptchaImage(String image) {

        // Same decoding as the login view: null or empty input keeps the old image, the data-URI
        // prefix is removed, and decode or load errors are printed rather than thrown.
        if (TextUtils.isEmpty(image)) return;
        try {
            final byte[] bytes = Base64.decode(image.replace("data:image/png;base64,", ""),
                    Base64.DEFAULT);
            Glide.with(getContext()).load(bytes)
                    .into(captchaImgView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.captcha_img)
    public void onCaptchaRefresh() {
        if (imageListener != null) {
            imageListener.onCaptchaRefresh();
        }
    }

    @Override
    public void onInputCompleted(CharSequence s) {
        // VerificationCodeEditText decides when input counts as complete; this only converts the
        // text to a String for the listener.
        if (imageListener != null) {
            imageListener.onInputFinish(s.toString());
        }
    }

    @Override
    public void onVerCodeChanged(CharSequence s, int start, int before, int count) {

    }

    public void setOnCaptchaImageListener(OnCaptchaImageListener listener) {
        imageListener = listener;
    }

    public interface OnCaptchaImageListener {
        void onCaptchaClose();

        void onCaptchaRefresh();

        void onInputFinish(String captcha);
    }

}
