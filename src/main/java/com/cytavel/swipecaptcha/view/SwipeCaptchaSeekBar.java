/*
 * Draws a swipe slider by hand instead of using SeekBar's own rendering. onDraw paints a clipped
 * background, a fill reaching the thumb's right edge, a hint text shown only at progress 0, and
 * the thumb at thumbScrollX. onTouchEvent moves thumbScrollX with horizontal drags, and
 * calculateProgress turns that pixel position into currentProgress, which getProgress returns
 * instead of the base value. The stored listener hears start on touch down, progress on every
 * draw, and stop on a release that moved horizontally. setProgress waits for the next global
 * layout to place the thumb, when mWidth and thumbWidth are known.
 */
package com.cytavel.swipecaptcha.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.hellobikeatlas.R;

/**
 * 滑块验证码SeekBar
 */
public class SwipeCaptchaSeekBar extends AppCompatSeekBar {

    private int mWidth;
    private int mHeight;

    /**
     * ProgressBar滑动后的X坐标
     */
    @SuppressWarnings("FieldCanBeLocal")
    private int thumbScrollX = 0;

    private RectF progressRectF = new RectF();
    private Path path;
    private Path progressPath;

    // Brush
    private Paint textPaint;

    private Drawable bacProgressDrawable;
    private Drawable progressDrawable;
    private Drawable thumbDrawable;

    private String swipeText;
    private int textLeftMargin;
    private int textColor;
    private int textSize;
    private int thumbWidth;
    /**
     * While it holds this initial value, a drag is clamped to the track, 0 to mWidth - thumbWidth.
     * Any other value widens both ends by thumbOffset pixels.
     */
    private int thumbOffset = 144470;
    /**
     * A move whose vertical step reaches this many pixels does not move the thumb.
     */
    private float minOffsetY = 10f;
    /**
     * Horizontal steps are divided by this, so the thumb runs ahead of the finger: a 9 px move
     * shifts it 10 px.
     */
    private float scrollOffset = 0.9f;

    /**
     * Scale used by calculateProgress, which setMax and setProgress keep in step with the base
     * max. currentProgress is what getProgress returns, and lastProgress holds the previous
     * calculated value.
     */
    private int maxProgress = 100;
    private int currentProgress = 0;
    private int lastProgress = 0;

    /**
     * Points at this view so the anonymous listeners can use it as the SeekBar argument.
     */
    private SwipeCaptchaSeekBar seekBar;

    private float downX;
    private float downY;
    /**
     * Where the current gesture started. It is compared on ACTION_UP so that a touch ending at the
     * same x is not reported as a finished swipe.
     */
    float eventFirstDownX;


    /**
     * Default listener until setOnSeekBarChangeListener replaces it. Only its stop callback has a
     * body.
     */
    private OnSeekBarChangeListener mOnSeekBarChangeListener = new OnSeekBarChangeListener() {

        private final DoubleTapCheck doubleTap = new DoubleTapCheck();

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            doubleTap.checkNotDoubleTap();
        }
    };

    public SwipeCaptchaSeekBar(Context context) {
        super(context);
        init(null);
    }

    public SwipeCaptchaSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SwipeCaptchaSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Clips to the full view rectangle and stretches the background over it. save/restore keeps
     * the clip from affecting the later draw steps.
     */
    private void drawBackground(Canvas canvas){
        if (null != bacProgressDrawable) {
            canvas.save();

            // 裁剪
            path.reset();
            path.addRect(new RectF(0, 0, mWidth, mHeight), Path.Direction.CW);
            canvas.clipPath(path);

            // 绘制背景
            bacProgressDrawable.setBounds(0, 0, mWidth, mHeight);
            bacProgressDrawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * The clip and bounds end at the thumb's right edge (thumbScrollX + thumbWidth), so the fill
     * also lies under the thumb. Example: thumbScrollX 200 with thumbWidth 80 fills 0..280. At
     * progress 0 the clip rectangle is empty and nothing shows.
     */
    private void drawProgress(Canvas canvas){
        if (null != progressDrawable) {
            canvas.save();

            // 裁剪
            progressPath.reset();

            if (getProgress() == 0) {
                progressRectF.set(0, 0, 0, 0);
            } else {
                progressRectF.set(0, 0, thumbScrollX + thumbWidth, mHeight);
            }
            progressPath.addRect(progressRectF, Path.Direction.CW);
            canvas.clipPath(progressPath);

            // 绘制进度
            progressDrawable.setBounds(0, 0, thumbScrollX + thumbWidth, mHeight);
            progressDrawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Draws the hint only while progress is 0 and resets thumbScrollX there. Since onDraw calls
     * this before drawThumb, a bar back at progress 0 also draws its thumb at the left edge.
     */
    private void drawText(Canvas canvas){
        // 绘制文字
        if (getProgress() == 0) {
            // 解决回退后文字消失
            thumbScrollX = 0;

            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(textColor);
            textPaint.setTextSize(textSize);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float baseX = textLeftMargin;
            // Moves the baseline so the line box is centered on mHeight / 2. Example: top -40 and
            // bottom 10 give offY = 25 - 10 = 15, so the baseline sits 15 px below the center.
            float offY = (fm.bottom - fm.top) / 2f - fm.bottom;
            float baseY = mHeight / 2f + offY;
            canvas.drawText(swipeText, baseX, baseY, textPaint);
        }
    }

    /**
     * Also reports getProgress to the stored listener with fromUser true on every draw. This is
     * the only caller of onProgressChanged, so listeners follow the thumb at redraw rate.
     */
    private void drawThumb(Canvas canvas){
        // 绘制Thumb
        thumbDrawable.setBounds(thumbScrollX, 0, thumbScrollX + thumbWidth, mHeight);
        mOnSeekBarChangeListener.onProgressChanged(seekBar, getProgress(), true);
        thumbDrawable.draw(canvas);
    }

    /**
     * Maps pixels to progress with integer math over the free track width. Example: mWidth 600,
     * thumbWidth 100, maxProgress 100 and thumbScrollX 250 give 250 * 100 / 500 = 50.
     */
    public void calculateProgress(int thumbScrollX) {
        currentProgress = thumbScrollX * maxProgress / (mWidth - thumbWidth);
        if (lastProgress != currentProgress) {
            getProgress();
        }
        lastProgress = currentProgress;
    }

    @Override
    public synchronized int getProgress() {
        return currentProgress;
    }

    /**
     * Reads attributes by index into R.styleable.SwipeCaptchaSeekBar. With null attrs the defaults
     * apply, including the hard-coded text color. The paint and paths are created once here
     * because every draw reuses them.
     */
    public void init(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SwipeCaptchaSeekBar);
        if (ta != null) {
            thumbWidth = ta.getDimensionPixelSize(5, 0);
            swipeText = ta.getString(6);
            textLeftMargin = (int) ta.getDimension(3, 0);
            textColor = ta.getColor(7, Color.parseColor("#D6D6D6"));
            textSize = ta.getDimensionPixelSize(8, 0);
            ta.recycle();
        }

        seekBar = this;

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        progressPath = new Path();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        this.drawBackground(canvas);
        this.drawProgress(canvas);
        this.drawText(canvas);
        this.drawThumb(canvas);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Enforces the minimum size, which SwipeCaptchaView uses to set the bar height. thumbWidth
        // falls back to the thumb drawable's minimum width when no attribute gave one, so setThumb
        // must run before the first measure.
        mWidth = getMeasuredWidth() < getMinimumWidth() ? getMinimumWidth() : getMeasuredWidth();
        mHeight = getMeasuredHeight() < getMinimumHeight() ? getMinimumHeight() : getMeasuredHeight();

        thumbWidth = thumbWidth == 0 ? thumbDrawable.getMinimumWidth() : thumbWidth;

        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handles the gesture here and still passes every event on to the base SeekBar.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                eventFirstDownX = event.getX();
                mOnSeekBarChangeListener.onStartTrackingTouch(seekBar);
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the previous event, not from the gesture start, because
                // downX and downY are updated on each move.
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                downX = event.getX();
                downY = event.getY();
                // Only mostly horizontal steps with a vertical change under minOffsetY move the
                // thumb.
                if (Math.abs(dx) > Math.abs(dy) && Math.abs(dy) < minOffsetY) {
                    // 敏感系数，避免抖动造成的静止，可进行稳定调整；
                    // 将偏移X叠加到scrollX坐标
                    thumbScrollX = (int) (thumbScrollX + dx / scrollOffset);
                    // Clamps the position. Example: with mWidth 600 and thumbWidth 100, the thumb
                    // stays within 0..500.
                    if (thumbScrollX <= 0 && thumbOffset == 144470) {
                        thumbScrollX = 0;
                    } else if (thumbScrollX >= mWidth - thumbWidth && thumbOffset == 144470) {
                        thumbScrollX = mWidth - thumbWidth;
                    } else if (thumbOffset != 144470 && thumbScrollX <= -thumbOffset) {
                        thumbScrollX = -thumbOffset;
                    } else if (thumbOffset != 144470 && thumbScrollX >= mWidth - thumbWidth + thumbOffset) {
                        thumbScrollX = mWidth - thumbWidth + thumbOffset;
                    }
                    invalidateDrawable(thumbDrawable);
                    calculateProgress(thumbScrollX);
                }
                break;
            // Recomputes progress once more. It reports a stop only if the finger ends at a
            // different x than where it went down, so a plain tap sends no stop callback.
            case MotionEvent.ACTION_UP:
                calculateProgress(thumbScrollX);
                if (eventFirstDownX != event.getX()) {
                    mOnSeekBarChangeListener.onStopTrackingTouch(seekBar);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public synchronized void setMax(int maxProgress) {
        super.setMax(maxProgress);
        this.maxProgress = maxProgress;
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mOnSeekBarChangeListener = listener;
    }

    /**
     * 还原位置
     *
     * @param myProgress myProgress
     */
    @Override
    public synchronized void setProgress(final int myProgress) {
        // A max of 0 is treated as 100, and values above the max leave the thumb where it is.
        // Otherwise a one-shot layout listener places the thumb once sizes are known. Example: max
        // 100, mWidth 600, thumbWidth 100 and progress 40 put it at 500 * 40 / 100 = 200.
        super.setProgress(myProgress);
        int maxProgress = getMax() == 0 ? 100 : getMax();
        this.maxProgress = maxProgress;
        currentProgress = myProgress;
        if (maxProgress == 0 || myProgress > maxProgress) {
            return;
        }
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself first, so the placement runs only once per setProgress call.
                seekBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                thumbScrollX = (mWidth - thumbWidth) * myProgress / SwipeCaptchaSeekBar.this.maxProgress;
                invalidateDrawable(thumbDrawable);
                calculateProgress(thumbScrollX);
            }
        });
    }

    @Override
    public void setThumb(Drawable thumb) {
        // Stores the thumb for drawThumb instead of passing it to the base SeekBar.
        thumbDrawable = thumb;
    }

    /**
     * 不可用方法
     */
    @Override
    public void setThumbOffset(int thumbOffset) {
    }

    @Override
    public void setProgressDrawable(Drawable d) {
        // For a layer list, the background and progress layers are kept apart. Their level is set
        // to 10000, the full Drawable level, because drawProgress sizes the fill by clipping
        // rather than by level. Any other drawable serves as both background and fill.
        if (d instanceof LayerDrawable) {// 系统进度条
            LayerDrawable layerDrawable = (LayerDrawable) d;
            Drawable background = layerDrawable.findDrawableByLayerId(android.R.id.background);
            if (null != background) {
                bacProgressDrawable = background;// 背景
            }

            Drawable secondaryProgress = layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);
            if (null != secondaryProgress) {
                secondaryProgress.setLevel(10000);
            }

            Drawable progress = layerDrawable.findDrawableByLayerId(android.R.id.progress);
            if (null != progress) {
                progressDrawable = progress;
                progressDrawable.setLevel(10000);
            }
        } else {
            bacProgressDrawable = d;// 背景
            progressDrawable = d;// 进度
        }
    }

    public void setSwipeText(String swipeText) {
        this.swipeText = swipeText;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextLeftMargin(int textLeftMargin) {
        this.textLeftMargin = textLeftMargin;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
