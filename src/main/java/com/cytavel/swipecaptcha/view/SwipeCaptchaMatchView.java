/*
 * Shows a swipe captcha: a background bitmap filling the view, a piece bitmap drawn over it and
 * moved by translation, and a refresh image at the top right. setBitmap comes first and waits for
 * the next layout pass to learn the scale between the background bitmap and the view, then sizes
 * the piece and places it vertically. Drag positions in view pixels go in through
 * setCurrentSwipeValue, bounded by getMaxSwipeValue, and come back in bitmap pixels from
 * getXOffset. createCaptcha and resetCaptcha move the piece back to the left edge at a y offset
 * given in bitmap pixels.
 */
package com.cytavel.swipecaptcha.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.hellobikeatlas.R;

public class SwipeCaptchaMatchView extends RelativeLayout {

    private ImageView bgIv;
    private ImageView swipeIv;
    private ImageView refreshIv;
    private int refreshImageRightMargin;
    private int refreshImageTopMargin;
    private int refreshImageWidth;
    private int refreshImageHeight;
    private int refreshImageResId;
    /**
     * Receives refresh taps. It may be null, in which case taps do nothing.
     */
    private OnRefreshClick onRefreshClickListener;

    /**
     * mXOffset is in view pixels and holds the last value passed to setCurrentSwipeValue. mYOffset
     * is in background-bitmap pixels and is multiplied by heightPercent before use.
     */
    private int mXOffset;
    private int mYOffset;

    //视图显示的宽度与背景图实际比例
    private float widthPercent;
    /**
     * Both stay 0 until the layout listener in setBitmap has run; createCaptcha checks
     * heightPercent for this.
     */
    private float heightPercent;

    //滑块图片的宽高
    private int swipeWidth;
    private int swipeHeight;
    private int swipeBitmapWidth;
    private int swipeBitmapHeight;
    //实例化控件的宽高
    private int mWidth;
    private int mHeight;
    //背景图的实际大小
    private int bgBitmapWidth;
    private int bgBitmapHeight;

    public SwipeCaptchaMatchView(Context context) {
        this(context, null);
    }

    public SwipeCaptchaMatchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeCaptchaMatchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Fills the parent and is added first, so it is drawn beneath the piece and the refresh image.
     */
    private ImageView generateBgView(Context context) {
        ImageView bgImageView = new ImageView(context);
        bgImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        addView(bgImageView);

        ViewGroup.LayoutParams layoutParams = bgImageView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        bgImageView.setLayoutParams(layoutParams);
        return bgImageView;
    }

    private ImageView generateRefreshView(Context context) {
        ImageView refreshImageView = new ImageView(context);
        refreshImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        addView(refreshImageView);

        LayoutParams layoutParams = (LayoutParams) refreshImageView.getLayoutParams();

        // Size and margins are applied only when a drawable resource was given; otherwise the
        // default WRAP_CONTENT params with no margins remain. In both cases the image is pinned to
        // the right edge.
        if (refreshImageResId != 0) {
            refreshImageView.setImageResource(refreshImageResId);
            layoutParams.width = refreshImageWidth == 0 ? LayoutParams.WRAP_CONTENT : refreshImageWidth;
            layoutParams.height = refreshImageHeight != 0 ? refreshImageHeight : LayoutParams.WRAP_CONTENT;
            layoutParams.topMargin = refreshImageTopMargin;
            layoutParams.rightMargin = refreshImageRightMargin;
        }

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        refreshImageView.setLayoutParams(layoutParams);

        refreshImageView.setOnClickListener(new OnClickListener() {
            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            @Override
            public void onClick(View view) {
                // Taps that this listener's own DoubleTapCheck instance rejects are dropped before
                // they reach the callback.
                if (!doubleTap.checkNotDoubleTap()) {
                    return;
                }

                if (onRefreshClickListener != null) {
                    onRefreshClickListener.OnClick();
                }
            }
        });

        return refreshImageView;
    }

    /**
     * No layout rules are set, so the piece sits at the top-left corner and is positioned only by
     * translationX and translationY. Its size is set later, in setBitmap.
     */
    private ImageView generateSwipeView(Context context) {
        ImageView swipeImageView = new ImageView(context);
        swipeImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        addView(swipeImageView);

        return swipeImageView;
    }

    /**
     * The order children are added sets the drawing order: background, then piece, then the
     * refresh image on top.
     */
    private void generateView(Context context) {
        bgIv = generateBgView(context);
        swipeIv = generateSwipeView(context);
        refreshIv = generateRefreshView(context);
    }

    private void init(Context context, AttributeSet attrs, int def) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SwipeCaptchaMatchView, def, 0);
        if (typedArray != null) {
            refreshImageWidth = typedArray.getDimensionPixelSize(4, 0);
            refreshImageHeight = typedArray.getDimensionPixelSize(2, 0);
            refreshImageTopMargin = typedArray.getDimensionPixelSize(3, 0);
            refreshImageRightMargin = typedArray.getDimensionPixelSize(0, 0);
            refreshImageResId = typedArray.getResourceId(1, 0);
            typedArray.recycle();
        }

        generateView(context);
    }

    /**
     * yOffset is in background-bitmap pixels. Before the first layout after setBitmap,
     * heightPercent is 0, so the y translation is skipped here and the layout listener applies it
     * from the stored mYOffset.
     */
    public void createCaptcha(int yOffset) {
        mYOffset = yOffset;
        mXOffset = 0;

        swipeIv.setTranslationX(0);

        if (heightPercent != 0) {
            swipeIv.setTranslationY(mYOffset * heightPercent);
        }
    }

    /**
     * Returns the largest translationX that keeps the piece inside the view: width 600 and piece
     * 120 gives 480. Until the piece has been sized, the full width is returned.
     */
    public int getMaxSwipeValue() {
        return swipeWidth != 0 ? (mWidth - swipeWidth) : mWidth;
    }

    /**
     * Converts the drag offset from view pixels to background-bitmap pixels. With mWidth 600,
     * bitmap width 300 and mXOffset 200, it returns 200 / 600 * 300 = 100, truncated to int. When
     * the two widths match, no scaling is done.
     */
    public int getXOffset() {
        return bgBitmapWidth != mWidth ? (int) (mXOffset / (float) mWidth * bgBitmapWidth) : mXOffset;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Read by getMaxSwipeValue and getXOffset; both see 0 until the first size change.
        mWidth = w;
        mHeight = h;
    }

    public void resetCaptcha() {
        createCaptcha(mYOffset);
    }

    /**
     * Both bitmaps must be non-null, because their sizes are read at once. The view's own size may
     * not be settled yet, so the scaling waits for a global layout pass.
     */
    public void setBitmap(final Bitmap swipeBitmap, final Bitmap bgBitmap) {
        bgBitmapWidth = bgBitmap.getWidth();
        bgBitmapHeight = bgBitmap.getHeight();

        swipeBitmapWidth = swipeBitmap.getWidth();
        swipeBitmapHeight = swipeBitmap.getHeight();

        bgIv.setImageBitmap(bgBitmap);
        swipeIv.setImageBitmap(swipeBitmap);

        bgIv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Example: a 600x300 view over a 300x150 bitmap gives both factors 2.0. A 60x60
                // piece bitmap then becomes 120x120, and a yOffset of 40 becomes translationY 80.
                widthPercent = bgIv.getWidth() / (float) bgBitmapWidth;
                heightPercent = bgIv.getHeight() / (float) bgBitmapHeight;

                //设置滑块图片的宽高
                swipeWidth = (int) (swipeBitmapWidth * widthPercent);
                swipeHeight = (int) (swipeBitmapHeight * heightPercent);

                ViewGroup.LayoutParams layoutParams = swipeIv.getLayoutParams();
                layoutParams.width = swipeWidth;
                layoutParams.height = swipeHeight;
                swipeIv.setLayoutParams(layoutParams);

                //设置滑块图片的y方向位置
                swipeIv.setTranslationY(mYOffset * heightPercent);

                // The listener removes itself, so it runs once per setBitmap call; otherwise every
                // later layout would recompute and reapply the size and y position.
                bgIv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * The position is in view pixels and is not clamped here, so keeping it within
     * 0..getMaxSwipeValue() is up to the caller.
     */
    public void setCurrentSwipeValue(int currentSwipePosition) {
        mXOffset = currentSwipePosition;
        swipeIv.setTranslationX(currentSwipePosition);
    }

    public void setOnRefreshClickListener(OnRefreshClick onRefreshClickListener) {
        this.onRefreshClickListener = onRefreshClickListener;
    }

    /**
     * Like the other refresh setters, this writes the value directly into the layout params, so 0
     * does not fall back to WRAP_CONTENT as it does during construction.
     */
    public void setRefreshImageHeight(int refreshImageHeight) {
        this.refreshImageHeight = refreshImageHeight;
        if (refreshIv != null) {
            LayoutParams layoutParams = (LayoutParams) refreshIv.getLayoutParams();
            layoutParams.height = refreshImageHeight;
            refreshIv.setLayoutParams(layoutParams);
        }
    }

    /**
     * Only the drawable changes here. The size and margin fields are not reapplied, although
     * construction applies them only when a resource id was present.
     */
    public void setRefreshImageResId(int refreshImageResId) {
        this.refreshImageResId = refreshImageResId;
        if (refreshIv != null) {
            refreshIv.setImageResource(refreshImageResId);
        }
    }

    public void setRefreshImageRightMargin(int refreshImageRightMargin) {
        this.refreshImageRightMargin = refreshImageRightMargin;
        if (refreshIv != null) {
            LayoutParams layoutParams = (LayoutParams) refreshIv.getLayoutParams();
            layoutParams.rightMargin = refreshImageRightMargin;
            refreshIv.setLayoutParams(layoutParams);
        }
    }

    public void setRefreshImageTopMargin(int refreshImageTopMargin) {
        this.refreshImageTopMargin = refreshImageTopMargin;
        if (refreshIv != null) {
            LayoutParams layoutParams = (LayoutParams) refreshIv.getLayoutParams();
            layoutParams.topMargin = refreshImageTopMargin;
            refreshIv.setLayoutParams(layoutParams);
        }
    }

    public void setRefreshImageWidth(int refreshImageWidth) {
        this.refreshImageWidth = refreshImageWidth;
        if (refreshIv != null) {
            LayoutParams layoutParams = (LayoutParams) refreshIv.getLayoutParams();
            layoutParams.width = refreshImageWidth;
            refreshIv.setLayoutParams(layoutParams);
        }
    }

    /**
     * Called when a tap on the refresh image passes the double-tap check.
     */
    public interface OnRefreshClick {
        void OnClick();
    }
}
