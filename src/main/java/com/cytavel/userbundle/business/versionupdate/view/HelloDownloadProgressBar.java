/*
 * Draws a download progress bar as a rounded grey track and a rounded filled part, with an icon
 * bitmap riding at the filled end, all aligned to the bottom edge of the view. XML attributes
 * override the colors, bar height, icon offsets and icon resource, and initData builds the two
 * rectangles and decodes the icon from those values, so it must run after the attributes are read.
 * onMeasure derives the height from the bar and icon heights and stores the inner width that
 * onDraw scales progress against.
 */
package com.cytavel.userbundle.business.versionupdate.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

import com.cytavel.hellobikeatlas.R;

public class HelloDownloadProgressBar extends ProgressBar{
    /**
     * A single paint is shared by every drawing step; onDraw sets its color before each shape.
     */
    private Paint mPaint = new Paint();
    /**
     * default reached progress icon offset{@link HelloDownloadProgressBar#mReachedProgressIconXOffset}
     */
    private static final int DEFAULT_SIZE_REACHED_PROGRESS_X_OFFSET = 0;
    /**
     * default reached progress icon offset{@link HelloDownloadProgressBar#mReachedProgressIconYOffset}
     */
    private static final int DEFAULT_SIZE_REACHED_PROGRESS_Y_OFFSET = 0;
    /**
     * default progress has been reached color {@link HelloDownloadProgressBar#mReachedBarColor}
     */
    private static final int DEFAULT_COLOR_REACHED_COLOR = 0xFF0B82F1;
    /**
     * default progress not reached color {@link HelloDownloadProgressBar#mUnReachedBarColor}
     */
    private static final int DEFAULT_COLOR_UNREACHED_COLOR = 0xFFEEEEEE;
    /**
     * default progress bar height {@link HelloDownloadProgressBar#mProgressBarHeightSize}
     */
    private static final int DEFAULT_HEIGHT_PROGRESS_BAR = 10;

    /**
     * reached progress icon offset
     */
    private int mReachedProgressIconXOffset = dp2px(DEFAULT_SIZE_REACHED_PROGRESS_X_OFFSET);
    /**
     * Field initializers run after the ProgressBar constructor, so dp2px can already read display
     * metrics here; XML values then replace these defaults.
     */
    private int mReachedProgressIconYOffset = dp2px(DEFAULT_SIZE_REACHED_PROGRESS_Y_OFFSET);

    /**
     * progress bar height
     */
    private int mProgressBarHeightSize = dp2px(DEFAULT_HEIGHT_PROGRESS_BAR);
    /**
     * progress has been reached color
     */
    private int mReachedBarColor = DEFAULT_COLOR_REACHED_COLOR;
    /**
     * progress not reached color
     */
    private int mUnReachedBarColor = DEFAULT_COLOR_UNREACHED_COLOR;

    /**
     * measureHeight and onDraw both read its size, so it has to be decoded before the first
     * measure pass.
     */
    private Bitmap mIconBitmap;
    private int mProgressIconResId;
    private RectF mUnReachedRect;
    private RectF mReachedRect;
    /**
     * measured width
     */
    private int mRealWidth;

    public HelloDownloadProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HelloDownloadProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        /**
         *  get the style of attribute for instances
         */
        obtainStyledAttributes(attrs);

        // Must follow obtainStyledAttributes, because the rectangle height and the icon resource
        // come from the attributes.
        initData();
    }

    private void initData() {
        /**
         * initialize the painter
         */
        mPaint.setStrokeWidth(0);
        mPaint.setAntiAlias(true);
        /**
         * initialize 2 Rect for progress
         */
        mUnReachedRect = new RectF(0, 0, 0, -mProgressBarHeightSize);
        mReachedRect = new RectF(0, 0, 0, -mProgressBarHeightSize);

        mIconBitmap = BitmapFactory.decodeResource(getResources(), mProgressIconResId);
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // EXACTLY takes the given size; otherwise the height is the vertical padding plus the
        // larger of the bar and the icon. Example: bar 20 px, icon 36 px, padding 4 + 4 give 44,
        // and AT_MOST 40 caps it at 40.
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            float doodleHeight = mIconBitmap.getHeight();


            result = (int) (getPaddingTop() + getPaddingBottom() + Math.max(mProgressBarHeightSize, Math.abs(doodleHeight)));
            if (mode == MeasureSpec.AT_MOST) {
                // 由于自定义，所以手动处理下 warp_content
                result = Math.min(result, size);
            }
        }
        return result;
    }

    /**
     * get the style of attribute for instances
     */
    private void obtainStyledAttributes(AttributeSet attrs) {
        // get the style of attribute according to @attr/attr
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.HelloDownloadProgressBar);
        mReachedBarColor = ta.getColor(R.styleable.HelloDownloadProgressBar_progressReachedColor, DEFAULT_COLOR_REACHED_COLOR);
        mUnReachedBarColor = ta.getColor(R.styleable.HelloDownloadProgressBar_progressUnreachedColor, DEFAULT_COLOR_UNREACHED_COLOR);
        // getDimension returns pixels, and the cast drops the fraction; the default is the px
        // value already computed by dp2px.
        mProgressBarHeightSize = (int) ta.getDimension(R.styleable.HelloDownloadProgressBar_progressBarHeight, mProgressBarHeightSize);
        mReachedProgressIconXOffset = (int) ta.getDimension(R.styleable.HelloDownloadProgressBar_progressIconXOffset, mReachedProgressIconXOffset);
        mReachedProgressIconYOffset = (int) ta.getDimension(R.styleable.HelloDownloadProgressBar_progressIconYOffset, mReachedProgressIconYOffset);
        mProgressIconResId = ta.getResourceId(R.styleable.HelloDownloadProgressBar_progressIcon, com.hello.pet.R.drawable.user_version_update_progress_icon);
        // The TypedArray is recycled once every value has been copied into fields.
        ta.recycle();
    }

    /**
     * dp to px
     */
    protected int dp2px(int dp) {
        // Example: 10 dp at density 3.0 gives 30 px; any fractional part is truncated.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        // Moves the origin to the left padding on the bottom edge, so the negative y values used
        // below reach upward into the view.
        canvas.translate(getPaddingLeft(), getHeight());

        // 当前的 progress
        float currentPro = getProgress() * 1.0f / getMax();
        // 计算 已经到达的 proWidth 和 icon开始的位置
        float reachedWidth = (int) (mRealWidth * currentPro);
        // Example: mRealWidth 300 with progress 40 of max 100 gives reachedWidth 120, which is
        // where the icon starts.
        float drawIconStartX = reachedWidth;

        mPaint.setColor(mUnReachedBarColor);
        mUnReachedRect.right = mRealWidth;
        // The corner radius is a fixed 20 px, not scaled by density.
        canvas.drawRoundRect(mUnReachedRect, 20, 20, mPaint);

        // draw reached bar
        // 当移动了终点时
        float rectrightX = reachedWidth + mReachedProgressIconXOffset >= mRealWidth ? mRealWidth : reachedWidth + mReachedProgressIconXOffset;

        // The filled right edge is reachedWidth plus the icon X offset, capped at mRealWidth; a
        // zero edge, as at progress 0 with offset 0, draws no filled bar.
        if (rectrightX > 0) {

            mPaint.setColor(mReachedBarColor);
            mReachedRect.right = rectrightX;

            canvas.drawRoundRect(mReachedRect, 20, 20, mPaint);
        }

        // 当移动了终点时，icon保持不动
        if (reachedWidth + mIconBitmap.getWidth() > mRealWidth)
            drawIconStartX = mRealWidth - mIconBitmap.getWidth();

        // Near the end the icon is held inside the track, e.g. width 300, icon 40 and reached 280
        // start it at 260; its bottom sits at the Y offset above the bottom edge.
        canvas.drawBitmap(mIconBitmap, drawIconStartX, -mIconBitmap.getHeight() + mReachedProgressIconYOffset, mPaint);
        // Restores the translation so later drawing by the view is not shifted.
        canvas.restore();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // The width is taken from the spec size in every mode; mRealWidth excludes horizontal
        // padding and is the width onDraw maps progress onto.
        mRealWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
    }
}
