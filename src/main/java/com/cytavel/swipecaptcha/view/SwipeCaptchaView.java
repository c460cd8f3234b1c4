/*
 * Builds a swipe captcha from three children in a RelativeLayout: a SwipeCaptchaMatchView on top,
 * a SwipeCaptchaSeekBar below it spanning the same horizontal range, and a SwipeCaptchaErrorView
 * under the bar that starts invisible. init reads the XML attributes into fields, and generateView
 * then creates and configures the children from them. The view listens to its own seek bar: touch
 * down sets the bar's max to the match view's swipe range, each redraw forwards progress to the
 * match view, and release reports the match view's x offset through OnCaptchaCallback.
 * createCaptcha and resetCaptcha re-arm the bar and hide the error.
 */
package com.cytavel.swipecaptcha.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.hellobikeatlas.R;

public class SwipeCaptchaView extends RelativeLayout implements
        SeekBar.OnSeekBarChangeListener {

    private SwipeCaptchaMatchView mSwipeCaptchaMatchView;

    private SwipeCaptchaErrorView swipeCaptchaErrorView;

    private SwipeCaptchaSeekBar mSeekBar;

    @SuppressWarnings("FieldCanBeLocal")
    private int mYOffset;

    /**
     * Receives the result of a swipe. While it is null, releases report nothing.
     */
    private OnCaptchaCallback onCaptchaCallback;

    /**
     * Pixel sizes and margins read from attributes. For the image and bar widths, and for several
     * bar and error settings, 0 means unset: the child then keeps its own value or gets
     * MATCH_PARENT.
     */
    private int matchImageWidth;
    private int matchImageHeight;
    private int matchRefreshImageWidth;
    private int matchRefreshImageHeight;
    private int matchRefreshImageResId;
    private int matchRefreshImageTopMargin;
    private int matchRefreshImageRightMargin;

    private int seekBarWidth;
    private int seekBarHeight;
    private int seekBarMarginTop;
    private int seekBarTextLeftMargin;
    private int seekBarTextColor;
    private int seekBarTextSize;
    private String seekBarText;
    private Drawable seekBarProgressDrawable;
    private Drawable seekBarThumb;

    private int errorImageWidth;
    private int errorImageHeight;
    private int errorImageResId;
    private int errorTextColor;
    private int errorTextSize;
    private int errorTextLeftMargin;
    private int errorViewTopMargin;

    /**
     * The shorter constructors delegate to the three-argument one, which already creates
     * doubleTap. Each then assigns a fresh instance again.
     */
    public SwipeCaptchaView(Context context) {
        this(context, null);
        doubleTap = new DoubleTapCheck();
    }

    public SwipeCaptchaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        doubleTap = new DoubleTapCheck();
    }

    public SwipeCaptchaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
        doubleTap = new DoubleTapCheck();
    }

    /**
     * Each child is added before its layout params are read back, because addView gives it
     * RelativeLayout.LayoutParams that can be cast and edited. Ids from generateViewId let the
     * BELOW and ALIGN rules refer to earlier siblings.
     */
    private void generateView(Context context) {
        /**
         * matchView
         */
        mSwipeCaptchaMatchView = new SwipeCaptchaMatchView(context);
        mSwipeCaptchaMatchView.setId(View.generateViewId());
        mSwipeCaptchaMatchView.setRefreshImageWidth(matchRefreshImageWidth);
        mSwipeCaptchaMatchView.setRefreshImageHeight(matchRefreshImageHeight);
        mSwipeCaptchaMatchView.setRefreshImageResId(matchRefreshImageResId);
        mSwipeCaptchaMatchView.setRefreshImageTopMargin(matchRefreshImageTopMargin);
        mSwipeCaptchaMatchView.setRefreshImageRightMargin(matchRefreshImageRightMargin);
        addView(mSwipeCaptchaMatchView);
        LayoutParams matchViewLayoutParams = (LayoutParams) mSwipeCaptchaMatchView.getLayoutParams();
        matchViewLayoutParams.width = matchImageWidth == 0 ? LayoutParams.MATCH_PARENT : matchImageWidth;
        matchViewLayoutParams.height = matchImageHeight == 0 ? LayoutParams.MATCH_PARENT : matchImageHeight;
        matchViewLayoutParams.addRule(CENTER_HORIZONTAL);
        mSwipeCaptchaMatchView.setLayoutParams(matchViewLayoutParams);

        /**
         * seekBar
         */
        mSeekBar = new SwipeCaptchaSeekBar(context);
        mSeekBar.setId(View.generateViewId());
        // The bar's onMeasure uses this minimum as its height floor, since its layout height is
        // WRAP_CONTENT.
        if (seekBarHeight != 0) {
            mSeekBar.setMinimumHeight(seekBarHeight);
        }
        // Starts at 0. The bar places its thumb on the first layout pass.
        mSeekBar.setProgress(0);
        mSeekBar.setBackground(getResources().getDrawable(android.R.color.transparent));
        if (seekBarProgressDrawable != null) {
            seekBarProgressDrawable.setBounds(
                    0,
                    0,
                    seekBarProgressDrawable.getMinimumWidth(),
                    seekBarProgressDrawable.getMinimumWidth()
            );
            mSeekBar.setProgressDrawable(seekBarProgressDrawable);
        }
        if (seekBarThumb != null) {
            mSeekBar.setThumb(seekBarThumb);
        }
        mSeekBar.setTextLeftMargin(seekBarTextLeftMargin);
        // 0 is the attribute default, so the bar keeps its own color when none was given.
        if (seekBarTextColor != 0) {
            mSeekBar.setTextColor(seekBarTextColor);
        }
        mSeekBar.setTextSize(seekBarTextSize);
        if (!TextUtils.isEmpty(seekBarText)) {
            mSeekBar.setSwipeText(seekBarText);
        }
        // Set before attaching: the bar sends its start, progress and stop calls to this view.
        mSeekBar.setOnSeekBarChangeListener(this);
        addView(mSeekBar);
        LayoutParams seekBarLayoutParams = (LayoutParams) mSeekBar.getLayoutParams();
        seekBarLayoutParams.width = seekBarWidth == 0 ? LayoutParams.MATCH_PARENT : seekBarWidth;
        seekBarLayoutParams.height = LayoutParams.WRAP_CONTENT;
        seekBarLayoutParams.addRule(CENTER_HORIZONTAL);
        // Aligning both edges to the match view makes the bar span the same horizontal range as
        // the image.
        seekBarLayoutParams.addRule(RelativeLayout.BELOW, mSwipeCaptchaMatchView.getId());
        seekBarLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, mSwipeCaptchaMatchView.getId());
        seekBarLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, mSwipeCaptchaMatchView.getId());
        seekBarLayoutParams.topMargin = seekBarMarginTop;
        mSeekBar.setLayoutParams(seekBarLayoutParams);

        /**
         * erroView
         */
        swipeCaptchaErrorView = new SwipeCaptchaErrorView(context);
        if (errorImageWidth != 0) {
            swipeCaptchaErrorView.setErrorImageWidth(errorImageWidth);
        }
        if (errorImageHeight != 0) {
            swipeCaptchaErrorView.setErrorImageHeight(errorImageHeight);
        }
        if (errorImageResId != 0) {
            swipeCaptchaErrorView.setErrorImageResId(errorImageResId);
        }
        if (errorTextColor != 0) {
            swipeCaptchaErrorView.setErrorTextColor(errorTextColor);
        }
        if (errorTextSize != 0) {
            // The pixel size is converted with px2dp before it is passed to setErrorTextSize.
            swipeCaptchaErrorView.setErrorTextSize(px2dp(context, errorTextSize));
        }
        if (errorTextLeftMargin != 0) {
            swipeCaptchaErrorView.setTextLeftMargin(errorTextLeftMargin);
        }
        // INVISIBLE rather than GONE, so the view keeps its place in the layout while hidden.
        swipeCaptchaErrorView.setVisibility(View.INVISIBLE);
        addView(swipeCaptchaErrorView);
        LayoutParams swipeViewLayoutParams = (LayoutParams) swipeCaptchaErrorView.getLayoutParams();
        swipeViewLayoutParams.width = LayoutParams.MATCH_PARENT;
        swipeViewLayoutParams.height = LayoutParams.WRAP_CONTENT;
        swipeViewLayoutParams.topMargin = errorViewTopMargin;
        swipeViewLayoutParams.addRule(RelativeLayout.BELOW, mSeekBar.getId());
        swipeViewLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, mSeekBar.getId());
        swipeViewLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, mSeekBar.getId());
        swipeCaptchaErrorView.setLayoutParams(swipeViewLayoutParams);
    }

    /**
     * Reads attributes by index into R.styleable.SwipeCaptchaView through the theme, so defStyle
     * can supply values. generateView runs last because it reads every field set here.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SwipeCaptchaView, defStyle, 0);
        if (ta != null) {
            matchImageWidth = ta.getDimensionPixelSize(8, 0);
            matchImageHeight = ta.getDimensionPixelSize(7, 0);
            matchRefreshImageWidth = ta.getDimensionPixelSize(13, 0);
            matchRefreshImageHeight = ta.getDimensionPixelSize(11, 0);
            matchRefreshImageTopMargin = ta.getDimensionPixelSize(12, 0);
            matchRefreshImageRightMargin = ta.getDimensionPixelSize(9, 0);
            matchRefreshImageResId = ta.getResourceId(10, 0);

            seekBarWidth = ta.getDimensionPixelSize(23, 0);
            seekBarHeight = ta.getDimensionPixelSize(14, 0);
            seekBarMarginTop = ta.getDimensionPixelSize(15, 0);
            seekBarProgressDrawable = ta.getDrawable(16);
            seekBarThumb = ta.getDrawable(21);
            seekBarTextLeftMargin = ta.getDimensionPixelSize(19, 0);
            seekBarTextColor = ta.getColor(18, 0);
            seekBarTextSize = ta.getDimensionPixelSize(20, 0);
            seekBarText = ta.getString(17);

            errorImageWidth = ta.getDimensionPixelSize(2, 0);
            errorImageHeight = ta.getDimensionPixelSize(1, 0);
            errorImageResId = ta.getResourceId(0, 0);
            errorTextColor = ta.getColor(3, 0);
            errorTextSize = ta.getDimensionPixelSize(5, 0);
            errorTextLeftMargin = ta.getDimensionPixelSize(4, 0);
            errorViewTopMargin = ta.getDimensionPixelSize(6, 0);
            ta.recycle();
        }
        generateView(context);
    }

    /**
     * 生成滑动验证码
     *
     * @param yOffset yOffset
     */
    public void createCaptcha(int yOffset) {
        // Clears the error, keeps yOffset for resetCaptcha, builds the new puzzle, then re-enables
        // the bar and sets its thumb back to 0 on the next layout.
        hideErrorView();
        mYOffset = yOffset;
        mSwipeCaptchaMatchView.createCaptcha(yOffset);
        mSeekBar.setEnabled(true);
        mSeekBar.setProgress(0);
    }

    /**
     * 获取回调接口
     *
     * @return 当前对象{@link OnCaptchaCallback}
     */
    public OnCaptchaCallback getOnCaptchaCallback() {
        return onCaptchaCallback;
    }

    public void hideErrorView() {
        if (null != swipeCaptchaErrorView) {
            // Clears the text as well as hiding it.
            swipeCaptchaErrorView.setErrorText("");
            swipeCaptchaErrorView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean tracking) {
        // Called from the bar's draw with its custom progress, so the match view follows the thumb
        // on each redraw.
        mSwipeCaptchaMatchView.setCurrentSwipeValue(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Setting the max at touch down makes the bar's progress range equal the match view's
        // swipe range. Example: a max swipe value of 300 and a free track of 500 px turn a thumb
        // at 250 px into progress 150.
        mSeekBar.setMax(mSwipeCaptchaMatchView.getMaxSwipeValue());
    }

    private DoubleTapCheck doubleTap;

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // When checkNotDoubleTap returns false, this release is dropped without a callback.
        if (!doubleTap.checkNotDoubleTap()) {
            return;
        }
        if (null != onCaptchaCallback) {
            // Reports the match view's x offset, and y is always passed as 0.
            onCaptchaCallback.onCaptchaOffset(
                    mSwipeCaptchaMatchView.getXOffset(),
                    0
            );
        }
    }

    /**
     * Divides by the screen density and rounds half away from zero. Example: at density 3, 44 px
     * gives 14.67 + 0.5, truncated to 15, and -44 px gives -15.
     */
    public int px2dp(Context context, int pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + (pxValue >= 0 ? 1 : -1) * 0.5f);
    }

    /**
     * 重置滑动验证码
     */
    public void resetCaptcha() {
        // Rebuilds using the yOffset from the last createCaptcha call, or 0 if there was none.
        createCaptcha(mYOffset);
        hideErrorView();
    }


    public void setBitmap(Bitmap matchBitmap, Bitmap matchSwipeBitmap) {
        mSwipeCaptchaMatchView.setBitmap(matchBitmap, matchSwipeBitmap);
    }

    public void setCurrentSwipeValue(int currentSwipeValue) {
        mSwipeCaptchaMatchView.setCurrentSwipeValue(currentSwipeValue);
    }

    /**
     * Updates the stored margin and, once the error view exists, its live layout params, so the
     * change applies on the next layout.
     */
    public void setErrorViewTopMargin(int errorViewTopMargin) {
        this.errorViewTopMargin = errorViewTopMargin;
        if (null != swipeCaptchaErrorView) {
            LayoutParams swipeViewLayoutParams = (LayoutParams) swipeCaptchaErrorView.getLayoutParams();
            swipeViewLayoutParams.topMargin = errorViewTopMargin;
            swipeCaptchaErrorView.setLayoutParams(swipeViewLayoutParams);
        }
    }

    /**
     * Returns this so calls can be chained.
     */
    public SwipeCaptchaView setOnCaptchaCallback(OnCaptchaCallback onCaptchaCallback) {
        this.onCaptchaCallback = onCaptchaCallback;
        return this;
    }

    public void setOnRefreshClickListener(SwipeCaptchaMatchView.OnRefreshClick onRefreshClick) {
        mSwipeCaptchaMatchView.setOnRefreshClickListener(onRefreshClick);
    }

    public void showErrorView(String message) {
        // A null or empty message is ignored and leaves the current state.
        if (null != swipeCaptchaErrorView && !TextUtils.isEmpty(message)) {
            swipeCaptchaErrorView.setErrorText(message);
            swipeCaptchaErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Implemented by callers to receive the offset when a swipe ends.
     */
    public interface OnCaptchaCallback {
        void onCaptchaOffset(int xOffset, int yOffset);
    }
}
