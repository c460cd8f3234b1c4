/*
 * Checkbox with the same gear-based text scaling as APButton, with its own static
 * TextSizeGearGetter shared by all APCheckBox instances. Both the two-argument and three-argument
 * constructors read the dynamicTextSize attribute and record the unscaled size in baseTextSize.
 * adjustTextSize converts that base to sp, scales it for the current gear, and applies it only
 * when it differs from the current size. The scaling is rerun after each layout and after explicit
 * size changes.
 */
package com.alipay.user.mobile.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;

import com.alipay.user.mobile.security.ui.R;
import com.alipay.user.mobile.ui.widget.font.TextSizeGearGetter;
import com.alipay.user.mobile.utils.DensityUtil;

public class APCheckBox extends CheckBox implements APViewInterface{

	private static TextSizeGearGetter textSizeGearGetter;
	
	private boolean dynamicTextSize = false;
	private float baseTextSize;
	public APCheckBox(Context context) {
		
		super(context);
		// With no attributes dynamicTextSize stays false, so the following adjustTextSize does
		// nothing.
		baseTextSize = this.getTextSize();
		adjustTextSize();
	}
	
	public APCheckBox(Context context, AttributeSet attrs) {
		
		super(context, attrs	);
		readStyleAttributes(context,attrs);
	}
	
	public APCheckBox(Context context, AttributeSet attrs, int defStyle) {
		
		super(context, attrs, defStyle);
		readStyleAttributes(context,attrs);
	}

	private void adjustTextSize(){
		if(dynamicTextSize && textSizeGearGetter != null){
			int gear = textSizeGearGetter.getCurrentGear();
			float currentTextSize = DensityUtil.getTextSize(DensityUtil.px2sp(getContext(), baseTextSize), gear);
			if(!DensityUtil.isValueEqule(DensityUtil.px2sp(getContext(), this.getTextSize()), currentTextSize)){
				// Calls super directly so that baseTextSize keeps the unscaled value.
				super.setTextSize(TypedValue.COMPLEX_UNIT_SP,currentTextSize);
			}
			
		}
	}
	
    private void readStyleAttributes(Context context, AttributeSet attrs) {
        TypedArray typedAttrs = context.obtainStyledAttributes(attrs,
                R.styleable.alipay_emojiAttr);

        dynamicTextSize = typedAttrs.getBoolean(
                R.styleable.alipay_emojiAttr_alipay_dynamicTextSize, false);
        // Captured after super applied any XML text size, so it reflects the declared size before
        // scaling.
        baseTextSize = this.getTextSize();
        typedAttrs.recycle();
        
        adjustTextSize();
    }

	public static TextSizeGearGetter getTextSizeGearGetter() {
		return textSizeGearGetter;
	}

	public static void setTextSizeGearGetter(
			TextSizeGearGetter textSizeGearGetter) {
		APCheckBox.textSizeGearGetter = textSizeGearGetter;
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
		// A caller's new size replaces the base before the gear scaling is reapplied.
		baseTextSize = this.getTextSize();
		adjustTextSize();
	}
}
