/*
 * Draws a fixed quadratic Bezier curve as a progress track: a grey shadowed line, a white overlay
 * on the first half of its length and a grey dot at 80% of the length. All geometry is built in
 * onSizeChanged and onDraw only strokes it, so drawing relies on a size pass having run first. The
 * 0.5 and 0.8 fractions are constants, and nothing sets progress from outside.
 */
package com.cytavel.userbundle.business.vip.refactory.vipcenter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

public class BezierProgress extends View {

    private final Paint mPaint;
    private final Paint progressPaint;
    private final Paint pointPaint;
    private float startXPoint, startYPoint;
    private float conXPoint, conYPoint;
    private float endXPoint, endYPoint;
    private Path mPath, progressPath;
    private float[] pointCoods;

    public BezierProgress(Context context) {
        this(context, null);
    }

    public BezierProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BezierProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(8);
        mPaint.setShadowLayer(8,8,8,Color.DKGRAY);
        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.WHITE);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(8);
        // Copies mPaint, shadow included, then widens the stroke to 16 so drawPoint gives a
        // visible dot; with the default butt cap the dot is square.
        pointPaint = new Paint(mPaint);
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(Color.GRAY);
        pointPaint.setStrokeWidth(16);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mPath, mPaint);
        canvas.drawPath(progressPath, progressPaint);
        canvas.drawPoint(pointCoods[0], pointCoods[1], pointPaint);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // These are integer divisions. For w = 300 and h = 600, the curve runs from (150, 600)
        // through control (-100, 300) to (200, 0), bowing left from the bottom centre up to the
        // top.
        startXPoint = w / 2;
        startYPoint = h;
        endXPoint = w / 3 * 2;
        endYPoint = 0;
        conXPoint = -w / 3;
        conYPoint = h / 2;

        {
            mPath = new Path();

            mPath.reset();
            mPath.moveTo(startXPoint, startYPoint);
            mPath.quadTo(conXPoint, conYPoint, endXPoint, endYPoint);
            progressPath = new Path();
            PathMeasure pathMeasure = new PathMeasure(mPath, false);
            // Half the measured length; getSegment copies that stretch from the start into
            // progressPath, beginning with a moveTo.
            float sL = pathMeasure.getLength() * 0.5f;
            pathMeasure.getSegment(0, sL, progressPath, true);
            pointCoods = new float[]{0, 0};
            // getPosTan writes the x and y at 80% of the length into pointCoods; the tangent is
            // not needed, hence null.
            pathMeasure.getPosTan(pathMeasure.getLength() * 0.8f, pointCoods, null);
        }

    }
}
