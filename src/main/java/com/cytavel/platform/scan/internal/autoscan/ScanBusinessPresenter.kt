/*
 * Handles the scan screen's background work for its host activity. start() registers the activity
 * for pushed messages on SCAN_URL and launches a one-time background upload of a scan event for
 * the current user. The page-switch methods only forward to ScanPageActionHandler. The Bluetooth
 * manager is created lazily in startBluetoothScan, and handleActivityResult, pauseBluetooth and
 * releaseBluetooth do nothing until that has happened.
 */
package com.cytavel.platform.scan.internal.autoscan

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.bundlelibrary.util.ClientIdUtils
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent
import com.cytavel.hiubt.event.CustomUbtEvent
import com.cytavel.messagekit.view.HLMessagePusher
import com.cytavel.networking.http.core.await
import com.cytavel.platform.scan.internal.manual.model.api.ScanEventRequest
import com.cytavel.platform.scan.internal.net.ScanCodeService
import com.cytavel.platform.scan.internal.net.ScanNetClient
import com.cytavel.platform.scan.kernal.action.ScanPageActionHandler
import com.cytavel.platform.scan.v2.booltooth.BluetoothManager
import com.cytavel.platform.scan.v2.booltooth.isBluetoothEnabled
import com.cytavel.platform.scan.v2.booltooth.isBluetoothSupported
import com.cytavel.platform.scan.v2.booltooth.ScanBluetoothCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ScanBusinessPresenter(
    private val coroutineSupport: CoroutineSupport?,
    val activity: BaseActivity
) {

    /**
     * Stays null until startBluetoothScan runs on resume while Bluetooth is supported but
     * disabled; every other use goes through a safe call, so those calls are no-ops before then.
     */
    private var bluetoothManager: BluetoothManager? = null

    fun start() {
        receiveMessage()
        // Only launches a coroutine, so start() returns before the upload finishes; if
        // coroutineSupport is null nothing is uploaded.
        uploadScanEvent()
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?){
        bluetoothManager?.onActivityResult(requestCode, resultCode, data)
    }

    ///////////////////////////////////////////////////////////////////////////
    // 页面动作埋点，手动触发 start
    ///////////////////////////////////////////////////////////////////////////

    fun openScanAction(context: Context?) {
        // Scan and history reset the page-stay timer, alt and base report a page-in, and manual
        // reports a page-out.
        ScanPageActionHandler.resetPageStay(context)
    }

    fun openAltAction(context: Context?) {
        ScanPageActionHandler.notifyPageIn(context)
    }

    fun openBaseAction(context: Context?) {
        ScanPageActionHandler.notifyPageIn(context)
    }

    fun openHistoryAction(context: Context?) {
        ScanPageActionHandler.resetPageStay(context)
    }

    fun openManualAction(context: Context?) {
        ScanPageActionHandler.notifyPageOut(context)
    }

    ///////////////////////////////////////////////////////////////////////////
    // 页面动作埋点，手动触发 end
    ///////////////////////////////////////////////////////////////////////////


    fun showToast(context: Context?, msg: String?) {
        // Toasts are shown only when logging is enabled, and are skipped for a null context or a
        // null or empty message.
        if (HiLogger.isEnabled().not()) {
            return
        }
        if (context == null) {
            return
        }
        if (msg.isNullOrEmpty()) {
            return
        }
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    }


    ///////////////////////////////////////////////////////////////////////////
    // 蓝牙提示部分
    ///////////////////////////////////////////////////////////////////////////

    fun startBluetoothScan(onResume: Boolean, parentView: View?, callback: ScanBluetoothCallback?) {
        // Tips matter only when the device has Bluetooth but it is switched off; calls that are
        // not from onResume do nothing, not even create the manager.
        if (activity.isBluetoothSupported() && !activity.isBluetoothEnabled()) {
            if (onResume) {
                if (bluetoothManager == null) {
                    // Built from the application object and then kept, so later resumes reuse the
                    // same manager.
                    bluetoothManager = BluetoothManager(activity.application)
                }

                //parentView null 会导致下面runnable 一直不触发。
                if(parentView != null) {
                    // Posting delays the tips until the view's queue runs them, which can be after
                    // the activity has started finishing.
                    parentView.post {
                        // If the activity finished before the posted block ran, an exception event
                        // is recorded instead of showing the tips.
                        if (activity.isFinishing) {
                            HiUBT.instance.trackEvent(CustomUbtEvent("NewPlatformScanActivity", "scan_bluetooth_exception"))
                            return@post
                        }
                        bluetoothManager?.showBluetoothTips(activity, parentView, "", callback)
                    }
                }
            }
        }
    }


    fun releaseBluetooth() {
        this.bluetoothManager?.dismissBluetoothTips(activity)
    }

    fun pauseBluetooth() {
        this.bluetoothManager?.release()
    }


    // 埋点 start
    private fun trackEvent(values: String) {
        val event = BasePointUbtEvent(values, PLATFORM_TAG)
        HiUBT.instance.trackEvent(event)
    }
    // 埋点 end

    private fun receiveMessage() {
        // Registers the activity for TCP-pushed messages addressed to SCAN_URL.
        HLMessagePusher.getInstance().receiveMessageTCP(activity, SCAN_URL)
    }


    /**
     * 启动后上报一次扫码事件
     */
    private fun uploadScanEvent() {
        coroutineSupport?.launch(Dispatchers.IO) {
            // A null id becomes "", so one emptiness check covers both cases; it records
            // "serNewId_isnull" and skips the upload.
            val serId = DBAccessor.getInstance().userAccessor.userNewId ?: ""
            if (serId.isEmpty()) {
                trackEvent("serNewId_isnull")
                return@launch
            }
            val service = ScanNetClient.createService(ScanCodeService::class.java)

            val timeMillis = System.currentTimeMillis()
            // Milliseconds are cut down to whole seconds, e.g. 12345678 ms gives 12345, so user
            // "u1" sends "u1+12345" with a literal plus sign.
            val currentSecond = (timeMillis / 1000).toInt()
            val request = ScanEventRequest(serId,"$serId+$currentSecond")

            request.setClientId(ClientIdUtils.getClientId(activity))
            val deferred = service.uploadEvent(request)

            // Suspends until the upload completes; the response is not used.
            deferred.await()
        }
    }

    companion object {
        internal const val PLATFORM_TAG = "platform"
        internal const val SCAN_URL = "cytavel://cytavel.com/platform_scan"
    }
}
