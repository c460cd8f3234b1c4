/*
 * Draws part of a circle as a gauge: a shadowed background arc, a progress arc over it, a divider
 * dot at the full-progress end and a marker dot where progress reaches pointProgress. The
 * constructor reads styled attributes before building the paints, so colour and width can come
 * from XML. onMeasure derives width from height and onSizeChanged builds the circle's bounding
 * square. onDraw then turns progress into a sweep angle through calculateProgress, which also
 * colours the marker dot, so it must run before that dot is drawn. setProgress, setPointProgress
 * and setArcBgColor request a redraw.
 */
package com.cytavel.userbundle.business.vip.refactory.vipcenter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.hello.pet.R;

public class ArcProgressBar extends View {

    /**
     * Paints the background arc, with a drop shadow under it.
     */
    private Paint mArcPaint;

    private Paint progressPaint;

    /**
     * Paints the divider dot; its doubled stroke with a round cap draws a circle twice as wide as
     * the arc.
     */
    private Paint pointPaint;

    /**
     * Paints the marker dot. calculateProgress sets its colour on each draw: white once progress
     * passes pointProgress, the background colour otherwise.
     */
    private Paint progressPointPaint;

    /**
     * The circle's bounding square is created only in onSizeChanged; getPoint and onDraw need it
     * to be non-null.
     */
    private RectF mArcRect;

    /**
     * Stroke width in pixels, read raw from the arcWidth integer attribute.
     */
    private int mArcWidth = 10;

    private int mArcBgColor = 0xffffffff;

    private int mProgressMax = 100;

    private int mProgress = 0;

    private int addCount = 5;

    /**
     * Android angles start at three o'clock and grow clockwise, so 140 degrees is lower left and
     * the 100-degree arc runs up the left side to 240.
     */
    private float startAngle = 135 + addCount;

    private float sweepAngle = 95 + addCount;

    /**
     * These angles split the arc. Progress up to pointProgress sweeps pointAngle + addCount = 18.2
     * degrees, and realAngle covers the rest, so full progress sweeps 75.6 degrees of the
     * 100-degree background.
     */
    private float pointAngle = 13.2f;

    private float realAngle = 57.4f;

    /**
     * This progress value is where the first arc segment ends; 0 removes the split and hides the
     * marker dot.
     */
    private float pointProgress = 20f;

    public ArcProgressBar(Context context) {
        this(context, null);

    }

    public ArcProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public ArcProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read first so initView builds the paints with the configured width and
        // background colour.
        intiAttributes(context, attrs);
        initView();


    }

    private float dp2px(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (dp * scale + 0.5f);
    }

    /**
     * Returns x and y on the circle inscribed in mArcRect at the given angle, using the same
     * clockwise, y-down convention as drawArc.
     */
    private float[] getPoint(double startAngle) {
        float circleCenterX = mArcRect.centerX();
        float circleCenterY = mArcRect.centerY();
        float radius = (mArcRect.right - mArcRect.left) / 2f;
        double i = Math.toRadians(startAngle);
        return new float[]{
                (float) (circleCenterX + Math.cos(i) * radius),
                (float) (circleCenterY + Math.sin(i) * radius),
        };
    }

    private void initView() {
        mArcPaint = new Paint();
        mArcPaint.setAntiAlias(true);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(mArcWidth);
        mArcPaint.setColor(mArcBgColor);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        int shadowColor = Color.parseColor("#AAAAAA");
        mArcPaint.setShadowLayer(5, 5, 5, shadowColor);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(mArcWidth);
        progressPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_ffffff));
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setStrokeWidth(mArcWidth * 2);
        pointPaint.setColor(mArcBgColor);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPointPaint = new Paint();
        progressPointPaint.setAntiAlias(true);
        progressPointPaint.setStyle(Paint.Style.STROKE);
        progressPointPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPointPaint.setStrokeWidth(mArcWidth * 2);


    }

    private void intiAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, com.cytavel.hellobikeatlas.R.styleable.ArcProgressBar);
        mArcBgColor = a.getColor(com.cytavel.hellobikeatlas.R.styleable.ArcProgressBar_arcBgColor, mArcBgColor);
        mProgressMax = a.getInteger(com.cytavel.hellobikeatlas.R.styleable.ArcProgressBar_arcProgressMax, mProgressMax);
        mArcWidth = a.getInteger(com.cytavel.hellobikeatlas.R.styleable.ArcProgressBar_arcWidth, mArcWidth);
        a.recycle();
    }


    /**
     * UNSPECIFIED takes the larger of the default and the spec size. AT_MOST and EXACTLY both use
     * the spec size, so wrap_content fills the available height.
     */
    private int measureHeight(int defaultHeight, int heightMeasureSpec) {

        int result = defaultHeight;
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = Math.max(defaultHeight, specSize);
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    public float calculateProgress() {
        // Worked example with max 100 and pointProgress 20: progress 10 gives 10/20 × 18.2 = 9.1
        // degrees, and progress 60 gives 40/80 × 57.4 + 18.2 = 46.9. Without a split the sweep
        // runs from 5 at zero progress to 75.6 at the maximum.
        if (pointProgress == 0) {
            return ((mProgress * 1f / mProgressMax) * (realAngle + pointAngle)) + addCount;
        } else {
            if (mProgress > pointProgress) {
                progressPointPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_ffffff));
                // Progress beyond the maximum, or a split placed at the maximum, returns the full
                // 75.6 degrees; the latter case also avoids dividing by zero in the next branch.
                if (mProgressMax == pointProgress || mProgress > mProgressMax) {
                    return realAngle + pointAngle + addCount;
                } else {
                    return ((mProgress - pointProgress) * 1f / (mProgressMax - pointProgress) * realAngle) + pointAngle + addCount;
                }
            } else {
                progressPointPaint.setColor(mArcBgColor);
                return (mProgress * 1f / pointProgress) * (pointAngle + addCount);
            }
        }
    }


    int getColor(int alpha, int red, int green, int blue) {
        // Packs the channels into an ARGB int; setArcBgColor passes alpha 127 for a
        // half-transparent shadow.
        return alpha << 24 | red << 16 | green << 8 | blue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // 画背景圆弧
        canvas.drawArc(mArcRect, startAngle, sweepAngle, false, mArcPaint);
        // 画进度
        float progress = calculateProgress();
        canvas.drawArc(mArcRect, startAngle, progress, false, progressPaint);
        // 画分割线
        if (mProgressMax != pointProgress) {
            // 75.6 degrees past the start is the full-progress end of the arc; the divider is
            // skipped when the split sits at the maximum.
            float[] point = getPoint(startAngle + 70.6 + addCount);
            canvas.drawPoint(point[0], point[1], pointPaint);
        }
        // 画圆点
        if (pointProgress > 0) {
            // The marker sits 18.2 degrees past the start, exactly the sweep calculateProgress
            // returns at pointProgress.
            float[] pointRight = getPoint(startAngle + (pointAngle) + addCount);
            canvas.drawPoint(pointRight[0], pointRight[1], progressPointPaint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the height spec is used; width is height / 0.725 / 2, so 290 px tall gives 200 px
        // wide.
        int width = getSuggestedMinimumHeight();
        width = measureHeight(width, heightMeasureSpec);
        setMeasuredDimension(Math.round(width / 0.725f / 2f), width);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mArcRect = new RectF();
        // The circle is larger than the view. For h = 290 its diameter is 400, its top is 36.25 px
        // above the view, and its centre x is paddingLeft + 200, the right edge of a 200-wide
        // view. As a result only the left half, where the arcs lie, falls inside.
        float dragViewHeight = h / 0.725f;
        mArcRect.top = -h * 0.125f;
        mArcRect.left = getPaddingLeft();
        mArcRect.bottom = mArcRect.top + dragViewHeight;
        mArcRect.right = mArcRect.left + dragViewHeight;
        // Insets by half the stroke so the stroke's outer edge stays on the square; integer
        // division drops half a pixel for odd widths.
        mArcRect.inset(mArcWidth / 2, mArcWidth / 2);
    }


    public void setArcBgColor(int mArcBgColor) {
        this.mArcBgColor = mArcBgColor;
        mArcPaint.setColor(mArcBgColor);
        pointPaint.setColor(mArcBgColor);
        // The shadow is the background colour at half alpha, with 10 added to the blue channel.
        int shadowColor = getColor(127, Color.red(mArcBgColor), Color.green(mArcBgColor), Color.blue(mArcBgColor) + 10);
        mArcPaint.setShadowLayer(10, 10, 10, shadowColor);
        postInvalidate();
    }

    public void setMaxProgress(int mProgressMax) {
        // No redraw is requested here; the new maximum shows at the next onDraw.
        this.mProgressMax = mProgressMax;
    }

    public void setPointProgress(float pointProgress) {
        this.pointProgress = pointProgress;
        postInvalidate();
    }

    public void setProgress(int progress) {
        this.mProgress = progress;
        postInvalidate();
    }


}
