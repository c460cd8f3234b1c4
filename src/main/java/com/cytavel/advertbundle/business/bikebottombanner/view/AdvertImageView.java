/*
 * A rounded image with 6dp corners whose height can be tied to its measured width by a
 * height-to-width ratio.
 */
package com.cytavel.advertbundle.business.bikebottombanner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cytavel.publicbundle.utils.DeviceUtil;
import com.makeramen.roundedimageview.RoundedImageView;

public class AdvertImageView extends RoundedImageView {
    private static final float UNSET_RATION = -1;

    private double ratio = UNSET_RATION;

    public AdvertImageView(Context context) {
        this(context, null);
    }

    public AdvertImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvertImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float radiusPixel = DeviceUtil.dpToPx(getContext(), 6);
        setCornerRadius(radiusPixel, radiusPixel, radiusPixel, radiusPixel);
        setBackgroundColor(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio != UNSET_RATION) {
            // The height is the width times ratio, truncated and forced to EXACTLY; for example,
            // width 300 and ratio 0.5263157894736842 give 157px. Without a ratio the normal
            // measurement applies.
            int width = (int)(View.MeasureSpec.getSize(widthMeasureSpec) * ratio);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     *    设置 高：宽 的比例
     * @param ratio 高： 宽
     */
    public void setRatio(double ratio) {
        // invalidate only redraws, so the ratio should be set before the view is first measured,
        // as AdvertGroupView does.
        this.ratio = ratio;
        invalidate();
    }
}
