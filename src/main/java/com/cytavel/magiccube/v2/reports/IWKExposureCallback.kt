/*
 * Receives exposure durations in milliseconds from WKExposeHandler; zero means no minimum
 * duration.
 */
package com.cytavel.magiccube.v2.reports

internal interface IWKExposureCallback {
    fun onExposure(duration: Int)
}
