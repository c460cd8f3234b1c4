/*
 * Collects a phone number, a verification code and, in one mode, six id card characters. Rows are
 * shown or hidden by showType, and the code and submit buttons are enabled from the field lengths.
 * Attribute and setter values are kept in fields and pushed to the views by initViewUI, which each
 * setter calls again. Every text change in the three fields runs onTextChanged, which recomputes
 * the clear icons and button states. startCountDown runs a one-second timer on an executor thread,
 * which posts label updates to the main thread until the count passes 60 or stopCountDown runs.
 */
package com.cytavel.userbundle.business.login.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.hello.pet.R;
import com.hello.pet.R2;
import com.cytavel.publicbundle.utils.EmptyUtils;
import com.cytavel.ui.widget.HMUIToast;
import com.cytavel.user.service.UserServiceManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 验证码视图
 */

public class MobileCodeView extends LinearLayout {

    /**
     * In the code modes, submit requires exactly this many code characters.
     */
    private static final int VERCODE_LENGTH = 4;
    /**
     * The phone field must hold exactly this many characters to enable the code and submit buttons
     * and to request a voice code.
     */
    private static final int MOBILE_LENGTH = 11;
    /**
     * In TYPE_MOBILE_ID_CARD_CODE the id card field must hold exactly this many characters before
     * submit is enabled.
     */
    private static final int IDCARD_LENGTH = 6;
    /**
     * Last count that still updates the label; the tick after it stops the countdown.
     */
    private static final int MAX_COUNT_DOWN = 60;

    @BindView(R2.id.mobile_edt_view)
    EditText mobileEdtView;

    @BindView(R2.id.mobile_phone_clear_iv)
    ImageView mobilePhoneClearIv;
    @BindView(R2.id.code_edt_view)
    EditText codeEdtView;

    @BindView(R2.id.mobile_code_clear_iv)
    ImageView mobileCodeClearIv;

    @BindView(R2.id.id_card_edt_view)
    EditText idCardEdtView;
    @BindView(R2.id.id_card_clear_iv)
    ImageView idCardClearIv;

    @BindView(R2.id.code_txt_view)
    TextView codeTxtView;

    @BindView(R2.id.submit_txt_view)
    TextView submitTxtView;

    @BindView(R2.id.code_llt_view)
    RelativeLayout codeLltView;

    @BindView(R2.id.id_card_llt_view)
    RelativeLayout idCardLlView;

    @BindView(R2.id.voice_code_llt_view)
    LinearLayout voiceCodeLltView;

    @BindView(R2.id.call_service_llt)
    LinearLayout callServiceLlt;

    /**
     * Mode values compared with showType, which can also come from the showType XML attribute.
     */
    public static final int TYPE_MOBILE_VOICECODE = 1;//验证码linearlayout+语音验证linearlayout
    public static final int TYPE_MOBILE_CODE = 2;//验证码linearlayout
    public static final int TYPE_MOBILE = 3;
    public static final int TYPE_MOBILE_ID_CARD_CODE = 4;//验证码linearlayout+身份证后6位linearlayout

    private String mobileHint;
    private String codeHint;
    private String codeDetail;
    private String submitDetail;
    private String mobilePhone;
    /**
     * 默认显示验证码和语音验证码
     */
    private int showType = TYPE_MOBILE_VOICECODE;
    private int confirmBtnMarginTop;
    private OnCodeClickListener onCodeClickListener;
    private OnVoiceCodeClickListener onVoiceCodeClickListener;
    private OnMobileCodeSubmitListener onMobileCodeSubmitListener;
    /**
     * Created anew by each startCountDown and shut down and cleared by stopCountDown.
     */
    private ScheduledExecutorService executorService;
    /**
     * Zero means no countdown is running, which onTextChanged requires before enabling the code
     * button; while running it counts up from 1.
     */
    private int countdown;
    /**
     * Lets the executor thread post label changes to the main thread, where the views may be
     * touched.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public MobileCodeView(Context context) {
        super(context);
        init(context, null);
    }

    public MobileCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MobileCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflates into this view so that ButterKnife can bind the view fields and the click and
        // text handlers right after.
        LayoutInflater.from(context).inflate(R.layout.user_view_mobile_code, this);
        ButterKnife.bind(this);

        // With no attrs nothing below runs, initViewUI included, so the rows keep their layout
        // visibility until a setter is called.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs,
                    com.cytavel.hellobikeatlas.R.styleable.MobileCodeView);
            if (array != null) {
                // A missing attribute falls back to the given default.
                showType = array.getInt(R.styleable.MobileCodeView_showType, showType);
                mobileHint = getContext().getString(
                        array.getResourceId(R.styleable.MobileCodeView_mobileHint, R.string.login_label_phone_hint));
                codeHint = getContext().getString(
                        array.getResourceId(R.styleable.MobileCodeView_codeHint, R.string.login_label_yzm_hint));
                codeDetail = getContext().getString(
                        array.getResourceId(R.styleable.MobileCodeView_codeDetail, R.string.login_label_get_yzm));
                submitDetail = getContext().getString(
                        array.getResourceId(R.styleable.MobileCodeView_submitDetail, R.string.login_submit));
                confirmBtnMarginTop =
                        (int) array.getDimension(R.styleable.MobileCodeView_confirmBtnMarginTop, 0);
                // A resource id of 0 means the defaultMobile attribute is absent, so no number is
                // prefilled.
                int defaultMobileResourceId =
                        array.getResourceId(R.styleable.MobileCodeView_defaultMobile, 0);

                if (defaultMobileResourceId != 0){
                    mobilePhone = getContext().getString(defaultMobileResourceId);
                }
                // initViewUI reads only the fields just set, not the array, so the array can be
                // recycled afterwards.
                initViewUI();
                array.recycle();
            }
            
        }
    }

    /**
     * 更新视图UI
     */
    private void initViewUI() {
        // In TYPE_MOBILE_ID_CARD_CODE the code row and the id card row are both shown.
        if (showType == TYPE_MOBILE_VOICECODE) {
            codeLltView.setVisibility(VISIBLE);
            voiceCodeLltView.setVisibility(VISIBLE);
        } else if (showType == TYPE_MOBILE_CODE) {
            codeLltView.setVisibility(VISIBLE);
            voiceCodeLltView.setVisibility(GONE);
        } else if (showType == TYPE_MOBILE) {
            // TYPE_MOBILE hides both code rows; submit then depends only on the phone length.
            codeLltView.setVisibility(GONE);
            voiceCodeLltView.setVisibility(GONE);
        }else if (showType == TYPE_MOBILE_ID_CARD_CODE){
            codeLltView.setVisibility(VISIBLE);
            voiceCodeLltView.setVisibility(GONE);
            // Only this mode touches the id card row; the other modes leave its visibility as it
            // is, and an unknown value changes no row.
            idCardLlView.setVisibility(VISIBLE);
        }
        // Empty strings leave the layout's own hints and labels in place.
        if (!TextUtils.isEmpty(mobileHint)) {
            mobileEdtView.setHint(mobileHint);
        }
        if (!TextUtils.isEmpty(codeHint)) {
            codeEdtView.setHint(codeHint);
        }
        if (!TextUtils.isEmpty(codeDetail)) {
            codeTxtView.setText(codeDetail);
        }
        if (!TextUtils.isEmpty(submitDetail)) {
            submitTxtView.setText(submitDetail);
        }
        // This runs on every initViewUI call, so each setter that calls it writes mobilePhone back
        // into the phone field when it is non-empty.
        if (!TextUtils.isEmpty(mobilePhone)){
            mobileEdtView.setText(mobilePhone);
        }
        // Only the top margin is replaced, and the cast requires the submit button's parent to be
        // a LinearLayout.
        if (confirmBtnMarginTop != 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) submitTxtView.getLayoutParams();
            if (params != null){
                params.setMargins(params.leftMargin,confirmBtnMarginTop,params.rightMargin,params.bottomMargin);
                submitTxtView.setLayoutParams(params);
            }
        }
    }


    /**
     * 关闭软键盘
     */
    public void close() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for both the phone and code fields, then stops any running countdown.
        inputMethodManager.hideSoftInputFromWindow(mobileEdtView.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(codeEdtView.getWindowToken(), 0);
        stopCountDown();
    }

    /**
     * 获取当前显示模式
     */
    public int getShowType() {
        return showType;
    }

    /**
     * 点击重置手机号
     */
    @OnClick(R2.id.mobile_phone_clear_iv)
    public void onMobilePhoneClearClick() {
        if (mobileEdtView != null) {
            mobileEdtView.setText("");
        }
    }

    /**
     * 点击重置验证码
     */
    @OnClick(R2.id.mobile_code_clear_iv)
    public void mobileCodeClearIv() {
        if (codeEdtView != null) {
            codeEdtView.setText("");
        }
    }

    @OnClick(R2.id.id_card_clear_iv)
    public void onIdCardClearClick(){
        if (idCardEdtView != null){
            idCardEdtView.setText("");
        }
    }

    /**
     * 点击获取验证码
     */
    @OnClick(R2.id.code_txt_view)
    public void onCodeClick() {
        if (onCodeClickListener != null) {
            // No length check is made here; onTextChanged enables the button only for an
            // 11-character phone, but setSendCodeBtnEnable and stopCountDown enable it regardless.
            String mobile = mobileEdtView.getText().toString();
            onCodeClickListener.onCodeClick(mobile);
        }
    }

    /**
     * 点击语音验证码
     */
    @OnClick(R2.id.voice_code_txt_view)
    public void onVoiceCodeClick() {
        if (onVoiceCodeClickListener != null) {
            String mobile = mobileEdtView.getText().toString();
            // For a 10-character entry, for example, the listener is not called and the phone hint
            // is shown as a toast instead, if a hint is set.
            if (!TextUtils.isEmpty(mobile) && mobile.length() == MOBILE_LENGTH) {
                onVoiceCodeClickListener.onVoiceClick(mobile);
            }else {
                if (!TextUtils.isEmpty(mobileHint)){
                    HMUIToast.toast(getContext(),mobileHint);
                }
            }
        }
    }

    /**
     * 点击提交
     */
    @OnClick(R2.id.submit_txt_view)
    public void onMobileCodeSubmit() {
        if (onMobileCodeSubmitListener != null) {
            String mobile = mobileEdtView.getText().toString();
            String code = codeEdtView.getText().toString();
            // All three fields are read whatever the mode, so the id card text is passed on even
            // when its row is hidden.
            String idCard = idCardEdtView.getText().toString();
            ViewData viewData = new ViewData();
            viewData.setMobile(mobile);
            viewData.setCode(code);
            viewData.setIdCard(idCard);
            onMobileCodeSubmitListener.onSubmitClick(viewData);
        }
    }

    /**
     * 电话、验证码编辑框文字改变
     */
    @OnTextChanged(value = {R2.id.mobile_edt_view, R2.id.code_edt_view, R2.id.id_card_edt_view}, callback =
            OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged() {
        // Runs after any change to the phone, code or id card field, programmatic setText calls
        // included.
        String mobile = mobileEdtView.getText().toString();
        String code = codeEdtView.getText().toString();
        String idCard = idCardEdtView.getText().toString();
        // A disabled phone field keeps its clear icon hidden, as set by setMobileEnable.
        if (mobileEdtView.isEnabled()) {
            setClearIvVisibility(mobile, mobilePhoneClearIv);
        }
        setClearIvVisibility(code, mobileCodeClearIv);
        setClearIvVisibility(idCard,idCardClearIv);
        if (showType == TYPE_MOBILE_CODE || showType == TYPE_MOBILE_VOICECODE) {
            // The code button needs an 11-character phone and no running countdown; during a
            // countdown the count is at least 1, so the button stays disabled.
            codeTxtView.setEnabled(mobile.length() == MOBILE_LENGTH && countdown == 0);
            // Example: an 11-character phone with "1234" enables submit, while "123" keeps it
            // disabled.
            submitTxtView.setEnabled(mobile.length() == MOBILE_LENGTH && code.length() == VERCODE_LENGTH);
        }else if (showType == TYPE_MOBILE) {
            submitTxtView.setEnabled(mobile.length() == MOBILE_LENGTH);
        }else if (showType == TYPE_MOBILE_ID_CARD_CODE){
            codeTxtView.setEnabled(mobile.length() == MOBILE_LENGTH && countdown == 0);
            // Adds the id card check to the code-mode rule, so lengths of 11, 4 and 6 must all
            // hold.
            submitTxtView.setEnabled(mobile.length() == MOBILE_LENGTH && code.length() == VERCODE_LENGTH && idCardEdtView.length() == IDCARD_LENGTH);
        }
    }

    private void setClearIvVisibility(String text, ImageView imageView) {
        boolean empty = EmptyUtils.isNotEmpty(text);
        // INVISIBLE keeps the icon's space, so the row layout does not shift when the icon
        // appears.
        imageView.setVisibility(empty ? VISIBLE : INVISIBLE);
    }

    /**
     * 设置获取验证码点击事件
     */
    public void setOnCodeClickListener(OnCodeClickListener onCodeClickListener) {
        this.onCodeClickListener = onCodeClickListener;
    }

    /**
     * 设置语音验证码点击事件
     */
    public void setOnVoiceCodeClickListener(OnVoiceCodeClickListener onVoiceCodeClickListener) {
        this.onVoiceCodeClickListener = onVoiceCodeClickListener;
    }

    /**
     * 设置提交点击事件
     */
    public void setOnMobileCodeSubmitListener(OnMobileCodeSubmitListener onMobileCodeSubmitListener) {
        this.onMobileCodeSubmitListener = onMobileCodeSubmitListener;
    }

    /**
     * 设置当前显示模式
     */
    public void setShowType(int showType) {
        if (this.showType != showType) {
            // The fields are cleared only on a real mode change; these setText calls run
            // onTextChanged while the old showType is still stored.
            mobileEdtView.setText(null);
            codeEdtView.setText(null);
            // The countdown is stopped only when the previous mode is TYPE_MOBILE_CODE or
            // TYPE_MOBILE_VOICECODE.
            if (this.showType == TYPE_MOBILE_CODE || this.showType == TYPE_MOBILE_VOICECODE) {
                stopCountDown();
            }
        }
        this.showType = showType;
        // Runs even when the mode is unchanged, which re-applies the hints, texts and margin.
        initViewUI();
    }

    /**
     * 设置电话号码提示
     */
    public void setMobileHint(String mobileHint) {
        this.mobileHint = mobileHint;
        initViewUI();
    }

    /**
     * 设置电话号码
     */
    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
        initViewUI();
    }

    /**
     * 设置电话号码是否可编辑
     */
    public void setMobileEnable(boolean enable) {
        mobileEdtView.setEnabled(enable);
        if (enable) {
            mobileEdtView.setTextColor(getResources().getColor(com.hello.pet.R.color.color_D));
            // The clear icon is shown on enable even if the field is empty, until the next text
            // change recomputes it.
            mobilePhoneClearIv.setVisibility(VISIBLE);
        } else {
            mobileEdtView.setTextColor(getResources().getColor(R.color.color_L));
            mobilePhoneClearIv.setVisibility(INVISIBLE);
        }
    }

    /**
     * 设置获取验证码提示
     */
    public void setCodeHint(String codeHint) {
        this.codeHint = codeHint;
        initViewUI();
    }

    /**
     * 设置获取验证码文案
     */
    public void setCodeDetail(String codeDetail) {
        this.codeDetail = codeDetail;
        initViewUI();
    }

    public void setCallServiceVisible(boolean isVisible) {
        callServiceLlt.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * 设置提交按钮文案
     */
    public void setSubmitDetail(String submitDetail) {
        this.submitDetail = submitDetail;
        initViewUI();
    }

    /**
     * 手机号输入框出现软键盘
     */
    public void setMobileShowSoftInput() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(mobileEdtView, 0);
    }

    /**
     * 设置获取验证码按钮是否可点
     */
    public void setSendCodeBtnEnable(boolean enable) {
        // The next text change recomputes the button from the length rule and replaces this value.
        codeTxtView.setEnabled(enable);
    }

    /**
     * 开始倒计时时调用，需要在主线程中触发
     */
    public void startCountDown() {
        // Starts at 1 so that the first label, set right away by updateCountdown, reads "59s".
        countdown = 1;
        codeTxtView.setEnabled(false);
        executorService = Executors.newScheduledThreadPool(1);
        updateCountdown();
        // The first tick comes after one second and then once per second; each tick only posts
        // work to the main thread.
        executorService.scheduleAtFixedRate(countDownRunnable, 1, 1, TimeUnit.SECONDS);
    }

    /**
     * 停止倒计时
     */
    public void stopCountDown() {
        // Resetting to 0 lets onTextChanged enable the code button again; here the button is
        // enabled at once, whatever the phone length.
        countdown = 0;
        codeTxtView.setEnabled(true);
        // Restores the label from codeDetail, replacing the countdown text.
        codeTxtView.setText(codeDetail);
        if (executorService != null) {
            // shutdownNow cancels the scheduled ticks.
            executorService.shutdownNow();
            executorService = null;
        }
    }


//    #################################################################################
//    ######################################  倒计时  ##################################
//    #################################################################################

    private Runnable countDownRunnable = new Runnable() {
        public void run() {
            // Example: the start shows "59s" and leaves the count at 2; each tick lowers the label
            // until a count of 60 shows "0s", and at 61 the tick posts stopCountDown.
            if (countdown <= MAX_COUNT_DOWN) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateCountdown();
                    }
                });
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        stopCountDown();
                    }
                });
            }
        }
    };

    /**
     * 更新验证码按钮 60秒倒计时
     */
    private void updateCountdown() {
        // Uses the count before incrementing it, so a count of 1 shows "59s" and a count of 60
        // shows "0s".
        int seconds = 60 - countdown;
        String detail = seconds + "s";
        codeTxtView.setText(detail);
        countdown++;
    }

    /**
     * Receives the raw phone text when the code button is clicked.
     */
    public interface OnCodeClickListener {
        void onCodeClick(String mobile);
    }

    public interface OnVoiceCodeClickListener {

        void onVoiceClick(String mobile);
    }

    public interface OnMobileCodeSubmitListener {

        void onSubmitClick(ViewData data);
    }

    @OnClick(R2.id.call_service_llt)
    public void onCallServicePhone(){
        UserServiceManager.getInstance().getCustomService().openCustomService(getContext(),99);
    }

    /**
     * A non-static inner class filled by onMobileCodeSubmit, so each instance keeps a reference to
     * its enclosing view.
     */
    public class ViewData{
        private String mobile;
        private String code;
        private String idCard;

        public String getCode() {
            return code;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getMobile() {
            return mobile;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }

}
