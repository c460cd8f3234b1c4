/*
 * Main scan screen on OpenLockActivity, with two UI styles chosen by a remote A/B flag that is
 * read once at construction. In the new style, showing the camera permission dialog binds a
 * ScanCoverView and creates a ScanBusinessPresenter, which starts a Bluetooth scan; many later
 * lifecycle and UI hooks then forward to that presenter or to the cover view. In the legacy style
 * the presenter is never created, so every presenter call does nothing, and the overridden hooks
 * fall back to the base class. Decoded codes go to ScanPlatformUrlHelper, and lifecycle moments
 * are reported through HiUBT.
 */
package com.cytavel.platform.scan.internal.autoscan

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.view.TopBar
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.CustomUbtEvent
import com.cytavel.hiubt.event.PageViewEvent
import com.cytavel.hiubt.event.PageViewOutEvent
import com.cytavel.platform.scan.internal.manual.PlatformManualActivity
import com.cytavel.platform.scan.kernal.ScanPlatformUrlHelper
import com.cytavel.platform.scan.v2.booltooth.ScanBluetoothCallback
import com.cytavel.platform.scan.v2.view.ScanCoverView
import com.cytavel.scancode.ScanCodeView

class PlatformScanActivity : OpenLockActivity(), ScanBluetoothCallback, ScanCoverView.ViewClickCallBack {
    /**
     * Read once when the activity is constructed. A null from the accessor also falls back to
     * true, so the new style is on unless the config explicitly turns it off.
     */
    private var useNewStyle = ConfigCenterManager.getAbTweaks().getModuleConfigAccessor("Platform")
        .getBoolean(NEW_STYLE_KEY, defaultValue = true) ?: true

    /**
     * Assigned only in the new style, by showCameraPermissionDialog; while it is null, the
     * coverView?. calls below do nothing.
     */
    private var coverView: ScanCoverView? = null
    /**
     * Created only in startBluetoothScan; it stays null in the legacy style, so every
     * businessPresenter?. call does nothing there.
     */
    private var businessPresenter: ScanBusinessPresenter? = null
    override fun getScanId() = "platform"

    override fun onScanResult(style: Int, code: String) {
        // The scan is marked handled on tracker before ScanPlatformUrlHelper opens the code with
        // this screen's presenter.
        tracker.markHandled()
        ScanPlatformUrlHelper.open(this, code, autoDispose(), presenter)
    }

    override fun onDecodeSpeed(analyzeType: Int, image: String?, time: Long) {
        super.onDecodeSpeed(analyzeType, image, time)
        // Reports the recognition event with the current wall-clock time and the decode duration
        // as speed, then lets the business presenter act.
        HiUBT.getInstance().trackEvent(
            BasePointUbtEvent("scan.discern", "platform").putBusinessInfo("time", System.currentTimeMillis().toString()).apply {
                putProperty("speed", time)
            }
        )
        businessPresenter?.openBaseAction(this)
    }

    override fun setInputCodeLabel(label: String?) {
        // The new style shows input-code UI through the cover view, so the base label is only
        // updated in the legacy style.
        if (!useNewStyle) {
            super.setInputCodeLabel(label)
        }
    }

    /**
     * The new layout must contain bluetoothAnchor, because showCameraPermissionDialog assigns it
     * to a non-null View.
     */
    override fun getCustomLayoutId() = if (useNewStyle) {
        R.layout.scan_activity_platform_custom
    } else {
        super.getCustomLayoutId()
    }

    override fun updateFlashlightState(isOn: Boolean) {
        // The flashlight click is tracked in both styles before either UI is updated.
        HiUBT.getInstance().trackEvent(ClickButtonEvent("platform", "all_sacn", "allscan.light"))
        if (useNewStyle) {
            coverView?.showLightStyle(isOn)
        } else {
            super.updateFlashlightState(isOn)
        }
    }

    override fun showCameraPermissionDialog() {
        if (useNewStyle) {
            // findViewById may return null, which leaves coverView null. The click callback is set
            // before the input-code and light buttons are shown.
            coverView = findViewById<ScanCoverView>(R.id.coverView)?.apply {
                viewClickCallback = this@PlatformScanActivity
                showInputCodeAndOpenLight(true)
            }
            val bluetoothAnchorView: View = findViewById(R.id.bluetoothAnchor)
            // This is the only place the presenter is created, so its Bluetooth scan begins only
            // when this new-style path runs.
            startBluetoothScan(bluetoothAnchorView)
        } else {
            initLegacyTopBar()
        }

        // Called in both styles, but only acts once startBluetoothScan has created the presenter.
        businessPresenter?.openAltAction(this)
        businessPresenter?.showToast(this, "[降级]扫码页")
    }

    override fun onBluetoothStateChanged(hasManualDevice: Boolean) {
        // do nothing
    }

    override fun showInputCodeEntry() {
        if (useNewStyle) {
            coverView?.showInputCode(true)
        } else {
            super.showInputCodeEntry()
        }
    }

    override fun hideInputCodeEntry() {
        if (useNewStyle) {
            coverView?.showInputCode(false)
        } else {
            super.hideInputCodeEntry()
        }
    }

    override fun registerResultReceiver() {
        super.registerResultReceiver()
        businessPresenter?.openHistoryAction(this)
    }

    override fun onTipsDismissed() {
        // onTipsShown clears the label, and this restores the default prompt after the tips close.
        scanCodeView?.run {
            setLabelText(activity.getString(R.string.scan_default_alert_info))
        }
    }

    override fun onTipsShown() {
        scanCodeView?.run {
            setLabelText("")
        }
    }

    override fun onBluetoothRequestCancelled() {

    }

    override fun applyFullScreenConfig() {
        if (useNewStyle) {
            // Full screen maps to 1 and everything else to 0; for example, a flag of true sets
            // both scanViewType and scanResultType to 1.
            val scanType = if (isFullScreenEnabled()) 1 else 0
            scanCodeView.scanViewType = scanType
            scanCodeView.scanResultType = scanType
            scanCodeView.setLabelText(getString(R.string.scan_default_alert_info))
        } else {
            super.applyFullScreenConfig()
        }
    }

    override fun onPreviewReady2() {
        super.onPreviewReady2()
    }

    fun onScanFinished() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The base class handles the result first; the presenter then sees the same request code,
        // result code and data.
        businessPresenter?.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The base back handling runs first, so the presenter's manual action runs after it, even
        // if the screen is already finishing.
        businessPresenter?.openManualAction(this)
    }

    override fun onClick(view: View) {
        // In the new style, input-code taps arrive from the cover view through onClickInputCode
        // instead.
        if (!useNewStyle) {
            onInputCodeClick(view)
        }
    }

    override fun onClickCancel() {

    }

    override fun onClickClose() {
        // The history action runs before the activity finishes.
        businessPresenter?.openHistoryAction(this)
        finish()
    }

    override fun onClickInputCode() {
        HiUBT.getInstance().trackEvent(ClickButtonEvent("platform", "all_sacn", "allscan.codeunlock"))
        // Makes the same manual-screen call as the legacy onInputCodeClick, then also triggers the
        // presenter's scan action.
        PlatformManualActivity.start(this, 1, false)
        businessPresenter?.openScanAction(this)
    }

    override fun onClickLight() {
        onFlashlightClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If coverView is not yet bound in the new style, this call does nothing.
        showInputCodeEntry()
        HiUBT.getInstance().trackEvent(
            BasePointUbtEvent("scan.start", "platform").putBusinessInfo("newStyle", useNewStyle.toString())
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        businessPresenter?.pauseBluetooth()
    }

    override fun onPause() {
        super.onPause()
        // A tracking failure is caught and reported as a custom exception event that carries its
        // message.
        try {
            HiUBT.getInstance().trackEvent(PageViewOutEvent("platform", "new_scan_page"))
        } catch (e: Exception) {
            HiUBT.getInstance().trackEvent(CustomUbtEvent("PlatformScan>onPause${e.message}", "scan_exception"))
        }
    }

    override fun onResume() {
        super.onResume()
        businessPresenter?.releaseBluetooth()
        try {
            HiUBT.getInstance().trackEvent(PageViewEvent("platform", "new_scan_page"))
        } catch (e: Exception) {
            HiUBT.getInstance().trackEvent(CustomUbtEvent("PlatformScan>onResume${e.message}", "scan_exception"))
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Runs every time the window regains focus, so scan.ready can be reported more than once
        // for the same screen.
        if (hasFocus) {
            reportScanReady()
        }
    }

    private fun initLegacyTopBar() {
        // The legacy path runs the base dialog first and then adjusts the top bar and label; any
        // lookup failure is only printed.
        super.showCameraPermissionDialog()
        try {
            findViewById<TopBar>(R.id.top_bar).run {
                setRightImageResId(0)
                setOnRightImgActionClickListener {
                    onTopBarImgClick()
                }
                setOnRightActionClickListener {
                    onTopBarActionClick()
                }
                setOnRightOtherImgClickListener {
                    onTopBarOtherImgClick()
                }
            }
            findViewById<ScanCodeView>(R.id.scan_code_view).setLabelText("将二维码放入框内，即可自动扫描")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onInputCodeClick(view: View) {
        // Only input_code_ll is handled; other view ids are ignored.
        when (view.id) {
            R.id.input_code_ll -> {
                HiUBT.getInstance().trackEvent(ClickButtonEvent("platform", "all_sacn", "allscan.codeunlock"))
                PlatformManualActivity.start(this, 1, false)
            }
        }
    }

    private fun onTopBarImgClick() {

    }

    private fun onTopBarActionClick() {

    }

    private fun onTopBarOtherImgClick() {

    }

    private fun reportScanReady() {
        val event = BasePointUbtEvent("scan.ready", "platform")
            .putBusinessInfo("time", System.currentTimeMillis().toString())
        HiUBT.getInstance().trackEvent(event)
    }

    private fun startBluetoothScan(bluetoothAnchorView: View) {
        // The presenter is built with the activity's coroutine support. start runs before the
        // Bluetooth scan, which uses the given anchor view and reports back to this activity as
        // the ScanBluetoothCallback.
        businessPresenter = ScanBusinessPresenter(
            coroutineSupport = coroutine, activity = this

        )
        businessPresenter?.run {
            start()
            startBluetoothScan(true, bluetoothAnchorView, this@PlatformScanActivity)
        }
    }

    private fun isFullScreenEnabled(): Boolean {
        // Unlike useNewStyle, this is read fresh on each call; a null result means full screen.
        return ConfigCenterManager.getAbTweaks().getModuleConfigAccessor("Platform")
            .getBoolean(FULL_SCREEN_KEY, defaultValue = true) ?: true
    }

    companion object {
        /**
         * Both keys are read from the Platform module of the A/B config.
         */
        private const val NEW_STYLE_KEY = "platform_old_scan_new_style"
        private const val FULL_SCREEN_KEY = "platform_old_scan_full_screen"
    }
}
