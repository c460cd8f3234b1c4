/*
 * Draws a drawable inside a line of text, centred vertically on the font and padded by left and
 * right margins, and can overlay a record icon in its middle. getSize reserves the width and
 * reshapes the line metrics around the drawable, and draw paints it at the same vertical centre.
 * After showRecordIcon has built a LayerDrawable, draw paints that instead of the plain drawable.
 */
package com.hello.pet.livefeed.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.style.ImageSpan;

import com.hello.pet.R;

import java.lang.ref.WeakReference;

public class PetCenterImageSpan extends ImageSpan {

    private int mMarginLeft = 0;
    private int mMarginRight = 0;
    private Paint paint;
    private Drawable recordDrawable;
    private Context context;
    LayerDrawable layerDrawable;
    /**
     * Weak cache of the span's drawable; getCachedDrawable refills it from getDrawable when the
     * referent has been collected.
     */
    private WeakReference<Drawable> mDrawableRef;

    public PetCenterImageSpan(Context context, Drawable b) {
        this(context, b, 0, 0);
    }

    public PetCenterImageSpan(Context context, Drawable b, int marginLeft, int marginRight) {
        super(b);
        mMarginLeft = marginLeft;
        mMarginRight = marginRight;
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(18);
        this.context = context;
    }

    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null) {
            d = getDrawable();
            mDrawableRef = new WeakReference<Drawable>(d);
        }

        return d;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {

        Drawable b = getCachedDrawable();
        canvas.save();
        int transY = 0;

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        float translateX = x + mMarginLeft;

        // The baseline y plus descent gives the bottom of the text. Subtracting half the text
        // height gives its centre, and subtracting half the drawable height gives the drawable's
        // top. Example: y=100, ascent=-30, descent=10 and a drawable 20 high give 100+10-20-10=80,
        // so it spans 80..100 around the text centre at 90.
        transY = y + fm.descent - (fm.descent - fm.ascent) / 2 - (b.getBounds().bottom - b.getBounds().top) / 2;
        canvas.translate(translateX, transY);
        // Once showRecordIcon has run, the layered drawable with the icon replaces the plain one.
        if (null != layerDrawable) {
            layerDrawable.draw(canvas);
        } else {
            b.draw(canvas);
        }
        canvas.translate(-translateX, 0);
        canvas.restore();

    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = rect.bottom - rect.top;
            // Centres the drawable on the middle of the text, relative to the baseline, and sets
            // all four line metrics to its edges so the line fits it. Example: ascent -30 and
            // descent 10 give a centre of -10, and a drawable 20 high sets top and ascent to -20
            // and bottom and descent to 0.
            int centerY = fmPaint.ascent + fontHeight / 2;
            int top = centerY - drHeight / 2;
            int bottom = centerY + drHeight / 2;

            fm.ascent = top;
            fm.top = top;
            fm.bottom = bottom;
            fm.descent = bottom;
        }
        // Width is the drawable's right bound plus both margins, which equals its width when its
        // bounds start at 0.
        return mMarginLeft + rect.right + mMarginRight;
    }

    public void showRecordIcon() {
        if (recordDrawable == null) {
            recordDrawable = context.getDrawable(R.drawable.pet_record_icon);
            Drawable b = getCachedDrawable();
            // Only the first call builds the layer. The icon keeps its intrinsic size and is
            // centred in the base drawable's bounds: a 36 by 20 base with a 16 by 16 icon gives
            // left 10 and top 2.
            int left = (b.getBounds().width() - recordDrawable.getIntrinsicWidth()) / 2;
            int top = (b.getBounds().height() - recordDrawable.getIntrinsicHeight()) / 2;
            recordDrawable.setBounds(left, top, left + recordDrawable.getIntrinsicWidth(), top + recordDrawable.getIntrinsicHeight());
            Drawable[] drawables = {b, recordDrawable};
            layerDrawable = new LayerDrawable(drawables);
        }

    }
}
