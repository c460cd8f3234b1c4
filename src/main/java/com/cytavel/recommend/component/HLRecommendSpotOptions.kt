/*
 * Holds display settings for recommended spots and areas as a fluent builder. Each setter stores
 * its value and returns the same instance, so calls chain, while the properties stay read-only
 * outside the class. Values never set keep the defaults declared here. HLAreaOverlay reads style,
 * whose fill color, stroke color and width replace the overlay's own defaults.
 */
package com.cytavel.recommend.component

import com.amap.api.maps.model.BitmapDescriptor
import com.amap.pickupspot.AreaStyle

class HLRecommendSpotOptions {
    var style: AreaStyle? = null
        private set
    var icon: BitmapDescriptor? = null
        private set
    var radius = 12f
        private set
    var fillColor = -12751105
        private set
    var isVisible = true
        private set
    var strokeColor = -4498432
        private set
    var dashLength = 6
        private set
    var gapLength = 20
        private set
    var pointSize = 40
        private set
    /**
     * Setters overwrite silently, so calling one twice keeps the last value; none of them checks
     * its range.
     */
    fun style(style: AreaStyle): HLRecommendSpotOptions {
        this.style = style
        return this
    }

    fun icon(icon: BitmapDescriptor): HLRecommendSpotOptions {
        this.icon = icon
        return this
    }

    fun radius(radius: Float): HLRecommendSpotOptions {
        this.radius = radius
        return this
    }

    fun fillColor(fillColor: Int): HLRecommendSpotOptions {
        this.fillColor = fillColor
        return this
    }

    fun visible(visible: Boolean): HLRecommendSpotOptions {
        isVisible = visible
        return this
    }

    fun strokeColor(strokeColor: Int): HLRecommendSpotOptions {
        this.strokeColor = strokeColor
        return this
    }

    fun dashLength(dashLength: Int): HLRecommendSpotOptions {
        this.dashLength = dashLength
        return this
    }

    fun gapLength(gapLength: Int): HLRecommendSpotOptions {
        this.gapLength = gapLength
        return this
    }

    fun pointSize(pointSize: Int): HLRecommendSpotOptions {
        this.pointSize = pointSize
        return this
    }
}
