/*
 * Draws its text with a white outline by keeping a second TextView built from the same attributes
 * and painting it under itself. Each draw restyles that copy with a 3 dp fill-and-stroke paint and
 * the current gravity, draws it, then draws this view's own text on top. onMeasure, onLayout and
 * setLayoutParams copy text, measure specs, bounds and params onto the copy so both render in the
 * same box.
 */
package com.hello.pet.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.cytavel.ads.utils.DpUtils;

public class StrokeTextView extends AppCompatTextView {
    private TextView backGroundText = null;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        backGroundText = new TextView(context, attrs, defStyle);
    }

    public void init() {
        TextPaint tp = backGroundText.getPaint();
        tp.setStrokeWidth(DpUtils.dp2px(3.0f));
        tp.setStyle(Paint.Style.FILL_AND_STROKE);
        backGroundText.setTextColor(Color.parseColor("#ffffff"));
        backGroundText.setGravity(getGravity());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        init();
        // The stroked copy must be drawn first so this view's text covers it and only the stroke's
        // outer edge shows.
        backGroundText.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        backGroundText.layout(left, top, right, bottom);
        super.onLayout(changed, left, top, right, bottom);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence backGroundTextStr = backGroundText.getText();
        // Copies the text only when it differs, and posts a redraw so the outline picks up the new
        // text.
        if (backGroundTextStr == null || !backGroundTextStr.equals(getText())) {
            backGroundText.setText(getText());
            postInvalidate();
        }
        backGroundText.measure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        backGroundText.setLayoutParams(params);
        super.setLayoutParams(params);
    }
}
