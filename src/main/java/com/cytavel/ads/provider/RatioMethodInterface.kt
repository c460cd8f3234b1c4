/*
 * Declares HBRatioHelper's ratio setters, with non-null String parameters, for views to expose.
 */
package com.cytavel.ads.provider

interface RatioMethodInterface {
    fun setDimensionRatio(dimensionRatio: String)
    fun setDimensionRatioSide(ratioSide: String)
    fun setDimensionRatioValue(ratioValue: String)
}
