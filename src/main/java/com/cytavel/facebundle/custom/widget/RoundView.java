/*
 * Draws a background colour with a transparent circular hole centred in the view, sized through
 * setRadius. onDraw paints into an offscreen layer so the CLEAR circle erases only that
 * background, not what lies behind the view.
 */
package com.cytavel.facebundle.custom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.hello.pet.R;

public class RoundView extends View {

    private static final String TAG = "CustomTextureView";

    private final Paint paint;
    private int radius = 0;

    public RoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    private void drawWhiteBg(Canvas canvas) {
        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_white_bg));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    private void drawTranCenter(Canvas canvas) {
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Shifting right by one halves each size, e.g. a 720 by 400 view centres the circle at
        // 360, 200; radius 0 leaves no hole.
        canvas.drawCircle(getWidth() >> 1, getHeight() >> 1, radius, paint);
        // Resetting the mode keeps the next drawWhiteBg from clearing instead of painting.
        paint.setXfermode(null);
    }

    public int getRadius() {
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        drawWhiteBg(canvas);
        drawTranCenter(canvas);
        canvas.restoreToCount(sc);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        // Triggers onDraw so the new radius shows at once.
        invalidate();
    }
}
