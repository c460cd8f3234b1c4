package com.cytavel.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Draws the soft shadow behind the card of HMUIShadowLayout: a rounded rectangle inset by the
 * shadow radius, blurred outwards in the shadow colour. The view fills the whole layout, so the
 * blur has the radius on each side to spread into.
 */
public class HMUIShadowView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shapeRect = new RectF();
    private int shadowColor;
    private float shadowRadius;
    private float cornerRadius;
    private int solidColor;

    public HMUIShadowView(Context context) {
        super(context);
        // The platform draws a blurred shadow layer only in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * @param shadowColor  colour of the blur
     * @param shadowRadius blur radius, also the inset of the shape from each edge
     * @param cornerRadius corner radius of the card the shadow belongs to
     * @param solidColor   fill of the shape under the card; 0 fills with the shadow colour
     */
    public void setAttrs(int shadowColor, float shadowRadius, float cornerRadius, int solidColor) {
        this.shadowColor = shadowColor;
        this.shadowRadius = shadowRadius;
        this.cornerRadius = cornerRadius;
        this.solidColor = solidColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shadowRadius <= 0) {
            return;
        }
        shapeRect.set(shadowRadius, shadowRadius, getWidth() - shadowRadius, getHeight() - shadowRadius);
        if (shapeRect.width() <= 0 || shapeRect.height() <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(solidColor != 0 ? solidColor : shadowColor);
        paint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        canvas.drawRoundRect(shapeRect, cornerRadius, cornerRadius, paint);
    }
}
