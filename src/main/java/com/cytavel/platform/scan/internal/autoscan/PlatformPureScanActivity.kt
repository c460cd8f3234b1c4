/*
 * Plain scan screen built on OpenLockActivity. A decoded code is first reported to HiUBT as a
 * scan-done event and then fed back into initData, wrapped in a Bundle under KEY_CODE_RESULT. When
 * the camera permission dialog is shown, the screen also clears the top bar's right image, wires
 * the three right-side actions to empty handlers and sets the scan label text. Any failure in that
 * setup is only printed.
 */
package com.cytavel.platform.scan.internal.autoscan

import android.os.Bundle
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.view.TopBar
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent
import com.cytavel.scancode.ScanCodeView

/**
 * @description：扫码页
 */
class PlatformPureScanActivity : OpenLockActivity() {
    override fun getScanId() = "platform_pure_scancode"

    override fun onScanResult(style: Int, code: String) {
        reportScanDone(code)
        // The code is wrapped under KEY_CODE_RESULT so that initData reads it the same way it
        // reads its normal input bundle.
        val bundle = Bundle()
        bundle.putString(KEY_CODE_RESULT, code)
        initData(bundle)
    }

    override fun showCameraPermissionDialog() {
        super.showCameraPermissionDialog()
        // A missing view or a view of the wrong type throws here; the catch keeps the dialog path
        // from crashing and only prints the error.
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

    override fun onTipsDismissed() {
    }

    private fun onTopBarImgClick() {

    }

    private fun onTopBarActionClick() {

    }

    private fun onTopBarOtherImgClick() {

    }

    private fun reportScanDone(scanResult: String) {
        val event = BasePointUbtEvent("scan.done", "platform")
            .putBusinessInfo("handler", "PlatformPureScanActivity")
            .putBusinessInfo("scanResult", scanResult)
        HiUBT.getInstance().trackEvent(event)
    }

    companion object {
        const val KEY_CODE_RESULT = "key_code_result"
    }
}
