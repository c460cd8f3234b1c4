/*
 * Declares the same radius and stroke setters that HBItemRoudHelper has, for views to expose;
 * HBItemRoudHelper itself does not implement this interface.
 */
package com.cytavel.ads.provider

interface ItemRoudMethodInterface {
    fun setItemRadius(radiusDp: Float)
    fun setItemRadius(radiusTopLeftDp: Float, radiusTopRightDp: Float, radiusBottomLeftDp: Float, radiusBottomRightDp: Float)
    fun setItemRadiusBottom(radiusDp: Float)
    fun setItemRadiusBottomLeft(radiusDp: Float)
    fun setItemRadiusBottomRight(radiusDp: Float)
    fun setItemRadiusLeft(radiusDp: Float)
    fun setItemRadiusRight(radiusDp: Float)
    fun setItemRadiusTop(radiusDp: Float)
    fun setItemRadiusTopLeft(radiusDp: Float)
    fun setItemRadiusTopRight(radiusDp: Float)
    fun setItemStrokeWidthColor(width: Float, radius: Float, color: Int)
}
