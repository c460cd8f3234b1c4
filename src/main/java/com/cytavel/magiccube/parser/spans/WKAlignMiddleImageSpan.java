/*
 * Image span that, for the custom ALIGN_MIDDLE alignment, draws its drawable centred vertically
 * within the text line's font box, and otherwise leaves drawing to ImageSpan. Its reported width
 * comes from the drawable bounds or from ImageSpan. A positive scale replaces that width with a
 * multiple of one sample character's measured width.
 */
package com.cytavel.magiccube.parser.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class WKAlignMiddleImageSpan extends ImageSpan {
    /**
     * Differs from ImageSpan's own alignment constants, so draw() can tell it apart; any other
     * value takes ImageSpan's drawing.
     */
    public static final int ALIGN_MIDDLE = -100;

    /**
     * Stays -1 unless the constructor gets a non-negative value; getSize applies it only when
     * above zero, so both -1 and 0 leave the width alone.
     */
    private float scale = -1;

    /**
     * 是否使用图片的宽度，而不是字体的宽度
     */
    private boolean useDrawableWidth = false;

    private boolean enabled = false;

    private int marginTop = -1;

    private int marginBottom = -1;

    private int marginLeft = -1;

    private int marginRight = -1;


    public WKAlignMiddleImageSpan(Drawable d, int verticalAlignment) {
        this(d, verticalAlignment, 0);
    }

    public WKAlignMiddleImageSpan(Drawable d, int verticalAlignment,float scale) {
        // mutate() gives this span its own drawable state, so changing its bounds does not alter
        // other drawables loaded from the same resource.
        super(d.mutate(), verticalAlignment);
        if(scale >= 0) {
            this.scale = scale;
        }
    }

    /**
     * 是否使用drawable的宽度
     *
     * @param useDrawableWidth 为 true 时使用 drawable 的宽度
     */
    public void setUseDrawableWidth(boolean useDrawableWidth) {
        this.useDrawableWidth = useDrawableWidth;
    }


    /**
     * Field initialisers run after the super constructor, so this holds the mutated drawable
     * already handed to ImageSpan.
     */
    private Drawable cachedDrawable = getDrawable();

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint
    ) {
        if (mVerticalAlignment == ALIGN_MIDDLE) {
            Drawable drawable = cachedDrawable;
            canvas.save();

            final Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            final int dHeight = drawable.getBounds().bottom - drawable.getBounds().top;
            final int fmHeight = fontMetricsInt.bottom - fontMetricsInt.top;
            // Example: font top -30 and bottom 8 give fmHeight 38; a 20-pixel-tall drawable gives
            // adjustY 9, so translateY is y - 21 and the image sits 9 pixels inside both edges of
            // the font box, relative to its own bounds.
            final int adjustY = (fmHeight - dHeight) / 2;
            final float translateX = x;
            final float translateY = y + fontMetricsInt.top + adjustY;
            canvas.translate(translateX,translateY);

            drawable.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        }
    }

    private int measuredWidth;

    private int reservedWidth;


    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fontMetricsInt
    ) {

        if(useDrawableWidth){
            // Uses the right edge of the drawable bounds, which equals its width when the left
            // bound is 0.
            measuredWidth = getDrawable().getBounds().right;
        }else{
            measuredWidth = super.getSize(paint, text, start, end, fontMetricsInt);
        }

        if(scale > 0){
            // Example: if the sample character measures 40.0 pixels and scale is 1.5, the width
            // becomes 60; the int cast drops any fraction.
            float textSizeI = paint.measureText("\u5b50");
            measuredWidth = (int)(textSizeI * scale);
        }

        return measuredWidth;
    }
}
