/*
 * Declares one report callback that takes a report adapter and an integer type and returns a
 * Boolean.
 */
package com.cytavel.vehicle.ui.magicbanner.magiclistener

import com.cytavel.magiccube.v2.click.report.IReportAdapter

interface OnBannerCubeReportListener {
    fun onReport(adapter: IReportAdapter, type: Int): Boolean

    class OnCubeReportListenerWrapper : OnBannerCubeReportListener{
        override fun onReport(adapter: IReportAdapter, type: Int): Boolean {
            // Returns false for every adapter and type.
            return false
        }

    }
}
