/*
 * Draws an image span centred on the text line's vertical middle instead of sitting on the
 * baseline; LikeTextView uses it for its leading icon.
 */
package com.pet.circle.main.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.util.Log;

public class VerticalAlignImageSpan extends ImageSpan {
    public VerticalAlignImageSpan(Drawable b) {
        super(b);
    }

    public VerticalAlignImageSpan(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // 使图片居中显示
        int transY =
                (int) ((fm.ascent + y + y + fm.descent) / 2
                        - (b.getBounds().bottom + b.getBounds().top) / 2);

        Log.d("VerticalAlignImageSpan", "transY-> " + transY);
        // Text centre is y plus half of ascent+descent; with y=40, ascent=-30, descent=8 it is 29,
        // minus 8 for 0–16 bounds gives transY 21.
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Reserves the intrinsic width, not the bounds width, and leaves fm unset so line height
        // comes from the text.
        Drawable d = getDrawable();
        return d.getIntrinsicWidth();
    }
}
