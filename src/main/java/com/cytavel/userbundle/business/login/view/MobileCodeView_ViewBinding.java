/*
 * Binds a MobileCodeView to the child views of a root view: each required view is looked up by id,
 * cast, and stored into the target's fields. Text watchers are attached to the three input fields,
 * and debounced click listeners to the code, submit, clear, call-service and voice-code views, so
 * user events call back into the target. The views that carry listeners are also kept in this
 * object, because unbind first nulls the target's fields and then still needs those views to
 * detach the listeners. The constructor must run once before unbind, and unbind may succeed only
 * once.
 */
package com.cytavel.userbundle.business.login.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hello.pet.R;

public class MobileCodeView_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; its nullness is what marks the bindings
     * as cleared.
     */
    private MobileCodeView target;
    /**
     * These view fields duplicate the target's fields on purpose, because unbind clears the
     * target's fields before it detaches the listeners from these views.
     */
    private View viewMobilePhoneEdt;
    /**
     * The watcher instance is kept so the exact same object can be passed to
     * removeTextChangedListener later.
     */
    private TextWatcher viewMobilePhoneEdtTextWatcher;
    private View viewMobileCodeEdt;
    private TextWatcher viewMobileCodeEdtTextWatcher;
    private View viewMobileCodeTv;
    private View viewMobileCodeSubmitTv;
    private View viewIdCardEdt;
    private TextWatcher viewIdCardEdtTextWatcher;
    private View viewMobilePhoneClearIv;
    private View viewIdCardClearIv;
    private View viewMobileCodeClearIv;
    private View viewCallServiceLlt;
    private View viewSendVoiceCode;

    public MobileCodeView_ViewBinding(MobileCodeView mobileCodeView) {
        // The target serves as its own root view, so ids are looked up among its own children.
        this(mobileCodeView, mobileCodeView);
    }

    public MobileCodeView_ViewBinding(final MobileCodeView mobileCodeView, View view) {
        this.target = mobileCodeView;
        // findRequiredView fails when the id is absent, and the description string names the field
        // and method in that failure message.
        View phoneEdt = Utils.findRequiredView(view, R.id.mobile_phone_edt, "field 'mobileEdtView' and method 'onTextChanged'");
        // castView fails when the found view is not an EditText, so a layout mismatch shows up at
        // bind time rather than as a later ClassCastException.
        mobileCodeView.mobileEdtView = (EditText) Utils.castView(phoneEdt, R.id.mobile_phone_edt, "field 'mobileEdtView'", EditText.class);
        this.viewMobilePhoneEdt = phoneEdt;
        // Only afterTextChanged forwards to the target, so the callback sees the text with the
        // edit already applied.
        this.viewMobilePhoneEdtTextWatcher = new TextWatcher() {
            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable editable) {
                // The phone, code and ID-card fields all call the same onTextChanged, so the
                // target re-checks its state whichever input changed.
                mobileCodeView.onTextChanged();
            }
        };
        ((TextView) phoneEdt).addTextChangedListener(this.viewMobilePhoneEdtTextWatcher);
        // No listener is attached here, so this view is not kept for unbinding.
        mobileCodeView.codeLltView = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.mobile_code_rlt, "field 'codeLltView'", RelativeLayout.class);
        View codeEdt = Utils.findRequiredView(view, R.id.mobile_code_edt, "field 'codeEdtView' and method 'onTextChanged'");
        mobileCodeView.codeEdtView = (EditText) Utils.castView(codeEdt, R.id.mobile_code_edt, "field 'codeEdtView'", EditText.class);
        this.viewMobileCodeEdt = codeEdt;
        this.viewMobileCodeEdtTextWatcher = new TextWatcher() {
            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable editable) {
                mobileCodeView.onTextChanged();
            }
        };
        ((TextView) codeEdt).addTextChangedListener(this.viewMobileCodeEdtTextWatcher);
        View codeTv = Utils.findRequiredView(view, R.id.mobile_code_tv, "field 'codeTxtView' and method 'onCodeClick'");
        mobileCodeView.codeTxtView = (TextView) Utils.castView(codeTv, R.id.mobile_code_tv, "field 'codeTxtView'", TextView.class);
        this.viewMobileCodeTv = codeTv;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not
        // request a code twice.
        codeTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                mobileCodeView.onCodeClick();
            }
        });
        View submitTv = Utils.findRequiredView(view, R.id.mobile_code_submit_tv, "field 'submitTxtView' and method 'onMobileCodeSubmit'");
        mobileCodeView.submitTxtView = (TextView) Utils.castView(submitTv, R.id.mobile_code_submit_tv, "field 'submitTxtView'", TextView.class);
        this.viewMobileCodeSubmitTv = submitTv;
        // Submit is debounced for the same reason, so one tap submits once.
        submitTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                mobileCodeView.onMobileCodeSubmit();
            }
        });
        // Plain field lookups with no listeners; unbind only nulls these on the target.
        mobileCodeView.voiceCodeLltView = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.mobile_code_voice_llt, "field 'voiceCodeLltView'", LinearLayout.class);
        mobileCodeView.idCardLlView = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.id_card_rlt, "field 'idCardLlView'", RelativeLayout.class);
        View idCardEdt = Utils.findRequiredView(view, R.id.id_card_edt, "field 'idCardEdtView' and method 'onTextChanged'");
        mobileCodeView.idCardEdtView = (EditText) Utils.castView(idCardEdt, R.id.id_card_edt, "field 'idCardEdtView'", EditText.class);
        this.viewIdCardEdt = idCardEdt;
        this.viewIdCardEdtTextWatcher = new TextWatcher() {
            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable editable) {
                mobileCodeView.onTextChanged();
            }
        };
        ((TextView) idCardEdt).addTextChangedListener(this.viewIdCardEdtTextWatcher);
        View phoneClearIv = Utils.findRequiredView(view, R.id.mobile_phone_clear_iv, "field 'mobilePhoneClearIv' and method 'onMobilePhoneClearClick'");
        mobileCodeView.mobilePhoneClearIv = (ImageView) Utils.castView(phoneClearIv, R.id.mobile_phone_clear_iv, "field 'mobilePhoneClearIv'", ImageView.class);
        this.viewMobilePhoneClearIv = phoneClearIv;
        phoneClearIv.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                mobileCodeView.onMobilePhoneClearClick();
            }
        });
        View idCardClearIv = Utils.findRequiredView(view, R.id.id_card_clear_iv, "field 'idCardClearIv' and method 'onIdCardClearClick'");
        mobileCodeView.idCardClearIv = (ImageView) Utils.castView(idCardClearIv, R.id.id_card_clear_iv, "field 'idCardClearIv'", ImageView.class);
        this.viewIdCardClearIv = idCardClearIv;
        idCardClearIv.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                mobileCodeView.onIdCardClearClick();
            }
        });
        // The handler method has the same name as the field, mobileCodeClearIv, and the call below
        // goes to the method.
        View codeClearIv = Utils.findRequiredView(view, R.id.mobile_code_clear_iv, "field 'mobileCodeClearIv' and method 'mobileCodeClearIv'");
        mobileCodeView.mobileCodeClearIv = (ImageView) Utils.castView(codeClearIv, R.id.mobile_code_clear_iv, "field 'mobileCodeClearIv'", ImageView.class);
        this.viewMobileCodeClearIv = codeClearIv;
        codeClearIv.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                mobileCodeView.mobileCodeClearIv();
            }
        });
        View callService = Utils.findRequiredView(view, R.id.call_service_llt, "field 'callServiceLlt' and method 'onCallServicePhone'");
        mobileCodeView.callServiceLlt = (LinearLayout) Utils.castView(callService, R.id.call_service_llt, "field 'callServiceLlt'", LinearLayout.class);
        this.viewCallServiceLlt = callService;
        callService.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                mobileCodeView.onCallServicePhone();
            }
        });
        // No target field is bound for this view, only its click handler, so only the local
        // reference is kept.
        View sendVoiceCode = Utils.findRequiredView(view, R.id.send_voice_code, "method 'onVoiceCodeClick'");
        this.viewSendVoiceCode = sendVoiceCode;
        sendVoiceCode.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                mobileCodeView.onVoiceCodeClick();
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // The target is read into a local before the field is nulled, so the rest of unbind can
        // still reach it.
        MobileCodeView mobileCodeView = this.target;
        if (mobileCodeView != null) {
            this.target = null;
            // The target's view fields are nulled so it holds no references to the views once
            // unbound.
            mobileCodeView.mobileEdtView = null;
            mobileCodeView.codeLltView = null;
            mobileCodeView.codeEdtView = null;
            mobileCodeView.codeTxtView = null;
            mobileCodeView.submitTxtView = null;
            mobileCodeView.voiceCodeLltView = null;
            mobileCodeView.idCardLlView = null;
            mobileCodeView.idCardEdtView = null;
            mobileCodeView.mobilePhoneClearIv = null;
            mobileCodeView.idCardClearIv = null;
            mobileCodeView.mobileCodeClearIv = null;
            mobileCodeView.callServiceLlt = null;
            ((TextView) this.viewMobilePhoneEdt).removeTextChangedListener(this.viewMobilePhoneEdtTextWatcher);
            // The watcher is removed before the reference is dropped, otherwise the EditText would
            // keep calling into the unbound target.
            this.viewMobilePhoneEdtTextWatcher = null;
            this.viewMobilePhoneEdt = null;
            ((TextView) this.viewMobileCodeEdt).removeTextChangedListener(this.viewMobileCodeEdtTextWatcher);
            this.viewMobileCodeEdtTextWatcher = null;
            this.viewMobileCodeEdt = null;
            // Clearing the click listener drops the anonymous listener, which captures the target.
            this.viewMobileCodeTv.setOnClickListener(null);
            this.viewMobileCodeTv = null;
            this.viewMobileCodeSubmitTv.setOnClickListener(null);
            this.viewMobileCodeSubmitTv = null;
            ((TextView) this.viewIdCardEdt).removeTextChangedListener(this.viewIdCardEdtTextWatcher);
            this.viewIdCardEdtTextWatcher = null;
            this.viewIdCardEdt = null;
            this.viewMobilePhoneClearIv.setOnClickListener(null);
            this.viewMobilePhoneClearIv = null;
            this.viewIdCardClearIv.setOnClickListener(null);
            this.viewIdCardClearIv = null;
            this.viewMobileCodeClearIv.setOnClickListener(null);
            this.viewMobileCodeClearIv = null;
            this.viewCallServiceLlt.setOnClickListener(null);
            this.viewCallServiceLlt = null;
            this.viewSendVoiceCode.setOnClickListener(null);
            this.viewSendVoiceCode = null;
            return;
        }
        // A second unbind, or any unbind after the first, ends here because target is already
        // null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
