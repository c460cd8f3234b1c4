/*
 * Image span that adds horizontal margins and a vertical offset around WKAlignMiddleImageSpan. It
 * widens the reported size by both margins and shifts the drawing right by the left margin and
 * down by offsetY. The two-argument parent constructor is used, so scale is 0 and the width comes
 * from the drawable or ImageSpan.
 */
package com.cytavel.magiccube.parser.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class WKMarginImageSpan extends WKAlignMiddleImageSpan {

    private int marginLeft2 = 0;

    private int marginRight2 = 0;

    private int offsetY = 0;

    public WKMarginImageSpan(Drawable d, int verticalAlignment, int left, int right) {
        this(d, verticalAlignment, left, right, 0);
    }

    public WKMarginImageSpan(Drawable d, int verticalAlignment, int left, int right, int dy) {
        super(d, verticalAlignment);
        this.marginLeft2 = left;
        this.marginRight2 = right;
        this.offsetY = dy;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.save();
        // The save/restore pair confines the vertical shift to this span's drawing; a positive
        // offsetY moves the image down.
        canvas.translate(0, offsetY);
        // Only the x passed on moves right; the right margin just reserves space after the image.
        super.draw(canvas, text, start, end, x + marginLeft2, top, y, bottom, paint);
        canvas.restore();
    }


    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        if (marginLeft2 == 0 && marginRight2 == 0) {
            return super.getSize(paint, text, start, end, fontMetricsInt);
        }
        // Also called for its side effects such as filling font metrics; its width, scale included,
        // is widened by both margins.
        int width = super.getSize(paint, text, start, end, fontMetricsInt);
        // Example: a parent width of 60 with margins 4 and 6 reports 70.
        return width + marginLeft2 + marginRight2;
    }
}
