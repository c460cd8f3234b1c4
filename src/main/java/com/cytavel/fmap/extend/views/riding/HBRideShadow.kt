package com.cytavel.fmap.extend.views.riding

/**
 * Fluent shadow configuration; each setter returns the shadow so calls can be chained, ending with
 * commit().
 */
interface HBRideShadow {
    /**
     * Set shadow width.

     * @param radiusValue Radius value.
     */
    fun setShadowRadius(radiusValue: Float): HBRideShadow

    /**
     * Set shadow width.
     *
     * @param unit        Unit value, Dimension.DP or Dimension.PX.
     * @param radiusValue Radius value.
     */
    fun setShadowRadius(unit: Int, radiusValue: Float): HBRideShadow

    /**
     * Set shadow colorValue.
     *
     * @param color Color value.
     */
    fun setShadowColor(color: Int): HBRideShadow

    /**
     * Set shadow colorRes.
     *
     * @param colorRes Color res.
     */
    fun setShadowColorRes(colorRes: Int): HBRideShadow

    /**
     * Set vertical offset.
     *
     * @param yOffsetValue Offset value.
     */
    fun setYOffset(yOffsetValue: Float): HBRideShadow

    /**
     * Set vertical offset.
     *
     * @param unit         Unit value, Dimension.DP or Dimension.PX.
     * @param yOffsetValue Offset value.
     */
    fun setYOffset(unit: Int, yOffsetValue: Float): HBRideShadow

    /**
     * Set horizontal offset.
     *
     * @param xOffsetValue Offset value.
     */
    fun setXOffset(xOffsetValue: Float): HBRideShadow

    /**
     * Set horizontal offset.
     *
     * @param unit         Unit value, Dimension.DP or Dimension.PX.
     * @param xOffsetValue Offset value.
     */
    fun setXOffset(unit: Int, xOffsetValue: Float): HBRideShadow

    /**
     * @param blurRadius Radius value.
     */
    fun setBlurRadius(blurRadius: Float): HBRideShadow

    /**
     * Set blur radius.
     *
     * @param unit       Unit value, Dimension.DP or Dimension.PX.
     * @param blurRadius Radius value.
     */
    fun setBlurRadius(unit: Int, blurRadius: Float): HBRideShadow

    /**
     * Commit custom config.
     */
    fun commit()

}
