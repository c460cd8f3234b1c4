/*
 * Connects VoiceCodeActivity's view fields and click handlers to the views in its layout. The
 * constructor looks each view up by id, assigns it to the activity, and routes resend and
 * code-not-received taps through debouncing listeners. unbind reverses all of this.
 */
package com.cytavel.userbundle.business.login.voicecode;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hello.pet.R;
import com.cytavel.userbundle.business.login.view.InputEditTextGroup;
import com.cytavel.userbundle.widget.LoginHeaderBgTextView;

public class VoiceCodeActivity_ViewBinding implements Unbinder {
    private VoiceCodeActivity activity;
    /**
     * Kept so that unbind can detach the listeners this binding set.
     */
    private View notReceivedView;
    private View resendView;

    public VoiceCodeActivity_ViewBinding(VoiceCodeActivity activity) {
        // Uses the window's decor view as the lookup root, so the content view must already be
        // set.
        this(activity, activity.getWindow().getDecorView());
    }

    public VoiceCodeActivity_ViewBinding(VoiceCodeActivity activity, View source) {
        this.activity = activity;
        // The findRequired lookups throw if a view is missing or has the wrong type, and the
        // message names the field or method involved.
        activity.captchaInputEditTextGroup = Utils.findRequiredViewAsType(source, R.id.captcha_input_edittext_group, "field 'captchaInputEditTextGroup'", InputEditTextGroup.class);
        View view = Utils.findRequiredView(source, R.id.resend_rl, "field 'resendRl' and method 'onResendVerificationCode'");
        activity.resendRl = Utils.castView(view, R.id.resend_rl, "field 'resendRl'", RelativeLayout.class);
        resendView = view;
        // The debouncing listener ignores further taps until the current one has been handled, so
        // a quick double tap sends a single resend.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View arg0) {
                activity.onResendVerificationCode();
            }
        });
        activity.resendTv = Utils.findRequiredViewAsType(source, R.id.resend_tv, "field 'resendTv'", TextView.class);
        activity.countDownTv = Utils.findRequiredViewAsType(source, R.id.count_down_tv, "field 'countDownTv'", TextView.class);
        activity.loginHeaderBgTextView = Utils.findRequiredViewAsType(source, R.id.header_bg_text_view, "field 'loginHeaderBgTextView'", LoginHeaderBgTextView.class);
        view = Utils.findRequiredView(source, R.id.not_verification_tv, "method 'onCodeNotReceived'");
        this.notReceivedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View arg0) {
                activity.onCodeNotReceived();
            }
        });
    }

    @Override
    public void unbind() {
        VoiceCodeActivity activity = this.activity;
        // A second unbind throws. After the first, the activity's view fields are null, which is
        // why the activity checks resendTv before touching the views.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        activity.captchaInputEditTextGroup = null;
        activity.resendRl = null;
        activity.resendTv = null;
        activity.countDownTv = null;
        activity.loginHeaderBgTextView = null;
        resendView.setOnClickListener(null);
        this.resendView = null;
        notReceivedView.setOnClickListener(null);
        this.notReceivedView = null;
    }
}
