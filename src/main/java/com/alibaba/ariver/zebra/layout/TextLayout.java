/*
 * Builds a TextBox view from TextData, applying the shared layout, background and padding steps
 * first, then the text styling fields. Any field that is null or out of range leaves the TextBox
 * default, except color and font size, which fall back to black and 12.
 */
package com.alibaba.ariver.zebra.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.alibaba.ariver.zebra.data.TextData;
import com.alibaba.ariver.zebra.graphics.ZebraColor;
import com.alibaba.ariver.zebra.utils.ZebraUtils;
import com.alibaba.ariver.zebra.widget.TextBox;

public class TextLayout extends ZebraLayout<TextData> {

    private static final int DEFAULT_TEXT_SIZE = 12;
    private static final int DEFAULT_TEXT_COLOR = Color.BLACK;

    @Override
    public View render(Context context, TextData data) {
        setDataContext(data);

        TextBox textBox = new TextBox(context);
        // The render context is set before the onRender calls below, which run after it.
        setRenderContext(textBox);

        onRenderLayoutParams(context);
        onRenderBackground(context);
        onRenderPadding(context);

        String text = data.getText();
        if (text != null) {
            textBox.setText(text);
        }

        String color = data.getColor();
        textBox.setTextColor(color != null ? ZebraColor.parseColor(color) : DEFAULT_TEXT_COLOR);

        float fontSize = data.getFontSize();
        // -1 marks an unset size. The value is treated as dp and turned into pixels here, so
        // setTextSize uses the PX unit to avoid scaling it twice.
        fontSize = ZebraUtils.dp2px(context, fontSize != -1 ? fontSize : DEFAULT_TEXT_SIZE);
        textBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

        int numberOfLines = data.getNumberOfLines();
        // Zero or a negative value leaves the line count unlimited. A positive value caps the
        // lines and ellipsizes the last one at its end.
        if (numberOfLines > 0) {
            textBox.setMaxLines(numberOfLines);
            textBox.setEllipsize(TextUtils.TruncateAt.END);
        }

        float strokeWidth = data.getStrokeWidth();
        // Width is in dp and is applied only when positive.
        if (strokeWidth > 0) {
            strokeWidth = ZebraUtils.dp2px(context, strokeWidth);
            textBox.setStrokeWidth(strokeWidth);
        }

        String strokeColor = data.getStrokeColor();
        if (strokeColor != null) {
            // White is the fallback passed along with the stroke color string.
            textBox.setStrokeColor(ZebraColor.parseColor(strokeColor, Color.WHITE));
        }

        String textAlign = data.getTextAlign();
        // Values other than center, right or left are ignored, keeping the default gravity. The
        // same applies to fontWeight below, which only recognises bold and normal.
        if (textAlign != null) {
            if ("center".equals(textAlign)) {
                textBox.setGravity(Gravity.CENTER_HORIZONTAL);
            } else if ("right".equals(textAlign)) {
                textBox.setGravity(Gravity.RIGHT);
            } else if ("left".equals(textAlign)) {
                textBox.setGravity(Gravity.LEFT);
            }
        }

        String fontWeight = data.getFontWeight();
        if (fontWeight != null) {
            if ("bold".equals(fontWeight)) {
                textBox.setTypeface(Typeface.DEFAULT_BOLD);
            } else if ("normal".equals(fontWeight)) {
                textBox.setTypeface(Typeface.DEFAULT);
            }
        }

        return textBox;
    }
}
