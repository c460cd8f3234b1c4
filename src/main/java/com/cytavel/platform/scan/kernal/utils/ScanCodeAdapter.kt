/*
 * Bridges a routed scan request to the scan screen that opened it. It reads code and type from the
 * request's intent-extra bundle, stores the request context in the single matching activity field,
 * and forwards IAutoScanView calls to that activity. scan hands the stored code and type to a
 * ScanResultService and records any exception as a UBT event instead of throwing it. Subclasses
 * must call super in initData and scan.
 */
package com.cytavel.platform.scan.kernal.utils

import android.app.Activity
import android.content.Context
import android.os.Bundle

import androidx.annotation.CallSuper
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.CustomUbtEvent
import com.cytavel.platform.scan.internal.autoscan.base.BaseScanActivity
import com.cytavel.platform.scan.internal.manual.PlatformManualActivity
import com.cytavel.platform.scan.kernal.intes.IAutoScanView
import com.cytavel.platform.scan.kernal.result.ScanResultService
import com.cytavel.platform.scan.v2.NewPlatformScanActivity
import com.cytavel.router.HelloUriRequest

abstract class ScanCodeAdapter(request: HelloUriRequest) : IAutoScanView {

    var code: String? = null
    var type: String? = null
    var baseScanActivity: BaseScanActivity? = null
    var manualActivity: PlatformManualActivity? = null
    var newScanActivity: NewPlatformScanActivity? = null

    init {
        var extra = request.getField(Bundle::class.java, "com.sankuai.waimai.router.activity.intent_extra")
        // Both are "" when the bundle lacks the key, and null when the extra bundle itself is
        // absent.
        code = extra?.getString("code", "")
        type = extra?.getString("type", "")

        // At most one field is set, checked in this order; any other context leaves all three
        // null.
        request.context.let {
            if (it is BaseScanActivity) {
                baseScanActivity = it
            } else if (it is PlatformManualActivity) {
                manualActivity = it
            } else if (it is NewPlatformScanActivity) {
                newScanActivity = it
            }
        }

    }

    @CallSuper
    override fun initData(params: Bundle?) {
        baseScanActivity?.initData(params)
        newScanActivity?.initData(params)
        manualActivity?.initData(params)
    }

    @CallSuper
    open fun scan(function: ScanResultService) {
        try {
            function.handleAutoScan(true, code, type, this, true)
        } catch (exception: Exception) {
            // The exception is caught, so a failure in the service stays inside this method; its
            // message is tracked before the stack trace is printed.
            HiUBT.getInstance().trackEvent(CustomUbtEvent("scanCodeAdapter: ${exception.message}", "scan_exception"))
            exception.printStackTrace()
        }
    }

    override fun getActivity(): Activity? {
        // Prefers the base activity, then the manual one, then the new one; null if none is set.
        return baseScanActivity ?: manualActivity ?: newScanActivity
    }

    override fun getContext(): Context {
        // Throws IllegalArgumentException when the request context was none of the three scan
        // activities.
        return requireNotNull(baseScanActivity ?: manualActivity ?: newScanActivity)
    }

    override fun hideLoading() {
        // Only the base and new activities receive loading, retry and unavailable calls; the
        // manual activity receives only initData and onScanFailed.
        baseScanActivity?.hideLoading()
        newScanActivity?.hideLoading()
    }

    override fun onScanFailed() {
        baseScanActivity?.onScanFailed()

        newScanActivity?.onScanFailed()

        manualActivity?.onScanFailed()
    }

    override fun showRetryPrompt() {
        baseScanActivity?.showRetryPrompt()
        newScanActivity?.showRetryPrompt()
    }


    override fun showResultUnavailable() {
        baseScanActivity?.showResultUnavailable()
        newScanActivity?.showResultUnavailable()
    }

    override fun showLoading() {
        baseScanActivity?.showLoading()
        newScanActivity?.showLoading()
    }
}
