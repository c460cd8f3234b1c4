/*
 * Routes events from the cube content to the listeners held in WKLoaderParam, and lets that
 * content close its popup. The handler is built with the parameters first. setInsert must then be
 * called before close requests can reach a popup; until then they are silently ignored. When a
 * listener is absent, the boolean callbacks return false.
 */
package com.cytavel.magiccube.loader.insert

import com.cytavel.magiccube.loader.WKLoaderParam
import com.cytavel.magiccube.v2.click.ICountDownResultAdapter
import com.cytavel.magiccube.v2.click.IOnCubeCallNativeListener
import com.cytavel.magiccube.v2.click.IOnCubeClickListener
import com.cytavel.magiccube.v2.click.IOnCubeCountDownListener
import com.cytavel.magiccube.v2.click.IOnCubeCustomerOperationHandler
import com.cytavel.magiccube.v2.click.IOnCubeReportListener
import com.cytavel.magiccube.v2.click.report.IReportAdapter

class MagicBoxEventHandler(
    private val param: WKLoaderParam,
): IOnCubeCallNativeListener, IOnCubeClickListener, IOnCubeCountDownListener,
    IOnCubeCustomerOperationHandler, IOnCubeReportListener {

    private var insert: IWKInsert? = null

    fun setInsert(insert: WKInsertImpl) {
        this.insert = insert
    }

    override fun onCountDown(adapter: ICountDownResultAdapter) {
        param.countDownListener?.onCountDown(adapter)
    }

    override fun onCubeClick(url: String): Boolean {
        // The close link is handled here and reported as consumed even when no insert is set, so
        // the click listener never sees it. dismiss(true) marks the close as a user action.
        if (url == "cytavel://cytavel.com/closepop") {
            insert?.dismiss(true)
            return true
        }
        return param.clickListener?.onCubeClick(url)?:false
    }

    override fun onCallNative(params: Map<String, Any?>) {
        param.callNativeListener?.onCallNative(params)
    }

    override fun onCubeReport(adapter: IReportAdapter): Boolean {
        return param.reportListener?.onCubeReport(adapter)?:false
    }

    override fun dismissInsert() {
        insert?.dismiss(true)
    }
}
