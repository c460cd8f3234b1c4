/*
 * Wraps the MSA identifier SDK: it loads the native library, installs a certificate read from
 * assets, and starts the SDK with a listener that forwards the supplier's OAID, or null, to the
 * caller. A volatile initialized flag, checked before and inside a class lock, lets the SDK start
 * at most once per process; later calls answer at once with the OAID stored in DeviceInfoUtil.
 * Until SystemUtils reports privacy agreed, nothing runs and the listener is not called.
 */
package com.cytavel.deviceinfo.oaid

import android.content.Context
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.cytavel.deviceinfo.DeviceInfoUtil
import com.cytavel.deviceinfo.util.Utils
import com.cytavel.publicbundle.utils.SystemUtils

/**
 * 获取oaid的工具类
 *
 */
class MiitHelper {

    private var started = false

    /**
     * Delegates to the companion, so instance and static calls share one initialization state.
     */
    fun init(context: Context?, oaidListener: OAIDListener) {
        MiitHelper.init(context, oaidListener)
    }

    companion object {
        private val listeners: ArrayList<OAIDListener> = ArrayList()
        const val CERT_FILE = "deviceinfo.cert.pem"
        @Volatile
        private var initialized = false

        /**
         * 证书是否已初始化
         */
        @Volatile
        private var certReady = false

        fun init(context: Context?, oaidListener: OAIDListener) {
            if (!SystemUtils.isPrivacyAgreed(context)) {
                return
            }

            // Fast path taken without the lock; the volatile flag makes a value set by another
            // thread visible here.
            if (initialized) {
                oaidListener.onOaidResult(DeviceInfoUtil.oaidInfo?.oaid)
                return
            }

            synchronized(MiitHelper::class.java) {
                // Checked again because another thread may have finished initialization while this
                // one waited for the lock.
                if (!initialized) {
                    try {
                        System.loadLibrary("msaoaidsec")
                        if (!certReady) {
                            try {
                                // certReady stays false if InitCert returns false or throws an
                                // Error.
                                certReady = MdidSdkHelper.InitCert(context, Utils.readAssetFile(context, CERT_FILE))
                            } catch (e: Error) {
                                e.printStackTrace()
                            }

                        }
                        // The result arrives through this listener; a null supplier and an empty
                        // OAID are both reported as null.
                        val code = MdidSdkHelper.InitSdk(context, true, true, false, false, IIdentifierListener { supplier ->
                            if (supplier == null) {
                                oaidListener.onOaidResult(null)
                            } else if (supplier.oaid.isNullOrEmpty()) {
                                oaidListener.onOaidResult(null)
                            } else {
                                oaidListener.onOaidResult(supplier.oaid)
                            }
                        })


                        // The SDK's return code replaces whatever error code was stored before.
                        DeviceInfoUtil.oaidInfo?.errorCode = code

                    } catch (e: Throwable) {
                        e.printStackTrace()
                        // Any throw, such as the native library failing to load, reports null to
                        // the listener at once.
                        DeviceInfoUtil.oaidInfo?.errorCode = 1
                        oaidListener.onOaidResult(null)
                    }

                    // Set after failure as well, so a later call does not retry and gets the
                    // stored OAID instead.
                    initialized = true
                } else {
                    oaidListener.onOaidResult(DeviceInfoUtil.oaidInfo?.oaid)
                }
            }
        }
    }
}
