/*
 * Connects UserPhoneVerifyActivity's fields and click methods to views found in a source view. The
 * one-argument constructor uses the window's decor view as that source. Required lookups fail at
 * once if a view is missing or has the wrong type. The click listeners extend
 * DebouncingOnClickListener, so closely spaced clicks are collapsed. unbind reverses all of this,
 * and a second call throws IllegalStateException.
 */
package com.cytavel.userbundle.business.userinfoverify.phoneverify;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hello.pet.R;
import com.cytavel.userbundle.business.login.view.InputEditTextGroup;

public class UserPhoneVerifyActivity_ViewBinding implements Unbinder {
    private UserPhoneVerifyActivity target;

    /**
     * Views that were given click listeners, kept so that unbind can detach them.
     */
    private View captchaBackView;
    private View resendView;
    private View voiceView;

    public UserPhoneVerifyActivity_ViewBinding(UserPhoneVerifyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UserPhoneVerifyActivity_ViewBinding(final UserPhoneVerifyActivity target, View source) {
        this.target = target;

        View view;
        target.telTv = Utils.findRequiredViewAsType(source, R.id.tel_tv, "field 'telTv'", TextView.class);
        target.captchaInputEditTextGroup = Utils.findRequiredViewAsType(source, R.id.captcha_input_edittext_group, "field 'captchaInputEditTextGroup'", InputEditTextGroup.class);
        // resend_tv is both a field and a click target, so it is found once as a plain View and
        // then cast for the field.
        view = Utils.findRequiredView(source, R.id.resend_tv, "field 'resendTv' and method 'onResendVerificationCode'");
        target.resendTv = Utils.castView(view, R.id.resend_tv, "field 'resendTv'", TextView.class);
        resendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onResendVerificationCode();
            }
        });
        // The back icon and the voice link have only click methods, so no field on the target is
        // set for them.
        view = Utils.findRequiredView(source, R.id.captcha_back_iv, "method 'onCaptchaBack'");
        captchaBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCaptchaBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.voice_tv, "method 'onSendVoiceCode'");
        voiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSendVoiceCode();
            }
        });
    }

    @Override
    public void unbind() {
        UserPhoneVerifyActivity target = this.target;
        // A null target means unbind has already run, so the field doubles as the bound flag.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.telTv = null;
        target.captchaInputEditTextGroup = null;
        target.resendTv = null;

        // Removing the listeners means these views no longer hold the activity through each
        // listener's captured target.
        resendView.setOnClickListener(null);
        resendView = null;
        captchaBackView.setOnClickListener(null);
        captchaBackView = null;
        voiceView.setOnClickListener(null);
        voiceView = null;
    }
}
