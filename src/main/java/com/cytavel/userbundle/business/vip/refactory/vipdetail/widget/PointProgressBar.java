/*
 * Draws a horizontal progress bar with two round marker dots, at a start point and an end point
 * measured in progress units out of a fixed maximum of 115. onSizeChanged builds the dot paint
 * from the view height, and onDraw places the dots. setProgressPercent turns a 0 to 1 fraction
 * into progress using two linear segments split at startPercent.
 */
package com.cytavel.userbundle.business.vip.refactory.vipdetail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class PointProgressBar extends ProgressBar {
    private Paint pointPaint;
    private int startPoint = 15; // 起点的显示不按照比例百分比来
    /**
     * Fraction at or below which progress maps onto 0..startPoint instead of the upper segment.
     */
    private float startPercent = 0.5F;
    private int endPoint = 100;
    private int mArcBgColor = Color.parseColor("#ffffff");

    public PointProgressBar(Context context) {
        this(context, null);
    }

    public PointProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Marker positions and progress values are all in units of this maximum.
        setMax(115);
    }

    @Override protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int barWidth = getWidth();
        // Integer division, so a height of 9 centres the dots at y 4.
        float centerPointY = getMeasuredHeight() / 2;
        if (startPoint > 0) {
            // Example: with width 230 and max 115, startPoint 15 lands at x 30 and endPoint 100 at
            // x 200.
            float startPointX = startPoint * barWidth * 1.0f / getMax();
            canvas.drawPoint(startPointX, centerPointY, pointPaint);
        }
        // Skips the end dot when it would sit on the start dot.
        if (endPoint != startPoint) {
            float endPointX = endPoint * barWidth * 1.0f / getMax();
            canvas.drawPoint(endPointX, centerPointY, pointPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilt on every size change because the stroke width follows the height.
        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.STROKE);
        // A stroke as wide as the bar height with a round cap makes each drawPoint a dot as tall
        // as the bar.
        pointPaint.setStrokeWidth(h);
        pointPaint.setColor(mArcBgColor);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setEndPoint(int endPoint) {
        this.endPoint = endPoint;
        postInvalidate();
    }

    public void setProgressPercent(float percent) {
        if (percent > 1) {
            percent = 1;
        }
        if (percent <= startPercent) {
            // Example with defaults: percent 0.25 gives floor(0.25 / 0.5 × 15) = 7.
            percent = (float) Math.floor(percent / startPercent * startPoint);
            setProgress((int) percent);
        } else {
            // Example: percent 0.75 gives floor(0.25 / 0.5 × 80) = 40, plus 20 makes progress 60;
            // percent 1 gives 100.
            percent = (float) (Math.floor((percent - startPercent) / (1 - startPercent) * 80));
            setProgress((int) (percent + 20));
        }
    }

    /**
     * The argument sets the percent threshold, not startPoint; only 0 also clears startPoint,
     * which makes onDraw skip the start dot.
     */
    public void setStartPoint(float startPoint) {
        this.startPercent = startPoint;
        if (startPoint == 0) {
            this.startPoint = 0;
        }
    }

}
