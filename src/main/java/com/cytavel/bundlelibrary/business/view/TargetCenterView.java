/*
 * Compound header view inflated from view_center_targetsite that shows an optional message row
 * with a left icon, a navigation text, a spinning refresh icon and a slot for a caller-supplied
 * top view. Views come from ButterKnife binding in init, so the bound fields are usable only once
 * init has run. Clicks on the message and navigation texts go to two separate OnNaviClickListener
 * instances. startAnim spins the refresh icon; closeAnim stops it, plays a frame animation on the
 * line image and, 300 ms later on mHandler, restores the static images and shows the top layout
 * again.
 */
package com.cytavel.bundlelibrary.business.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hello.pet.R;
import com.cytavel.publicbundle.logger.Logger;
import com.cytavel.publicbundle.utils.DeviceUtil;

public class TargetCenterView extends LinearLayout {

    @BindView(15051)
    ImageView refreshImgView;
    @BindView(16268)
    ImageView lineImgView;
    @BindView(16304)
    LinearLayout topLltView;
    @BindView(15052)
    LinearLayout infoLltView;
    @BindView(15053)
    TextView msgTxtView;
    @BindView(15054)
    TextView naviTxtView;
    @BindView(15050)
    View splitView;
    @BindView(11506)
    FrameLayout flTopInfo;

    private OnNaviClickListener clickListener;
    private OnNaviClickListener messageListener;
    /**
     * Created on the thread that builds the view, so delayed image resets and closeAnim calls run
     * on that thread's looper.
     */
    private Handler mHandler = new Handler();
    /**
     * Frame animation currently on lineImgView; kept so a new close animation can stop the
     * previous one first.
     */
    private AnimationDrawable ad;
    private int count;

    public TargetCenterView(Context context) {
        super(context);
        init(context, null);
    }

    public TargetCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TargetCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * True when the message text has no compound drawable on any side, or when the array is null
     * or empty.
     */
    private boolean checkMsgTextViewDrawablesIsEmpty() {
        Drawable[] drawables = msgTxtView.getCompoundDrawables();
        if (drawables == null || drawables.length == 0) {
            return true;
        }

        for (Drawable drawable : drawables) {
            if (drawable != null) {
                return false;
            }
        }
        return true;
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_center_targetsite, this);
        ButterKnife.bind(this);
        // Without attributes, as when built from code, the navigation text and its split line keep
        // their layout visibility.
        TypedArray typedArray = attrs == null ? null : getContext().obtainStyledAttributes(attrs, com.cytavel.hellobikeatlas.R.styleable.TargetCenterView);
        if (typedArray != null) {
            // Index 0 of the TargetCenterView styleable controls navigation visibility; it
            // defaults to shown when the attribute is absent.
            setTargetNaviVisible(typedArray.getBoolean(0, true));
        }
    }

    private void initCloseAnim() {
        topLltView.setVisibility(View.GONE);
        // The frame animation must be set before getDrawable, which then returns its
        // AnimationDrawable to start.
        lineImgView.setImageResource(R.drawable.anim_target);
        if (ad != null && ad.isRunning()) {
            ad.stop();
        }

        ad = (AnimationDrawable) lineImgView.getDrawable();
        if (ad != null) {
            ad.start();
        }

        // After 300 ms the static refresh and line images replace the animation and the top layout
        // reappears; another closeAnim within that window schedules a second reset.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshImgView.setImageResource(R.drawable.shuaxin_yuanxin);
                lineImgView.setImageResource(R.drawable.shuaxin_line);
                topLltView.setVisibility(View.VISIBLE);
            }
        }, 300);
    }

    private void startInit() {
        Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.image_rotate_15s);
        operatingAnim.setInterpolator(new LinearInterpolator());
        refreshImgView.startAnimation(operatingAnim);
    }

    public void closeAnim() {
        // Stops the rotation from startAnim before the close animation starts.
        refreshImgView.clearAnimation();
        initCloseAnim();
    }

    public void destroy() {
        refreshImgView.clearAnimation();
    }

    public void initTopInfoView(View topInfoView) {
        flTopInfo.addView(topInfoView);
    }

    public boolean isShowedMessage() {
        // Counts as shown if the info row is visible, or if the message has text or any compound
        // drawable, even when the row is hidden.
        return infoLltView.getVisibility() == View.VISIBLE ||
                !TextUtils.isEmpty(msgTxtView.getText()) ||
                !checkMsgTextViewDrawablesIsEmpty();
    }

    @OnClick(15053)
    public void onMessageClick() {
        if (messageListener != null) {
            messageListener.onNaviClick();
        }
    }

    @OnClick(15054)
    public void onTargetNaviClick() {
        if (clickListener != null) {
            clickListener.onNaviClick();
        }
    }

    public void removeTopInfoView() {
        flTopInfo.removeAllViews();
    }

    public void setNearBikeCount(int count) {
        this.count = count;
    }

    public void setOnMessageListener(OnNaviClickListener messageListener) {
        this.messageListener = messageListener;
    }

    public void setOnNaviClickListener(OnNaviClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setTargetInfoVisible(boolean visible) {
        infoLltView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTargetMessage(String msg) {
        msgTxtView.setText(msg);
    }

    public void setTargetMsgAndLeftDrawable(CharSequence msg, int leftImgIdRes) {
        // Empty text with no icon hides the whole info row; otherwise both the row and the message
        // are shown. For example, ("", 0) hides the row and clears the text and drawables, so
        // isShowedMessage then returns false.
        if (TextUtils.isEmpty(msg) && leftImgIdRes == 0) {
            infoLltView.setVisibility(GONE);
        } else {
            infoLltView.setVisibility(VISIBLE);
            msgTxtView.setVisibility(VISIBLE);
        }
        msgTxtView.setText(msg);

        // Resource id 0 means no icon; any other id is drawn left of the text with a 5 dp gap
        // converted to pixels.
        if (leftImgIdRes == 0) {
            msgTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            Drawable leftDrawable = ContextCompat.getDrawable(msgTxtView.getContext(), leftImgIdRes);
            msgTxtView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
            msgTxtView.setCompoundDrawablePadding(DeviceUtil.dpToPx(msgTxtView.getContext(), 5.0F));
        }
    }

    public void setTargetMsgVisible(boolean visible) {
        msgTxtView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTargetNaviVisible(boolean visible) {
        naviTxtView.setVisibility(visible ? View.VISIBLE : View.GONE);
        splitView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void startAnim() {
        refreshImgView.setImageResource(R.drawable.shuaxin_loading);
        Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.image_rotate);
        // The interpolator is only set when the rotation loaded; a failure in startAnimation is
        // logged and the icon keeps the loading image.
        if (operatingAnim != null) {
            operatingAnim.setInterpolator(new LinearInterpolator());
        }
        try {
            refreshImgView.startAnimation(operatingAnim);
        } catch (Exception e) {
            Logger.debugWithThrowable("TargetCenterView",e);
        }
    }

    public void startAnimForTime(long time) {
        startAnim();
        // closeAnim runs after time milliseconds; each call posts its own, and nothing here
        // cancels an earlier one.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeAnim();
            }
        }, time);
    }

    /**
     * Shared by the navigation and message clicks; onNaviClick takes no argument, so a listener
     * can't tell which text was tapped unless it is registered for only one.
     */
    public interface OnNaviClickListener {

        void onNaviClick();
    }
}
