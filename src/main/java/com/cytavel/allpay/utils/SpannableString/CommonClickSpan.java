/*
 * Base for clickable text spans that draw in a color taken from a resource, with underline off
 * unless asked for; subclasses supply onClick. The context is kept so the color can be resolved on
 * every draw.
 */
package com.cytavel.allpay.utils.SpannableString;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.core.content.ContextCompat;

import com.hello.pet.R;

public abstract class CommonClickSpan extends ClickableSpan {
    private Context context;
    private int colorResId;
    private boolean underlined;
    
    public CommonClickSpan(Context context) {
        this(context, R.color.pay_base_color_D1, false);
    }
    
    public CommonClickSpan(Context context, int colorResId) {
        this(context, colorResId, false);
    }
    
    public CommonClickSpan(Context context, int colorResId, boolean underlined) {
        this.context = context;
        this.colorResId = colorResId;
        this.underlined = underlined;
    }
    
    @Override
    public void updateDrawState(TextPaint ds) {
        // Super applies the link color and an underline; the lines after it override both.
        super.updateDrawState(ds);
        ds.setColor(ContextCompat.getColor(context, colorResId));
        ds.setAntiAlias(true);
        ds.setUnderlineText(underlined);
    }
}
