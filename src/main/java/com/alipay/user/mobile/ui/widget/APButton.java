/*
 * Button whose text size can follow a global size gear shared by every APButton through a static
 * TextSizeGearGetter. The original size is kept in pixels as baseTextSize. adjustTextSize converts
 * it to sp, scales it for the current gear and applies the result only when it differs from the
 * shown size. The check runs at construction, after each layout pass and after every explicit
 * setTextSize, so a gear change shows up on the next layout.
 */
package com.alipay.user.mobile.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import com.alipay.user.mobile.security.ui.R;
import com.alipay.user.mobile.ui.widget.font.TextSizeGearGetter;
import com.alipay.user.mobile.utils.DensityUtil;

public class APButton extends Button implements APViewInterface{

	/**
	 * Static, so a single setter call affects all APButton instances.
	 */
	private static TextSizeGearGetter textSizeGearGetter;
	
	private boolean dynamicTextSize = false;
	private float baseTextSize;
	public APButton(Context context) {
		
		super(context);
		// baseTextSize is captured before any scaling, so later adjustments always start from the
		// unscaled size.
		baseTextSize = this.getTextSize();
		adjustTextSize();
	}
	
	public APButton(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		Resources.Theme theme = context.getTheme();
		readStyleAttributes(context,attrs);
		Log.i("APButton", "APButton"+attrs+theme);
	}
	
	public APButton(Context context, AttributeSet attrs, int defStyle) {
		
		// This path does not read attributes, so dynamicTextSize stays false and adjustTextSize
		// has no effect.
		super(context, attrs, defStyle);
	}

	private void adjustTextSize(){
		if(dynamicTextSize && textSizeGearGetter != null){
			int gear = textSizeGearGetter.getCurrentGear();
			// The base size is converted from px to sp before scaling because getTextSize reports
			// pixels while the scaled value is applied in sp.
			float currentTextSize = DensityUtil.getTextSize(DensityUtil.px2sp(getContext(), baseTextSize), gear);
			if(!DensityUtil.isValueEqule(DensityUtil.px2sp(getContext(), this.getTextSize()), currentTextSize)){
				// super.setTextSize is used so that the override below does not overwrite
				// baseTextSize with the scaled value and compound the scaling.
				super.setTextSize(TypedValue.COMPLEX_UNIT_SP,currentTextSize);
			}
		}
	}
	
    private void readStyleAttributes(Context context, AttributeSet attrs) {
        TypedArray typedAttrs = context.obtainStyledAttributes(attrs,
                R.styleable.alipay_emojiAttr);

        dynamicTextSize = typedAttrs.getBoolean(
                R.styleable.alipay_emojiAttr_alipay_dynamicTextSize, false);
        // Read after super has applied the XML text size, so the base matches the size from the
        // layout.
        baseTextSize = this.getTextSize();
        typedAttrs.recycle();
        
        adjustTextSize();
    }

	public static TextSizeGearGetter getTextSizeGearGetter() {
		return textSizeGearGetter;
	}

	public static void setTextSizeGearGetter(
			TextSizeGearGetter textSizeGearGetter) {
		APButton.textSizeGearGetter = textSizeGearGetter;
	}

	@Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        adjustTextSize();
    }
	
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		super.setOnClickListener(APViewEventHelper.wrapClickListener(l));
	}
	
	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		// An explicit size becomes the new base and is then rescaled for the current gear.
		baseTextSize = this.getTextSize();
		adjustTextSize();
	}
}
