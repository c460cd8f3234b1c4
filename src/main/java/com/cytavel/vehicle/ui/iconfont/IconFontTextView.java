/*
 * Shows icon glyphs by giving each instance the typeface loaded from the iconfont.ttf asset and
 * turning off font padding. The typeface is read once and cached in a static field shared by all
 * instances, with synchronized access.
 */
package com.cytavel.vehicle.ui.iconfont;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that renders glyphs from the iconfont asset
 */
public class IconFontTextView extends androidx.appcompat.widget.AppCompatTextView {

    public IconFontTextView(Context context) {
        super(context);
        setupFont(context);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupFont(context);
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupFont(context);
    }

    private void setupFont(Context context) {
        setTypeface(IconFontTypeFace.loadTypeface(context));
        // Drops the extra top and bottom font padding, so the view's height follows the glyph more
        // closely.
        this.setIncludeFontPadding(false);
    }

    public static class IconFontTypeFace {
        private static Typeface typeface;

        public static synchronized Typeface loadTypeface(Context context) {
            // On a load failure the stack trace is printed and null is returned; the field stays
            // null, so the next call reads the asset again.
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return typeface;
        }

        public static synchronized void clearTypeface() {
            // The next loadTypeface reads the asset anew, while views already set keep their
            // typeface.
            typeface = null;
        }
    }
}
