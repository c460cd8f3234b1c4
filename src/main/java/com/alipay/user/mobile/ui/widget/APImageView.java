package com.alipay.user.mobile.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class APImageView extends ImageView implements APViewInterface{

	public APImageView(Context context) {
		
		super(context);
	}
	
	public APImageView(Context context, AttributeSet attrs) {
		
		super(context, attrs	);
	}
	
	public APImageView(Context context, AttributeSet attrs, int defStyle) {
		
		super(context, attrs, defStyle);
	}

    /**
     * If the drawable is a RecyclingBitmapDrawable it notifies the drawable its
     * being displayed by the view. Otherwise does nothing.
     * 
     * @param drawable
     *            The drawable to inform.
     */
    private static void setDrawableDisplayed(Drawable drawable, boolean isDisplayed) {

        // Recurses through layer drawables so nested recycling drawables are also counted.
        if (drawable instanceof APRecyclingBitmapDrawable) {
            ((APRecyclingBitmapDrawable) drawable).setIsDisplayed(isDisplayed);
        } else if (drawable instanceof LayerDrawable) {
            // Search for a RecyclingBitmpaDrawable in the layer drawable
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            // The layer count is read once before the loop.
            for (int i = 0, z = layerDrawable.getNumberOfLayers(); i < z; i++) {
                setDrawableDisplayed(layerDrawable.getDrawable(i), isDisplayed);
            }
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {

        // This has been detached from Window, so clear the drawable
        if (getDrawable() instanceof APRecyclingBitmapDrawable) {
            // Clearing through setImageDrawable sends the drawable its not-displayed notice.
            setImageDrawable(null);
        }

        super.onDetachedFromWindow();
    }

    /**
     * @see android.widget.ImageView#setImageDrawable(android.graphics.drawable.Drawable)
     */
    @Override
    public void setImageDrawable(Drawable drawable) {

        // Keep hold of previous Drawable
        final Drawable previousDrawable = getDrawable();

        // Call super to set new Drawable
        super.setImageDrawable(drawable);

        // Notify new Drawable that it is being displayed
        setDrawableDisplayed(drawable, true);

        // Notify old Drawable so it is no longer being displayed
        setDrawableDisplayed(previousDrawable, false);
    }

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		super.setOnClickListener(APViewEventHelper.wrapClickListener(l));
	}
}
