/*
 * Declares a contract for a view that can round its corners and control its sides, borders,
 * strokes, shadows, clipping and padding or margin bounds. Implementations hold the state that
 * these setters change and that the getters report, such as radius, hidden side and the stroke,
 * border and shadow widths. The interface fixes no call order and sets no rule for how values
 * interact, so those rules belong to each implementation. The int side constants are meant for
 * parameters marked with the HideRadiusSide annotation.
 */
package com.cytavel.advertbundle.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IMTLayout {

    /**
     * With SOURCE retention and no listed values, this annotation is dropped at compile time and
     * limits no argument, so any int can be passed where it appears.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface HideRadiusSide {
    }

    /**
     * The values run left=0, top=1, right=2, bottom=3 and all=4, so code that maps sides to array
     * indexes must follow this order rather than going round the view.
     */
    int SIDE_ALL=4;
    int SIDE_BOTTOM=3;
    int SIDE_LEFT=0;
    int SIDE_RIGHT=2;
    int SIDE_TOP=1;

    void setRadius(float px);

    void setSideInset(@HideRadiusSide int side, int px);

    void setSideRadius(@HideRadiusSide int side, int firstSidePx, float secondSidePx);

    void setCornerRadius(@HideRadiusSide int hide, int index, int corner, float px);

    void setCornerBounds(int left, int top, int right, int bottom);

    void setCornerRadiusAll(int side, int left, int top, int right, float px);

    void setRadiusEnabled(boolean enabled);

    boolean isSideHidden(@HideRadiusSide int left);

    void setBorderBounds(int side, int left, int top, int right);

    void setBorderEnabled(boolean enabled);

    boolean isBorderVisible(@HideRadiusSide int left);

    void resetRadius();

    void setSideFlag(@HideRadiusSide int side);

    void setShadowBounds(int left, int top, int right, int bottom);

    @HideRadiusSide int getHideSide();

    void setHideSide(@HideRadiusSide int side);

    void setStrokeBounds(int left, int top, int right, int bottom);

    float getRadius();

    void setSideWidth(int px);

    void setPaddingBounds(int left, int top, int right, int bottom);

    int getStrokeWidth();

    void setStrokeWidth(int px);

    void setMarginBounds(int left, int top, int right, int bottom);

    int getBorderWidth();

    void setBorderWidth(int px);

    void setInsetBounds(int left, int top, int right, int bottom);

    int getShadowWidth();

    void setShadowWidth(int px);

    void setClipBounds(int left, int top, int right, int bottom);

    void setSideAlpha(int alpha);

    /**
     * Each edge here is tagged as a side value and not as a pixel offset, unlike the other bounds
     * setters, which take plain ints.
     */
    void setOffsetBounds(@HideRadiusSide int left, @HideRadiusSide int top, @HideRadiusSide int right, @HideRadiusSide int bottom);

    /**
     * The enabled flags are set with an int but read back as a boolean, and each implementation
     * decides how the int maps to on or off.
     */
    void setSideEnabled(int value);

    boolean isSideEnabled();

    void setCornerEnabled(int value);

    boolean isCornerEnabled();

    void setStrokeEnabled(int value);

    boolean isStrokeEnabled();

    void setShadowEnabled(int value);

    boolean isShadowEnabled();

    void setClipEnabled(int value);

    boolean isClipEnabled();

    void setRoundMode(@HideRadiusSide int radiusMode);

    void setOutlineMode(@HideRadiusSide int outlineMode);

    void setLayoutMode(@HideRadiusSide int layoutMode);
}
