package com.cytavel.ads.provider

/**
 * Round corners and a stroke of an ad view, as HBRoundHelper draws them; radii in dp.
 */
interface RoundMethodInterface {
    fun setRadius(radiusDp: Float)
    fun setRadius(
        radiusTopLeftDp: Float,
        radiusTopRightDp: Float,
        radiusBottomLeftDp: Float,
        radiusBottomRightDp: Float
    )
    fun setRadiusBottom(radiusDp: Float)
    fun setRadiusBottomLeft(radiusDp: Float)
    fun setRadiusBottomRight(radiusDp: Float)
    fun setRadiusLeft(radiusDp: Float)
    fun setRadiusRight(radiusDp: Float)
    fun setRadiusTop(radiusDp: Float)
    fun setRadiusTopLeft(radiusDp: Float)
    fun setRadiusTopRight(radiusDp: Float)
    fun setStrokeWidthColor(width: Float, radius: Float, color: Int)
}
