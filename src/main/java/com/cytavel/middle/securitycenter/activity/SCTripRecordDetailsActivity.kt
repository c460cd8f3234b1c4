/*
 * Shows the recording settings page for one trip order and lets the user turn sound recording for
 * that order on or off. The order values arrive as intent extras, and RecordDetailVm loads the
 * page data, which fills the title texts, the WebView and the switch's starting state. Turning the
 * switch on goes through four steps: fetch the record status, check authorisation, ask for the
 * microphone permission, then submit true. Recording starts only after the submit result reports
 * success. Turning it off asks for confirmation before submitting false. SCAudioManager callbacks,
 * registered in onCreate and removed in onDestroy, keep the chronometer in step with the active
 * recording. Every switch change made by code uses setCheckedNoEvent, so the change listener never
 * fires again for it.
 */
package com.cytavel.middle.securitycenter.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.Chronometer
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import com.hello.pet.R
import com.cytavel.ads.ext.gone
import com.cytavel.ads.ext.visible
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity
import com.cytavel.bundlelibrary.business.view.SwitchButton
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.PageViewEvent
import com.cytavel.hiubt.event.PageViewOutEvent
import com.cytavel.middle.securitycenter.SecurityCenterStarter
import com.cytavel.middle.securitycenter.audiorecord.SCAudioListener
import com.cytavel.middle.securitycenter.audiorecord.SCAudioManager
import com.cytavel.middle.securitycenter.entity.AudioIntent
import com.cytavel.middle.securitycenter.net.result.GetRecordStatusResult
import com.cytavel.middle.securitycenter.net.result.RecordAuthResult
import com.cytavel.middle.securitycenter.net.state.ApiState
import com.cytavel.middle.securitycenter.util.ChronometerFormatFix
import com.cytavel.middle.securitycenter.util.isRecordPermissionGranted
import com.cytavel.middle.securitycenter.util.showConfirmDialog
import com.cytavel.middle.securitycenter.util.showMessageDialog
import com.cytavel.middle.securitycenter.vm.RecordDetailVm
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.ui.widget.HMUIToast
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RequestExecutor

class SCTripRecordDetailsActivity : BaseBackActivity(), SCAudioListener {

    companion object {
        /**
         * Fallback page for loadPageUrl, used whenever the page body from the server is not an
         * http(s) address.
         */
        private const val offlineRecordUrl = "file:///android_asset/sc_offline_record.html?page=openRecord"
    }

    /**
     * userType and orderStatus hold -1 when their intent extra is missing; startRecordIfNeeded
     * refuses to record for some of these -1 cases.
     */
    private var userType = -1
    private var orderGuid: String? = null
    private var driverOrderGuid: String? = null
    private var orderStatus = -1

    /**
     * Created lazily on first access, so the ViewModel is scoped to this activity and survives
     * configuration changes through the provider.
     */
    private val detailVm by lazy {
        ViewModelProviders.of(this).get(RecordDetailVm::class.java)
    }

    override fun getContentView(): Int {
        return R.layout.activity_sc_trip_record_detail
    }

    override fun isTintStatusBar(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userType = intent.getIntExtra("userType", -1)
        orderGuid = intent.getStringExtra("orderGuid")
        driverOrderGuid = intent.getStringExtra("driverOrderGuid")
        orderStatus = intent.getIntExtra("orderStatus", -1)
        findViewById<WebView>(R.id.record_detail_content).settings.javaScriptEnabled = true

        // A null result skips the text, page and switch updates, but the recording view is still
        // refreshed.
        detailVm.recordAuthResult.observe(this) { result ->
            result?.let {
                topBar.setTitle(result.pageTitle ?: getString(R.string.sc_record_status_detail_title))
                findViewById<TextView>(R.id.record_detail_title).text = result.title ?: getString(R.string.sc_record_status_detail_title)
                findViewById<TextView>(R.id.record_detail_subtitle).text = result.subTitle ?: getString(R.string.sc_record_status_detail_subtitle)
                findViewById<TextView>(R.id.record_detail_url_desc).text = result.urlDesc ?: getString(R.string.sc_record_status_detail_url_desc)
                loadPageUrl(result.pageBody)

                // Only the exact string "1" counts as on; null or any other value goes down
                // updateSwitchState's off path.
                updateSwitchState(result.soundOpenStatus == "1")
            }
            updateRecordingView()
        }
        detailVm.state.observe(this) {
            ApiState.handleState(this, it)
        }
        // soundConfigState picks which branch applies. In the true branch, success turns the
        // switch on and may start recording, and failure turns it off. In the false branch, a
        // failed submit still stops the record service.
        detailVm.submitResult.observe(this) {
            if (it.soundConfigState) {
                if (it.success) {
                    findViewById<SwitchButton>(R.id.record_detail_switch).setCheckedNoEvent(true)
                    startRecordIfNeeded()
                } else {
                    findViewById<SwitchButton>(R.id.record_detail_switch).setCheckedNoEvent(false)
                }
            } else {
                if (it.success) {
                    // The submit succeeded, but the server can forbid stopping. In that case the
                    // switch is forced back on and the server's message, or a default text, is
                    // shown.
                    if (it.canStopRecord) {
                        SCAudioManager.stopRecordService(this)
                    } else {
                        findViewById<SwitchButton>(R.id.record_detail_switch).setCheckedNoEvent(true)
                        HMUIToast.toastLong(this, it.canNotStopMsg ?: getString(R.string.sc_record_status_detail_can_not_stop))
                    }
                } else {
                    SCAudioManager.stopRecordService(this)
                    findViewById<SwitchButton>(R.id.record_detail_switch).setCheckedNoEvent(false)
                }
            }
        }

        // A null status resets the switch. If soundAuthStatus is not "1", the authorisation page
        // opens and the switch stays off until handleAuthResult decides otherwise.
        detailVm.recordStatusResult.observe(this) {
            if (it == null) {
                findViewById<SwitchButton>(R.id.record_detail_switch).setCheckedNoEvent(false)
                return@observe
            }
            if (it.soundAuthStatus == "1") {
                requestRecordPermission()
            } else {
                SecurityCenterStarter.startRecordAuthPage(this, 2, "", userType, orderGuid, orderStatus, object : SecurityCenterStarter.OnSecurityCenterCompleteListener {
                    override fun onArrival() {
                    }

                    override fun onLost() {
                    }


                    // Results from the authorisation page arrive here as well as through this
                    // activity's own onActivityResult, and both routes end in handleAuthResult.
                    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                        handleAuthResult(requestCode, resultCode, data)
                    }
                })
                findViewById<SwitchButton>(R.id.record_detail_switch).setCheckedNoEvent(false)
            }
        }
        findViewById<TextView>(R.id.record_detail_url_desc).setOnClickListener {
            val url = detailVm.recordAuthResult.value?.url
            // TextUtils.isEmpty is true for both null and "", so either case opens the URL from
            // the string resource.
            val openUrl = if (TextUtils.isEmpty(url)) getString(R.string.sc_record_status_detail_url) else url
            startActivity(WebStarter.with(this)
                .setUrl(openUrl)
                .buildIntent())
        }
        // Turning the switch on only fetches the record status; the permission request and the
        // submit follow from the recordStatusResult observer.
        findViewById<SwitchButton>(R.id.record_detail_switch).setOnCheckedChangeListener { buttonView, isChecked ->

            trackSwitchChange(isChecked)

            if (isChecked) {
                detailVm.getRecordStatus()
            } else {
                // The switch already shows off while the dialog is open. One listener submits
                // false; the other puts the switch back on without submitting anything.
                showConfirmDialog(
                    this,
                    getString(R.string.sc_record_status_detail_dialog_title),
                    getString(R.string.sc_record_status_detail_dialog_content),
                    getString(R.string.sc_record_status_detail_dialog_cancel),
                    getString(R.string.sc_record_status_detail_dialog_confirm),
                    false,
                    View.OnClickListener {
                        trackCloseClick()
                        detailVm.submitStatus(orderGuid, false)
                    },
                    View.OnClickListener {
                        trackContinueClick()
                        findViewById<SwitchButton>(R.id.record_detail_switch).setCheckedNoEvent(true)
                    })
            }
        }

        // Tapping the exception layout retries the page-data load with the same userType.
        findViewById<ConstraintLayout>(R.id.layoutException)?.setOnClickListener {
            detailVm.getPageData(userType.toString())
        }

        // The listener is added before the first load, so recording callbacks that arrive during
        // the load still update this screen.
        SCAudioManager.addListener(this)
        detailVm.getPageData(userType.toString())

        // 埋点上报
        trackPageView()
    }

    /**
     * The switch is forced on when SCAudioManager is already recording this same order, whatever
     * the server says. Otherwise it is on only when the server flag is true and the microphone
     * permission is granted. Example: the server sends "1" but the permission has been revoked, so
     * the switch turns off and syncDisableSoundConfig reports the disabled state.
     */
    private fun updateSwitchState(switchChecked: Boolean?) {
        if (SCAudioManager.isRecording() && !TextUtils.isEmpty(orderGuid) && orderGuid == SCAudioManager.getCurrentOrderGuid() ) {
            findViewById<SwitchButton>(R.id.record_detail_switch).setCheckedNoEvent(true)
        } else if (switchChecked == true && isRecordPermissionGranted(this)) {
            findViewById<SwitchButton>(R.id.record_detail_switch).setCheckedNoEvent(true)
        } else {
            if (!isRecordPermissionGranted(this)) {
                detailVm.syncDisableSoundConfig(orderGuid)
            }
            findViewById<SwitchButton>(R.id.record_detail_switch).setCheckedNoEvent(false)
        }
    }

    private fun loadPageUrl(url: String?) {
        val openUrl = if (url?.startsWith("http") == true) {
            url
        } else {
            offlineRecordUrl
        }
        findViewById<WebView>(R.id.record_detail_content).loadUrl(openUrl)
    }

    //************************audio record************************
    private fun requestRecordPermission() {
        // The rationale continues the request straight away without showing any UI. A denial
        // resets the switch, explains how to grant the permission and syncs the disabled config. A
        // grant submits true.
        AndPermission.with(this)
            .runtime().permission(Manifest.permission.RECORD_AUDIO)
            .rationale(object : Rationale<List<String>> {
                override fun showRationale(context: Context?, data: List<String>?, executor: RequestExecutor) {
                    executor.execute()
                }
            })
            .onDenied {
                findViewById<SwitchButton>(R.id.record_detail_switch).setCheckedNoEvent(false)
                showAudioPermissionDialog()
                detailVm.syncDisableSoundConfig(orderGuid)
            }
            .onGranted {
                detailVm.submitStatus(orderGuid, true)
            }
            .start()
    }

    /**
     * The guards run in order: an empty orderGuid stops here, then any orderStatus other than 50
     * stops, then a missing userType resets the switch.
     */
    private fun startRecordIfNeeded() {
        if (TextUtils.isEmpty(orderGuid)) {
            return
        }

        val currentOrderStatus = this.orderStatus
        // 仅订单状态为 50 时录音
        if (50 != currentOrderStatus) return
        if (-1 == orderStatus || -1 == userType) {
            Logger.verbose("startRecord orderGuid=$orderGuid orderStatus=$orderStatus userType=$userType  do nothing")
            findViewById<SwitchButton>(R.id.record_detail_switch).setCheckedNoEvent(false)
            return
        }
        // The non-null assertion holds because the isEmpty check above has already returned for a
        // null orderGuid.
        SCAudioManager.startRecord(this, AudioIntent(orderGuid!!, driverOrderGuid, currentOrderStatus, userType, "1005"))
    }

    /**
     * The positive action opens the app's permission settings. After the user returns, the request
     * runs again only if the permission is now granted, which leads to submitStatus(true).
     */
    private fun showAudioPermissionDialog() {
        showConfirmDialog(this,
            getString(R.string.sc_record_audio_permission_title),
            getString(R.string.sc_record_audio_permission_subtitle),
            getString(R.string.sc_record_audio_permission_negative),
            getString(R.string.sc_record_audio_permission_positive),
            true,
            null) {
            AndPermission.with(this)
                .runtime().setting()
                .onComeback {
                    if (isRecordPermissionGranted(this)) {
                           requestRecordPermission()
                    }
                }
                .start()
        }
    }

    // 音频管理 回调
    override fun onUploadComplete(orderId: String, title: String?, content: String?) {
        super.onUploadComplete(orderId, title, content)
        // Upload results for other orders are ignored; only this screen's order shows the message
        // dialog.
        if (orderId == orderGuid) {
            showMessageDialog(this, title, content)
        }
    }

    override fun onRecordStart(orderId: String) {
        super.onRecordStart(orderId)
        // Start and stop callbacks carry an orderId, but both rebuild the view from
        // SCAudioManager's current state, which is filtered against orderGuid.
        updateRecordingView()
    }

    override fun onRecordStop(orderId: String) {
        super.onRecordStop(orderId)
        updateRecordingView()
    }

    private fun updateRecordingView(){
        val recordStartTime = SCAudioManager.getRecordStartTime()
        val currentOrderGuid = SCAudioManager.getCurrentOrderGuid()
        // The timer shows only when a recording is running, its start time is known and it belongs
        // to this order.
        if (SCAudioManager.isRecording() && recordStartTime != null && !TextUtils.isEmpty(currentOrderGuid) && currentOrderGuid == orderGuid ) {
            findViewById<Chronometer>(R.id.view_chronometer).onChronometerTickListener = ChronometerFormatFix()
            // Chronometer counts from a base in SystemClock.elapsedRealtime() terms, so
            // recordStartTime must use that time base.
            findViewById<Chronometer>(R.id.view_chronometer).base = recordStartTime
            findViewById<Chronometer>(R.id.view_chronometer).start()
            findViewById<LinearLayout>(R.id.layout_audio_recording).visible()
        } else {
            findViewById<Chronometer>(R.id.view_chronometer).stop()
            // When no recording is running, the timer stops and shows the placeholder start-time
            // text instead of the last count.
            findViewById<Chronometer>(R.id.view_chronometer).text = getString(R.string.sc_safe_guarantee_start_time)
            findViewById<LinearLayout>(R.id.layout_audio_recording).gone()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        handleAuthResult(requestCode, resultCode, data)
    }

    /**
     * The result is handled only when requestCode is 1, resultCode is -1 (RESULT_OK) and data is
     * present. resultAuth must then be 1 or 2. Example: resultAuth 2 with the permission already
     * granted turns the switch on, and the permission request grants at once and submits true.
     */
    private fun handleAuthResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1) {
            if (resultCode == -1 && data != null) {
                val result = data.getIntExtra("resultAuth", -1)
                Logger.debug("onActivityResult  result=$result")
                if (result == 1 || result == 2) {
                    if (isRecordPermissionGranted(this)) {
                        findViewById<SwitchButton>(R.id.record_detail_switch).setCheckedNoEvent(true)
                    }
                    requestRecordPermission()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the listener stops SCAudioManager from calling into this destroyed activity.
        SCAudioManager.removeListener(this)
        // 埋点上报
        trackPageViewOut()
    }

    // 埋点上报
    private fun trackPageView() {
        // This is paired with the page-view-out event sent from onDestroy, and both report
        // userType as role.
        val pageViewEvent = PageViewEvent("risk", "Risk_HitchRecordSwitch")
        pageViewEvent.putBusinessInfo("role", userType)
        HiUBT.getInstance().trackEvent(pageViewEvent)
    }

    private fun trackPageViewOut() {
        val pageViewOutEvent = PageViewOutEvent("risk", "Risk_HitchRecordSwitch")
        pageViewOutEvent.putBusinessInfo("role", userType)
        HiUBT.getInstance().trackEvent(pageViewOutEvent)
    }

    private fun trackCloseClick() {
        val event = ClickButtonEvent("risk", "Risk_HitchRecordSwitch", "Risk_HitchRecordSwitch_close")
        event.putBusinessInfo("role", userType)
        HiUBT.getInstance().trackEvent(event)
    }

    private fun trackContinueClick() {
        val event = ClickButtonEvent("risk", "Risk_HitchRecordSwitch", "Risk_HitchRecordSwitch_continue")
        event.putBusinessInfo("role", userType)
        HiUBT.getInstance().trackEvent(event)
    }

    private fun trackSwitchChange(isChecked: Boolean) {
        // Sent before any action runs, so type is 1 for on and 2 for off even when the change is
        // later reverted.
        val event = ClickButtonEvent("risk", "Risk_HitchRecordSwitch", "Risk_HitchRecordSwitch_onandoff")
        event.putBusinessInfo("type", if (isChecked) 1 else 2)
        event.putBusinessInfo("role", userType)
        HiUBT.getInstance().trackEvent(event)
    }
}
