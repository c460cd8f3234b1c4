/*
 * Shows a full-screen splash while an app loads, with a back button, an icon, a title, three
 * animated dots, a delayed percent counter and a bottom tip. onStart starts a 200 ms Timer whose
 * task moves the highlighted dot and, on the main thread, redraws the view and, once 2 s have
 * passed, shows a rising percentage; onStop cancels that timer. Appearance changes arrive as maps
 * keyed by the DATA_ constants and are applied on the UI thread through sendMessage and
 * onHandleMessage. Layout is manual: onMeasure sizes each child from dimension resources and
 * onLayout stacks them from top to bottom. onExit slides the icon and title toward the title-bar
 * area, and that only works once the view is attached and laid out.
 */
package com.mpaas.mriver.integration.view.splash;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.app.api.ui.StatusBarUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.ImageUtil;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.antui.iconfont.manager.TypefaceCache;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.mpaas.mriver.base.util.H5ImageListener;
import com.mpaas.mriver.base.util.H5ImageUtil;
import com.mpaas.mriver.base.view.splash.ISplashView;
import com.mpaas.mriver.resource.api.util.MRAppUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动加载页视图，包含返回按钮、图标、标题、加载点、进度百分比和底部提示。
 */
public class MRSplashLoadingView extends FrameLayout implements ISplashView {

    private static final String TAG = "MrAriverInt:SplashLoadingView";

    //更新外观相关的消息名称，和相关的参数KEY
    public static final String MSG_UPDATE_APPEARANCE = "UPDATE_APPEARANCE";
    //bg color
    public static final String DATA_UPDATE_APPEARANCE_BG_COLOR = "UPDATE_APPEARANCE_BG_COLOR";
    //图标drawable
    public static final String DATA_UPDATE_APPEARANCE_LOADING_ICON = "UPDATE_APPEARANCE_LOADING_ICON";
    //应用title
    public static final String DATA_UPDATE_APPEARANCE_LOADING_TEXT = "UPDATE_APPEARANCE_LOADING_TEXT";
    //应用title-color
    public static final String DATA_UPDATE_APPEARANCE_LOADING_TEXT_COLOR = "UPDATE_APPEARANCE_LOADING_TEXT_COLOR";
    //底部tip
    public static final String DATA_UPDATE_APPEARANCE_LOADING_BOTTOM_TIP = "UPDATE_APPEARANCE_LOADING_BOTTOM_TIP";

    /**
     * The only animation name doPerformAnimation acts on; any other name is logged and ignored.
     */
    public static final String ANIMATION_STOP_LOADING_PREPARE = "ANIMATION_STOP_LOADING_PREPARE";

    //开始动画后，延迟2s展示进度条
    private static final long TIME_DELAY_FOR_SHOW_PERCENTAGE = 2000L;

    public interface CancelListener {
    }

    private CancelListener onCancelListener;
    /**
     * Pixel gap between neighbouring dots; with mDotSize it gives the step from one dot centre to
     * the next.
     */
    private int mDarkGap;
    /**
     * X of the dot centre being drawn; dispatchDraw resets it to the leftmost centre and moves it
     * right once per dot.
     */
    private int mDarkDotX;
    /**
     * Y centre of the dot row, set in onLayout just below the title.
     */
    private int mDarkDotY;
    /**
     * 当前正在高亮的dotIndex
     */
    private int mLightDotIndex = 0;
    /**
     * Dot diameter in pixels; the drawn radius is mDotSize / 2 with integer division, so 13 gives
     * a radius of 6.
     */
    private int mDotSize;
    private int mDarkColor;
    private int mLightColor;

    /**
     * Created on the first start; its task runs on the Timer's own background thread, not the UI
     * thread.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    protected TextView mBackButton; // 返回按钮

    protected ImageView mLoadingIcon;

    protected TextView mLoadingTitle;

    /**
     * 启动进度百分比Tips
     */
    protected TextView mLoadingPercentTip;
    private Paint mDotPaint;

    /**
     * Also decides whether dispatchDraw paints the dots, and blocks a second start while set.
     */
    private boolean mPlayingStartAnim;   //是否已开始播放动画

    /**
     * 底部提示view
     */
    protected TextView mBottomTip;

    /**
     * Zero means no tick has recorded a start time yet; isCanShowPercentage sets it lazily.
     */
    private long mStartLoadingTime = 0;

    /**
     * Black with alpha 0x33 (51 of 255), used as the status bar tint.
     */
    private static final int defaultAlphaColor = 0x33000000;
    /**
     * Subclasses may return false; the exit animation then moves the title to getTitleLeftMargin()
     * instead of past the back button.
     */
    protected boolean isBackButtonVisible() {
        return true;
    }

    private Context mContext;
    private Activity hostActivity;

    /**
     * @param context 宿主Activity
     */
    public MRSplashLoadingView(Context context) {
        this(context, null);
    }

    public MRSplashLoadingView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run before the click listener is set, because it creates mBackButton; the cast
     * on the next lines requires an Activity, and any other Context throws ClassCastException.
     */
    public MRSplashLoadingView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        hostActivity = (Activity)context;
        initView();
        mBackButton.setOnClickListener(new OnClickListener() {
            // One check per listener; the click goes on only when checkNotDoubleTap returns true.
            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            @Override
            public final void onClick(View view) {
                if (!doubleTap.checkNotDoubleTap()) {
                    return;
                }

                // cancel() runs before the host Activity is finished.
                cancel();
                if (context instanceof Activity) {
                    RVLogger.d(TAG, "user want close app when splash loading");
                    ((Activity) context).finish();
                }
            }
        });
    }

    /**
     * X the title moves to on exit when the back button is hidden; 0 puts it at the left edge.
     */
    protected float getTitleLeftMargin() {
        return 0;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStart() {
        // The status bar tint is applied before the dot timer starts.
        updateStatusBar();
        startLoadingAnimation();
    }

    @Override
    public void onExit() {
        // The listener only logs; performAnimation makes sure the animation itself runs on the UI
        // thread.
        performAnimation(ANIMATION_STOP_LOADING_PREPARE, new Animator.AnimatorListener() {
            @Override
            public final void onAnimationStart(Animator animation) {
                RVLogger.d(TAG, "onAnimationStart");
            }

            @Override
            public final void onAnimationEnd(Animator animation) {
                RVLogger.d(TAG, "onAnimationEnd");
            }

            @Override
            public final void onAnimationCancel(Animator animation) {
                RVLogger.d(TAG, "onAnimationCancel");
            }

            @Override
            public final void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void onStop() {
        stopLoadingAnimation();   //停止播放动画
        // Hiding the percent tip also hides any value already shown, even though mPercentValue
        // keeps its last number.
        mLoadingPercentTip.setVisibility(GONE);
        RVLogger.d(TAG, "SplashLoadingView... stop");
    }

    @Override
    public void onFail() {
        // The poor-network text replaces the title, and the empty bottom tip is applied as a blank
        // text, because onHandleMessage skips only null tips.
        onStop();
        Map<String, Object> map = new HashMap<>();
        map.put(DATA_UPDATE_APPEARANCE_LOADING_TEXT, MRAppUtil.getAppContext().getResources().getString(com.mpaas.mriver.integration.R.string.mriver_network_poor));
        map.put(DATA_UPDATE_APPEARANCE_LOADING_BOTTOM_TIP, "");
        sendMessage(MSG_UPDATE_APPEARANCE, map);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch, so views under the splash get none while it is
        // shown.
        super.onTouchEvent(event);
        return true;
    }

    /**
     * Children are added as icon, title, back button, percent tip and bottom tip, and that order
     * sets the draw order, with later views on top. Colours and dot sizes are read from resources
     * once here.
     */
    public void initView() {
        ViewGroup.LayoutParams layoutParams;
        mLoadingIcon = new ImageView(mContext);
        mLoadingIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        mLoadingIcon.setImageResource(com.mpaas.mriver.integration.R.drawable.mriver_default_loading_icon);

        mLoadingTitle = new TextView(mContext);
        mLoadingTitle.setGravity(Gravity.CENTER);
        mLoadingTitle.setTextColor(mContext.getResources().getColor(com.mpaas.mriver.integration.R.color.mriver_web_loading_text));
        mLoadingTitle.setSingleLine();
        mLoadingTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mLoadingTitle.setEllipsize(TextUtils.TruncateAt.END);
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLoadingTitle.setLayoutParams(layoutParams);

        addView(mLoadingIcon);
        addView(mLoadingTitle);

        mBackButton = new TextView(mContext);
        // The back button's glyph is drawn with the icon font from this font file rather than a
        // system font.
        Typeface typeface = TypefaceCache.getTypeface(mContext,"","mrv_titlebar.ttf");
        mBackButton.setTypeface(typeface);
        mBackButton.setText("\ue608");
        mBackButton.setTextColor(mContext.getResources().getColor(com.mpaas.mriver.integration.R.color.mriver_title_bar_icon_color));
        mBackButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                mContext.getResources().getDimensionPixelSize(com.mpaas.mriver.integration.R.dimen.mriver_title_nav_back_icon_size));
        mBackButton.setGravity(Gravity.CENTER);
        addView(mBackButton);

        // Starting at 0 makes the first tick allowed to show a percentage jump straight to 52.
        mPercentValue = 0;
        mLoadingPercentTip = new TextView(mContext);
        mLoadingPercentTip.setGravity(Gravity.CENTER);
        mLoadingPercentTip.setTextColor(mContext.getResources().getColor(com.mpaas.mriver.integration.R.color.mriver_web_loading_bottom_tip_text));
        mLoadingPercentTip.setSingleLine();
        mLoadingPercentTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mLoadingPercentTip.setEllipsize(TextUtils.TruncateAt.END);
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLoadingPercentTip.setLayoutParams(layoutParams);
        mLoadingPercentTip.setText("");
        addView(mLoadingPercentTip);


        mBottomTip = new TextView(mContext);
        mBottomTip.setTextColor(mContext.getResources().getColor(com.mpaas.mriver.integration.R.color.mriver_web_loading_bottom_tip_text));
        // This overload uses scaled pixels (sp), unlike the dip sizes used for the title and
        // percent tip.
        mBottomTip.setTextSize(12f);
        mBottomTip.setGravity(Gravity.CENTER);
        layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomTip.setLayoutParams(layoutParams);
        addView(mBottomTip);

        mDarkColor = mContext.getResources().getColor(com.mpaas.mriver.integration.R.color.mriver_web_loading_dot_dark_new);
        mLightColor = mContext.getResources().getColor(com.mpaas.mriver.integration.R.color.mriver_web_loading_dot_light_new);

        mDotSize = getDimen(com.mpaas.mriver.integration.R.dimen.mriver_loading_dot_size);

        mDotPaint = new Paint();
        mDotPaint.setStyle(Paint.Style.FILL);

        mDarkGap = getDimen(com.mpaas.mriver.integration.R.dimen.mriver_loading_dot_margin);
        setBackgroundColor(mContext.getResources().getColor(com.mpaas.mriver.integration.R.color.mriver_web_loading_default_bg));
    }

    /**
     * Records the start time on its first call and returns true only when more than 2000 ms have
     * passed since then. Example: start recorded at 1000, a call at 3000 gives 2000 and false, a
     * call at 3200 gives 2200 and true. With 200 ms ticks, the percentage first shows about 2.2 s
     * after the first tick.
     */
    private boolean isCanShowPercentage() {
        if (mStartLoadingTime == 0) {
            //首次调用时记录开始时间
            mStartLoadingTime = System.currentTimeMillis();
        }

        long diff = System.currentTimeMillis() - mStartLoadingTime;
        return diff > TIME_DELAY_FOR_SHOW_PERCENTAGE;
    }

    /**
     * Must run on the UI thread, and returns early if the view has no parent. The stop animation
     * moves the icon to a quarter of the title bar height while shrinking it to zero. It also
     * moves the title next to the back button and centres it in the title bar. Example: a title
     * bar of 48 px and a title 20 px high give a title y of (48 - 20) / 2 = 14 and an icon y of
     * 12.
     */
    private void doPerformAnimation(String animName, Animator.AnimatorListener listener) {
        if (getParent() == null) {
            RVLogger.e(TAG, "loading view has not added to parent container");
            return;
        }
        if (ANIMATION_STOP_LOADING_PREPARE.equals(animName)) {
            mPlayingStartAnim = false;
            float translateIconY = getDimen(com.mpaas.mriver.integration.R.dimen.mriver_loading_titlebar_height) / 4;
            // The back button is laid out at x 0, so this is normally just its measured width.
            float translateTitleX = isBackButtonVisible() ? mBackButton.getX() + mBackButton.getMeasuredWidth() : getTitleLeftMargin();
            float translateTitleY = (getDimen(com.mpaas.mriver.integration.R.dimen.mriver_loading_titlebar_height) - mLoadingTitle.getMeasuredHeight()) / 2;

            AnimatorSet animatorSet = new AnimatorSet();
            // The 400 ms applies to every animator chained with with(), so the five property
            // changes start and end together.
            animatorSet.setDuration(400);
            if (listener != null) {
                animatorSet.addListener(listener);
            }
            AnimatorSet.Builder builder = animatorSet.play(ObjectAnimator.ofFloat(mLoadingIcon, "y", mLoadingIcon.getY(), translateIconY));
            builder = builder.with(ObjectAnimator.ofFloat(mLoadingIcon, "scaleX", mLoadingIcon.getScaleX(), 0f));
            builder = builder.with(ObjectAnimator.ofFloat(mLoadingIcon, "scaleY", mLoadingIcon.getScaleY(), 0f));
            builder = builder.with(ObjectAnimator.ofFloat(mLoadingTitle, "x", mLoadingTitle.getX(), translateTitleX));
            builder.with(ObjectAnimator.ofFloat(mLoadingTitle, "y", mLoadingTitle.getY(), translateTitleY));
            animatorSet.start();
        } else {
            RVLogger.d(TAG, "unsupported animation: " + animName);
        }
    }

    /**
     * Any thread may call this; off the main thread the work is posted to this view's queue and
     * runs later.
     */
    public void performAnimation(final String animName, final Animator.AnimatorListener listener) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            doPerformAnimation(animName, listener);
        } else {
            post(new Runnable() {
                @Override
                public final void run() {
                    doPerformAnimation(animName, listener);
                }
            });
        }
    }

    /**
     * 开始加载动画
     */
    public void startLoadingAnimation() {
        // A second call while the dots are running does nothing, so only one task and one timer
        // exist.
        if (mPlayingStartAnim) {
            return;
        }

        mPlayingStartAnim = true;

        // The task is built once and kept in the field for later calls.
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                public final void run() {
                    // Runs on the timer thread and cycles the highlight 0, 1, 2, 0; only the
                    // redraw and the text update are handed to the main thread.
                    mLightDotIndex++;
                    if (mLightDotIndex > 2) {
                        mLightDotIndex = 0;
                    }
                    ExecutorUtils.runOnMain(new Runnable() {
                        public final void run() {
                            invalidate();
                            boolean canShowPercentage = isCanShowPercentage();
                            if (canShowPercentage) {
                                // The first allowed tick jumps from 0 to 52, then each tick adds 1
                                // until 99, where it stays; reaching 99 takes 47 more ticks, about
                                // 9.4 s.
                                if (mPercentValue == 0) {
                                    mPercentValue = 52;
                                } else {
                                    if (mPercentValue < 99) {
                                        mPercentValue += 1;
                                    }
                                }
                                // The format gives text such as "52%", with "%%" producing the
                                // percent sign.
                                mLoadingPercentTip.setText(String.format("%d%%", mPercentValue));
                            }
                        }
                    });
                }
            };
        }

        // The first run has no delay and the period is 200 ms; Timer.schedule throws if the task
        // or timer has already been cancelled or scheduled, and that case is only logged here.
        if (mTimer == null) {
            try {
                mTimer = new Timer();
                mTimer.schedule(mTimerTask, 0, 200);
            } catch (Throwable e) {
                RVLogger.e(TAG, "printMonitor error", e);
            }
        }

        RVLogger.d(TAG, "SplashLoadingView... startLoading Animation");
    }

    /**
     * Last percentage shown; 0 means none shown yet. It is changed only on the main thread.
     */
    private int mPercentValue;

    /**
     * Each child gets exact sizes from dimension resources. The exceptions are the title and
     * percent widths and the bottom tip height, which are upper limits (AT_MOST). The view's own
     * size is passed straight from the incoming specs.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //measure图标
        int blackSize = getDimen(com.mpaas.mriver.integration.R.dimen.mriver_loading_icon_size);
        mLoadingIcon.measure(makeMeasureSpec(blackSize), makeMeasureSpec(blackSize));

        //measure文字
        int textHeight = getDimen(com.mpaas.mriver.integration.R.dimen.mriver_loading_title_height);
        int textWidth = getDimen(com.mpaas.mriver.integration.R.dimen.mriver_loading_title_width);
        mLoadingTitle.measure(MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.AT_MOST), makeMeasureSpec(textHeight));

        //measure进度百分比文字
        int percentTipHeight = getDimen(com.mpaas.mriver.integration.R.dimen.mriver_loading_title_height);
        int percentTipWidth = getDimen(com.mpaas.mriver.integration.R.dimen.mriver_loading_title_width);
        mLoadingPercentTip.measure(MeasureSpec.makeMeasureSpec(percentTipWidth, MeasureSpec.AT_MOST),
                makeMeasureSpec(percentTipHeight));

        //测量底部提示文字
        int bottomTipWidth = getDimen(com.mpaas.mriver.integration.R.dimen.mriver_loading_bottom_tip_width);
        int bottomTipHeight = getDimen(com.mpaas.mriver.integration.R.dimen.mriver_loading_bottom_tip_height);
        mBottomTip.measure(makeMeasureSpec(bottomTipWidth),
                MeasureSpec.makeMeasureSpec(bottomTipHeight, MeasureSpec.AT_MOST));

        int backButtonWidth = getDimen(com.mpaas.mriver.integration.R.dimen.mriver_loading_back_button_width);
        int backButtonHeight = getDimen(com.mpaas.mriver.integration.R.dimen.mriver_loading_titlebar_height);
        mBackButton.measure(makeMeasureSpec(backButtonWidth), makeMeasureSpec(backButtonHeight));

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Puts the back button at the top left and centres the icon below the title bar plus its top
     * margin. The title goes under the icon, the dot row under the title, and then the percent
     * tip; the bottom tip is pinned to the bottom edge. Example: width 1080 and an icon of 192
     * give an icon left of (1080 - 192) / 2 = 444.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mBackButton.layout(0, 0, mBackButton.getMeasuredWidth(), mBackButton.getMeasuredHeight());

        int left = (getMeasuredWidth() - mLoadingIcon.getMeasuredWidth()) / 2;
        int top = getDimen(com.mpaas.mriver.integration.R.dimen.mriver_loading_titlebar_height)
                + getDimen(com.mpaas.mriver.integration.R.dimen.mriver_loading_icon_margin_top);
        mLoadingIcon.layout(left, top, left + mLoadingIcon.getMeasuredWidth(), top + mLoadingIcon.getMeasuredHeight());
        left = (getMeasuredWidth() - mLoadingTitle.getMeasuredWidth()) / 2;
        top += mLoadingIcon.getMeasuredHeight() + getDimen(
                com.mpaas.mriver.integration.R.dimen.mriver_loading_title_margin_top);
        mLoadingTitle.layout(left, top, left + mLoadingTitle.getMeasuredWidth(), top + mLoadingTitle.getMeasuredHeight());
        // The leftmost centre is width / 2 - size - gap, so the middle of the three dots sits at
        // width / 2. Example: width 1080, size 12 and gap 8 give centres at 520, 540 and 560.
        mDarkDotX = getMeasuredWidth() / 2 - mDotSize - mDarkGap;
        mDarkDotY = top + mLoadingTitle.getMeasuredHeight() + getDimen(
                com.mpaas.mriver.integration.R.dimen.mriver_loading_dot_margin_top);

        left = (getMeasuredWidth() - mLoadingPercentTip.getMeasuredWidth()) / 2;
        // The percent tip's top is the title's top plus the tip's own height plus the dot margin,
        // which places it below the dot row.
        top += mLoadingPercentTip.getMeasuredHeight() + getDimen(
                com.mpaas.mriver.integration.R.dimen.mriver_loading_dot_margin_top);
        mLoadingPercentTip.layout(left, top, left + mLoadingPercentTip.getMeasuredWidth(),
                top + mLoadingPercentTip.getMeasuredHeight());

        left = (getMeasuredWidth() - mBottomTip.getMeasuredWidth()) / 2;

        // Anchored from the bottom: view height minus the bottom margin minus the tip's own
        // height.
        top = getMeasuredHeight() - getDimen(
                com.mpaas.mriver.integration.R.dimen.mriver_loading_bottom_tip_margin_bottom) - mBottomTip.getMeasuredHeight();
        mBottomTip.layout(left, top, left + mBottomTip.getMeasuredWidth(), top + mBottomTip.getMeasuredHeight());
    }

    /**
     * Dots are drawn after the children, so they sit on top, and only while mPlayingStartAnim is
     * set; the invalidate in stopLoadingAnimation therefore clears them.
     */
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mPlayingStartAnim) {
            mDotPaint.setColor(mDarkColor);
            // This reset is needed because the loop below moves mDarkDotX, and the next frame has
            // to start from the leftmost dot again.
            mDarkDotX = getMeasuredWidth() / 2 - mDotSize - mDarkGap;
            for (int index = 0; index < 3; index++) {
                // Only the dot matching mLightDotIndex gets the light colour; the other two are
                // dark.
                if (mLightDotIndex == index) {
                    mDotPaint.setColor(mLightColor);
                } else {
                    mDotPaint.setColor(mDarkColor);
                }
                canvas.drawCircle(mDarkDotX, mDarkDotY, mDotSize / 2, mDotPaint);
                mDarkDotX = mDarkDotX + mDarkGap + mDotSize;
            }
        }
    }

    /**
     * entryInfo must not be null. The title is sent at once; the icon loads asynchronously and,
     * once a bitmap arrives, is scaled and sent as a second update.
     */
    public void updateLoadingInfo(EntryInfo entryInfo) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put(DATA_UPDATE_APPEARANCE_LOADING_TEXT, entryInfo.title);
        sendMessage(MSG_UPDATE_APPEARANCE, data);
        H5ImageUtil.loadImage(entryInfo.iconUrl, null, new H5ImageListener() {
            @Override
            public void onImage(Bitmap bitmap) {
                RVLogger.d(TAG, "onBitmapLoaded!");
                Map<String, Object> data = new HashMap<String, Object>();
                // The bitmap is scaled to the square icon size before it is wrapped in a drawable
                // for the icon view.
                int tempBitmapSize = getResources().getDimensionPixelSize(com.mpaas.mriver.integration.R.dimen.mriver_loading_icon_size);
                Bitmap compressBitmap = ImageUtil.scaleBitmap(bitmap, tempBitmapSize, tempBitmapSize);
                data.put(DATA_UPDATE_APPEARANCE_LOADING_ICON, new BitmapDrawable(compressBitmap));
                sendMessage(MSG_UPDATE_APPEARANCE, data);
            }
        });
    }

    /**
     * The tint applies only when the host Activity's class name matches one specific loading page
     * class and StatusBarUtils reports support.
     */
    private void updateStatusBar() {
        if (hostActivity != null && hostActivity.getClass().getName().equals("com.alipay.mobile.core.loading.impl.LoadingPage")) {
            if (StatusBarUtils.isConfigSupport())
                StatusBarUtils.setTransparentColor(hostActivity, defaultAlphaColor);
        }
    }

    public final void cancel() {
    }

    /**
     * 主线程发消息给视图
     *
     * @param msgName 消息名称
     * @param data    数据
     */
    public final void sendMessage(final String msgName, final Map<String, Object> data) {
        post(new Runnable() {
            public final void run() {
                try {
                    onHandleMessage(msgName, data);
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                }
            }
        });
    }

    /**
     * 主线程发消息给视图，覆写的视图改变外观和特性
     *
     * @param key  key
     * @param data 数据
     */
    public void onHandleMessage(String key, Map<String, Object> data) {
        // Each key is applied only when present. Background and title colours skip both null and
        // empty strings, while the title and tip texts skip only null, so an empty string clears
        // them. Values must be Strings, except the icon, which must be a Drawable. Keys are
        // applied in this order, so if one throws, the ones before it stay applied.
        if (MSG_UPDATE_APPEARANCE.equals(key)) {
            String loadingBgColor = (String) data.get(DATA_UPDATE_APPEARANCE_BG_COLOR);
            if (!TextUtils.isEmpty(loadingBgColor)) {
                // Color.parseColor accepts strings such as "#RRGGBB" and "#AARRGGBB"; an unknown
                // format throws, and sendMessage logs it.
                setBackgroundColor(Color.parseColor(loadingBgColor));
            }
            Drawable loadingIcon = (Drawable) data.get(DATA_UPDATE_APPEARANCE_LOADING_ICON);
            if (loadingIcon != null) {
                mLoadingIcon.setImageDrawable(loadingIcon);
            }
            String title = (String) data.get(DATA_UPDATE_APPEARANCE_LOADING_TEXT);
            if (title != null) {
                mLoadingTitle.setText(title);
            }
            String titleColor = (String) data.get(DATA_UPDATE_APPEARANCE_LOADING_TEXT_COLOR);
            if (!TextUtils.isEmpty(titleColor)) {
                mLoadingTitle.setTextColor(Color.parseColor(titleColor));
            }
            String bottomTip = (String) data.get(DATA_UPDATE_APPEARANCE_LOADING_BOTTOM_TIP);
            if (bottomTip != null) {
                mBottomTip.setText(bottomTip);
            }
        }
    }

    public void stopLoadingAnimation() {
        // The flag is cleared first, so the redraw below paints no dots.
        mPlayingStartAnim = false;
        if (mTimer != null) {
            mTimer.cancel();
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
        }

        // Redraws the view so dispatchDraw runs again with the flag cleared and the dots
        // disappear.
        invalidate();
        RVLogger.d(TAG, "SplashLoadingView... stopLoading Animation");
    }

    private int makeMeasureSpec(int size) {
        // Builds an EXACTLY spec, so the child takes exactly this many pixels.
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    private int getDimen(int id) {
        // Converts a dimension resource to whole pixels for the current screen density.
        return mContext.getResources().getDimensionPixelSize(id);
    }

}
