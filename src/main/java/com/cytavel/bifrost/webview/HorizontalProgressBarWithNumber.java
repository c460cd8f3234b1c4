package com.cytavel.bifrost.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A flat horizontal progress bar: the reached part in one colour, the rest in another, and, when asked, the
 * percentage drawn at the end of the reached part.
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int reachColor = Color.BLUE;
    private int unReachColor = Color.LTGRAY;
    private boolean drawText = true;

    public HorizontalProgressBarWithNumber(Context context) {
        this(context, null);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setReachColor(int reachColor) {
        this.reachColor = reachColor;
        invalidate();
    }

    public void setUnReachColor(int unReachColor) {
        this.unReachColor = unReachColor;
        invalidate();
    }

    public void setDrawText(boolean drawText) {
        this.drawText = drawText;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight();
        float ratio = getMax() <= 0 ? 0 : getProgress() * 1f / getMax();
        String text = getProgress() + "%";
        float textWidth = drawText ? paint.measureText(text) : 0;
        float reachEnd = getPaddingLeft() + (width - textWidth) * ratio;
        paint.setColor(reachColor);
        canvas.drawRect(getPaddingLeft(), 0, reachEnd, height, paint);
        if (drawText) {
            float baseline = height / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(text, reachEnd, baseline, paint);
        }
        paint.setColor(unReachColor);
        canvas.drawRect(reachEnd + textWidth, 0, getPaddingLeft() + width, height, paint);
    }
}
