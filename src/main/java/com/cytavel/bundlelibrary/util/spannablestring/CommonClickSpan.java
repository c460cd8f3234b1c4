/*
 * Abstract click span: subclasses supply onClick, and this class sets how the linked text looks,
 * with a color resource, anti-aliasing and an optional underline. The shorter constructors chain
 * to the three-argument one and default to R.color.color_D1 with no underline.
 */
package com.cytavel.bundlelibrary.util.spannablestring;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.hello.pet.R;

public abstract class CommonClickSpan extends ClickableSpan {

    private Context context;
    private boolean underlined;//是否需要下划线
    private int colorResId;//字体颜色

    public CommonClickSpan(Context context) {
        this(context, R.color.color_D1, false);//默认内置颜色
    }

    public CommonClickSpan(Context context, @ColorRes int colorResId) {
        this(context, colorResId, false);
    }

    public CommonClickSpan(Context context, @ColorRes int colorResId, boolean underlined) {
        this.context = context;
        this.colorResId = colorResId;
        this.underlined = underlined;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The color id is resolved through context on every redraw and replaces the link color
        // that super just set.
        ds.setColor(ContextCompat.getColor(context, colorResId));
        ds.setAntiAlias(true);
        ds.setUnderlineText(underlined);
    }
}
