/*
 * Declares the same chainable setters as HLRecommendSpotOptions, but with nullable style and icon
 * parameters and nullable HLRecommendSpotOptions returns; each KDoc gives the documented default.
 * HLRecommendSpotOptions does not declare that it implements this interface, and its own setters
 * take non-null style and icon.
 */
package com.cytavel.recommend.component

import com.amap.api.maps.model.BitmapDescriptor
import com.amap.pickupspot.AreaStyle

interface IHLRecommendSpotOptions {
    /**
     * 样式
     * -3选填,默认值None
     */
    fun style(style: AreaStyle?): HLRecommendSpotOptions?

    /**
     * 推荐点图标
     * -3选填,默认值None
     */
    fun icon(icon: BitmapDescriptor?): HLRecommendSpotOptions?

    /**
     * 是否可见
     * -3选填,默认值true
     */
    fun visible(visible: Boolean): HLRecommendSpotOptions?

    /**
     * 半径
     * -3选填,默认值12f
     */
    fun radius(radius: Float): HLRecommendSpotOptions?

    /**
     * 内部填充色
     * -3选填,默认值#FF3D6EFF
     */
    fun fillColor(fillColor: Int): HLRecommendSpotOptions?

    /**
     * 外部圆圈颜色
     * -3选填,默认值#FFBB5C00
     */
    fun strokeColor(strokeColor: Int): HLRecommendSpotOptions?

    /**
     * 规定虚线所画的长度
     * -3选填,默认值6
     */
    fun dashLength(dashLength: Int): HLRecommendSpotOptions?

    /**
     * @param gapLength
     * 规定虚线所空格的长度
     * -3选填,默认值20
     */
    fun gapLength(gapLength: Int): HLRecommendSpotOptions?

    /**
     * 推荐区域点边长
     * -3选填,默认值40
     */
    fun pointSize(pointSize: Int): HLRecommendSpotOptions?
}
