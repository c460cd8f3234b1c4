/*
 * Supplies the device OAID to callers, taken from the in-memory oaidInfo, from a value cached in
 * preferences, or from a fresh MiitHelper request. initOaid chooses the source. requestOaid adds
 * the callback to a shared list, and on each listener result it records an error code, saves a
 * non-empty OAID and delivers the value to every registered callback. deliverOaid stores the value
 * in oaidInfo and posts each callback to the main thread.
 */
package com.cytavel.deviceinfo

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.cytavel.deviceinfo.callback.GetOAIDCallback
import com.cytavel.deviceinfo.oaid.MiitHelper
import com.cytavel.deviceinfo.oaid.OAIDInfo
import com.cytavel.deviceinfo.oaid.OAIDListener
import com.cytavel.deviceinfo.util.SPHelper

/**
 * 实现获取OAID的工具类
 */
internal object DeviceInfoUtil {

    /** 是否开启缓存策略 **/
    var cacheEnabled: Boolean = false

    /** 是否使用上一次缓存的OAID **/
    var usingCachedOaid: Boolean = false

    /** 尚未获取OAID时的初始状态码 **/
    var oaidInfo = OAIDInfo(-9182731, null)

    /** 在获取OAID过程中，所有注册的获取OAID的回调 **/
    private val callbacks = ArrayList<GetOAIDCallback>()

    fun initOaid(application: Application, callback: GetOAIDCallback?) {

        // A blank in-memory value means no OAID has been delivered yet; otherwise the stored value
        // is reused without reading preferences.
        if (oaidInfo.oaid.isNullOrBlank()) {
            val oaid = SPHelper.getOaid(application)
            // The cache is used only when cacheEnabled is set; SPHelper returns an empty string
            // when nothing usable is stored.
            if (cacheEnabled && !TextUtils.isEmpty(oaid)) {
                // 如果设置了缓存OAID的标识，并且获取的缓存中的OAID不为空
                oaidInfo.errorCode = 0
                usingCachedOaid = true
                deliverOaid(callback, oaid)
            } else {
                usingCachedOaid = false
                requestOaid(application, callback)
            }
        } else {
            deliverOaid(callback, oaidInfo.oaid)
        }

        // Runs on every path, whether the OAID was delivered at once or is still pending.
        DeviceMeta.initialize(application)
    }

    fun requestOaid(context: Context, callback: GetOAIDCallback?) {
        synchronized(callbacks) {
            // A callback already in the list is not added again, so it gets one delivery per
            // result; callbacks stay registered after delivery.
            if (null != callback && !callbacks.contains(callback)) {
                callbacks.add(callback)
            }
        }

        // Once MiitHelper has initialized, it answers with the OAID known so far; if privacy is
        // not agreed, it returns without calling the listener, so registered callbacks only fire
        // on a later result.
        MiitHelper.init(context, object : OAIDListener {
            override fun onOaidResult(oaid: String?) {
                if (oaid.isNullOrEmpty()) {
                    // 未获取到OAID
                    oaidInfo.errorCode = 1008612
                } else {
                    oaidInfo.errorCode = 0
                    // Only non-empty results are saved, so a failed request leaves any earlier
                    // cached OAID in place.
                    SPHelper.saveOaid(context, oaid)
                }


                // Every registered callback receives the same value, including null when nothing
                // was obtained.
                synchronized(callbacks) {
                    for (callback1 in callbacks) {
                        deliverOaid(callback1, oaid)
                    }
                }
            }
        })
    }

    private fun deliverOaid(callback: GetOAIDCallback?, oaid: String?) {
        oaidInfo.oaid = oaid
        if (null != callback) {
            // A new main-looper Handler is created per call, so the callback runs later on the
            // main thread, not inside this call.
            Handler(Looper.getMainLooper()).post(Runnable { invokeCallback(callback, oaid) })
        }
    }

    private fun invokeCallback(callback: GetOAIDCallback, oaid: String?) {
        callback.onGetOAID(oaid)
    }
}
