/*
 * Runs a full-screen camera scan page and acts as the single callback target for its scan view,
 * cover buttons, open-lock presenter and bluetooth helper. init() reads the intent extras, looks
 * up the views, registers a local finish receiver and starts the business presenter's bluetooth
 * scan. onCreate() then configures the scan view, which only works if init() has already assigned
 * it. Decoded text goes to ScanPlatformUrlHelper together with the open-lock presenter. Lifecycle
 * calls are forwarded to the scan view, and onDestroy() releases the timer, task, presenter,
 * bluetooth and receiver.
 */
package com.cytavel.platform.scan.v2

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog
import com.cytavel.helloscan.OnScanErrorResult
import com.cytavel.helloscan.OnScanLightListener
import com.cytavel.helloscan.OnScanSpeedListener
import com.cytavel.helloscan.OnScanSuccessResult
import com.cytavel.helloscan.ScanPermissionListener
import com.cytavel.helloscan.view.HelloScanView
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.platform.scan.internal.autoscan.ScanBusinessPresenter
import com.cytavel.platform.scan.internal.autoscan.presenter.OpenLockPresenter
import com.cytavel.platform.scan.internal.autoscan.presenter.OpenLockPresenterImpl
import com.cytavel.platform.scan.internal.manual.PlatformManualActivity
import com.cytavel.platform.scan.kernal.ScanPlatformUrlHelper
import com.cytavel.platform.scan.kernal.custom.ScanCustomViewProvider
import com.cytavel.platform.scan.kernal.intes.IAutoScanView
import com.cytavel.platform.scan.kernal.manager.ScanManager
import com.cytavel.platform.scan.v2.booltooth.ScanBluetoothCallback
import com.cytavel.platform.scan.v2.view.ScanCoverView
import com.cytavel.scancode.decoding.InactivityTimer

/**
 * Implementing every listener interface lets each collaborator be handed this activity rather than
 * a separate adapter object.
 */
class NewPlatformScanActivity : BaseActivity(),
    OnScanErrorResult,
    OnScanLightListener,
    OnScanSpeedListener,
    OnScanSuccessResult,
    ScanPermissionListener,
    OpenLockPresenter.View,
    IAutoScanView,
    ScanBluetoothCallback,
    ScanCoverView.ViewClickCallBack {



    /**
     * Stays null until init() looks it up, and every use is null-safe, so calls made before that
     * do nothing.
     */
    private var scanView: HelloScanView? = null

    /**
     * Found in init() and passed to the business presenter's bluetooth scan.
     */
    private var bluetoothAnchor: View? = null

    private var coverView: ScanCoverView? = null

    /**
     * Built on the first camera-permission denial and then reused, so it is never stacked.
     */
    private var permissionDialog: EasyBikeDialog? = null

    /**
     * Created in init() and shut down in onDestroy().
     */
    private var inactivityTimer: InactivityTimer? = null
    /**
     * 错误提示框
     */
    private var errorTipsDialog: EasyBikeDialog? = null
    /**
     * 开锁接口
     */
    private var openLockPresenter: OpenLockPresenterImpl? = null


    /**
     * Holds the registered instance so onDestroy() can unregister that same object.
     */
    private var receiver: FinishScanReceiver? = null

    /**
     * Takes the IAutoScanView interface rather than the activity, so the receiver only triggers
     * initData().
     */
    private class FinishScanReceiver constructor(var scanView: IAutoScanView) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without the "result.data" extra passes null, which closes the page
            // without setting a result.
            val bundle = if (intent.hasExtra("result.data")) intent.getBundleExtra("result.data") else null
            scanView.initData(bundle)
        }
    }


    /**
     * 备份数据
     */
    private var savedState: Bundle? = null

    /**
     * Created in init(), so every onCreate() call on it depends on init() having run first.
     */
    private var businessPresenter: ScanBusinessPresenter? = null

    /**
     * Used as the ScanManager task key and to choose the input-code path; any other value routes
     * input-code clicks to the open-lock presenter.
     */
    private var scanId: String = "platform"
    /**
     * 单车编号
     */
    private var bikeNo: String? = ""


    /**
     * Tips
     */
    private var tipsText: String? = ""


    /**
     * Read from the intent in init() and default to true when the extra is absent.
     */
    private var showInputCodeAndLight = true

    private var showBluetoothTip: Boolean = true

    private fun reportScanSpeed(scanSpeed:Long){
        val event = BasePointUbtEvent("scan.discern", "platform")
        event.putProperty("speed",scanSpeed)
        HiUBT.getInstance().trackEvent(event)
    }

    /**
     * Registers this activity for all scan-view callbacks before forwarding onCreate, so callbacks
     * raised during setup are not missed.
     */
    private fun initScanView(savedInstanceState: Bundle?) {
        scanView?.let {
            scanView = it
            it.permissionListener = this
            it.scanSpeedListener = this
            it.onScanSuccess = this
            it.onScanError = this
            it.scanLightListener = this
            it.scanResultShowType = 1
            // tipsText is filled with the default alert text in init(), so the empty fallback
            // applies only if init() has not run.
            it.setLabelText(tipsText ?: "")

            it.onCreate(this, savedInstanceState)
        }
    }



    private fun openScanUrl(result:String){
        // autoDispose() ties the opening work to this page, and the presenter lets the helper
        // trigger an unlock.
        ScanPlatformUrlHelper.open(this, result, autoDispose(), openLockPresenter)
    }


    private fun reportScanStart(){
        val event = BasePointUbtEvent("scan.start", "platform")
        event.putBusinessInfo("isNewPlatformScan","true")
        HiUBT.getInstance().trackEvent(event)
    }

    /**
     * Returns null when no task is registered for scanId or the task has no provider; in that case
     * the top-right area is left as it is.
     */
    private fun getTopRightProvider(): ScanCustomViewProvider? {
        return ScanManager.getTask(scanId)?.customViewProvider
    }

    /**
     * 注册一个关闭页面的Receiver
     */
    private fun registerScanReceiver(){
        // A local broadcast manager only receives broadcasts sent inside this app process.
        IntentFilter().apply {
            addAction("broadcase_finish_scan_action")
        }.let { filter ->
            FinishScanReceiver(this).let {
                LocalBroadcastManager.getInstance(this).registerReceiver(it, filter)
                receiver = it
            }
        }
    }




    private fun showCameraAuthDialog(){
        // Skips the dialog when the page is already closing.
        if (isFinishing) {
            return
        }

        dismissPermissionDialog()

        val builder = EasyBikeDialog.Builder(this)
        builder.setTitle(getString(R.string.auth_title))
        builder.setMessage(getString(R.string.camera_auth_message))
        builder.setNegativeButton(getString(R.string.cancel)){ di: DialogInterface, i: Int ->
            di.dismiss()
        }
        // The OK button sends the user to the settings screen through the scan view so they can
        // grant the camera permission.
        builder.setPositiveButton(getString(R.string.ok)){ di: DialogInterface, i: Int ->
            di.dismiss()
            scanView?.toSettingActivity(this)
        }

        // The builder is rebuilt on each call, but only the first create() is kept, so later calls
        // show that same instance.
        if (permissionDialog == null){
            permissionDialog = builder.create()
        }

        permissionDialog?.let {
            if (!it.isShowing){
                it.show()
            }
        }
    }

    private fun toggleLight(){
        scanView?.let {
            it.switchLight()
            // The light state is read after switching it so the cover icon matches the actual
            // light.
            coverView?.showLightStyle(it.isLightOn())
        }
    }

    private fun openInputCode(){
        val scanId = this.scanId

        // With the default id, the manual-entry screen opens with request code 1, and
        // onActivityResult() closes this page when it returns RESULT_OK.
        if ("platform" == scanId) {
            reportAllScanClick()
            PlatformManualActivity.start(this, 1, false)
        }else{
            val isInstantResult = intent.getBooleanExtra("isInstantResult", false)
            // A null bikeNo becomes an empty string, and isInstantResult defaults to false when
            // the extra is missing.
            openLockPresenter?.openLock(bikeNo?:"","",isInstantResult,scanId)
        }
    }

    private fun reportAllScanClick(){
        ClickButtonEvent("platform","all_sacn","allscan.codeunlock")
            .let { HiUBT.getInstance().trackEvent(it) }
    }



    private fun dismissPermissionDialog(){
        permissionDialog?.takeIf { it.isShowing }?.dismiss()
    }


    private fun reportScanReady(){
        BasePointUbtEvent("scan.ready", "platform").let { HiUBT.getInstance().trackEvent(it) }
    }

    private fun reportScanPause(){
        val ubtEvent = BasePointUbtEvent("helloscan_pause","platform")
        HiUBT.getInstance().trackEvent(ubtEvent)
    }

    override fun onScanStart() {
        val ubtEvent = BasePointUbtEvent("helloscan_start","platform")
        HiUBT.getInstance().trackEvent(ubtEvent)
    }

    override fun onScanError(error: Int) {
        val ubtEvent = BasePointUbtEvent("helloscan_error","platform")
        ubtEvent.putBusinessInfo("scan_error_code",error)
        HiUBT.getInstance().trackEvent(ubtEvent)
    }

        override fun onScanSpeed(speed: Long) {
            reportScanSpeed(speed)
    }

    /**
     * Always closes the page. RESULT_OK and the extras are set only when the bundle is non-null.
     */
    override fun initData(extras: Bundle?) {
        extras?.let{
            setResult(Activity.RESULT_OK, Intent().putExtras(it))
        }
        finish()
    }


    /**
     * The URL is opened before the business action, so the presenter runs after the hand-off has
     * started.
     */
    override fun onScanSuccess(result:String) {
        openScanUrl(result)
        businessPresenter?.openBaseAction(this)
    }

    override fun onLightChanged(isOn:Boolean) {
        coverView?.showLightStyle(isOn)
    }


    override fun onPermissionDenied() {
        showCameraAuthDialog()
    }

    override fun onPermissionGranted(){
        dismissPermissionDialog()
    }



    override fun onBluetoothStateChanged(enabled: Boolean) {
    }

    fun onReady() {
    }

    override fun getActivity():Activity = this

    override fun getContentView(): Int = R.layout.scan_activity_base_layout_new

    override fun getContext():Context = this

    override fun init() {
        super.init()

        // bikeNo stays null when the extra is absent, which replaces the field's empty initial
        // value.
        bikeNo = intent.getStringExtra("bikeNo")
        showInputCodeAndLight = intent.getBooleanExtra("scan_show_inputcode_and_light_button",true)
        showBluetoothTip = intent.getBooleanExtra("scan_show_bluetooth_tip", true)
        tipsText = intent.getStringExtra("scan_code_tips_text")
        // Both a missing tip and an empty tip fall back to the default alert string.
        if (tipsText == null || tipsText!!.isEmpty()){
            tipsText = getString(R.string.scan_default_alert_info)
        }

        // A missing or empty "scan_id_k" gives "platform", and any other value such as "abc" is
        // kept as is.
        scanId = intent.getStringExtra("scan_id_k").run {
            if (this == null || this.isEmpty()){
                "platform"
            }else this
        }

        coverView = findViewById(R.id.coverView)
        coverView?.let {
            it.viewClickCallback = this
            it.showInputCodeAndOpenLight(showInputCodeAndLight)
            val provider = getTopRightProvider()
            if (provider != null) {
                // The provider builds its view against the cover's top-right root before it is
                // attached.
                val view = provider.createCustomView(it.getTopRightRoot())
                it.showTopRightView(view)
            }
        }
        scanView = findViewById(R.id.scan_code_view)
        bluetoothAnchor = findViewById(R.id.bluetoothAnchor)
        inactivityTimer = InactivityTimer(this)

        registerScanReceiver()

        // The same presenter is registered with the base class through setPresenter and is also
        // called directly in openInputCode().
        openLockPresenter = OpenLockPresenterImpl(this,this)
        setPresenter(openLockPresenter)

        businessPresenter = ScanBusinessPresenter(coroutine, this)

        businessPresenter?.let{
            it.start()
            // Bluetooth scanning starts here, whether or not the tip is shown; showBluetoothTip
            // only controls the tip.
            it.startBluetoothScan(showBluetoothTip, bluetoothAnchor, this)
        }
    }


    /**
     * The scan label is cleared while the tips are shown and restored when they are dismissed, so
     * the two texts never overlap.
     */
    override fun onTipsDismissed() {
        scanView?.setLabelText(tipsText ?: "")
    }

    override fun onTipsShown() {
        scanView?.setLabelText("")
    }

    override fun onBluetoothRequestCancelled() {
    }



    /**
     * The business presenter sees every result first, and only request code 1, from
     * openInputCode(), can close the page.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        businessPresenter?.handleActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // super runs first, so openManualAction() is called while the page is already being
        // closed.
        super.onBackPressed()
        businessPresenter?.openManualAction(this)
    }

    override fun onClickCancel() {
       onScanFailed()
    }

    /**
     * The history action is started before finish() so it runs while the activity is still valid.
     */
    override fun onClickClose() {
        businessPresenter?.openHistoryAction(this)
        finish()
    }

    override fun onClickInputCode() {
        openInputCode()
        businessPresenter?.openScanAction(this)
    }

    override fun onClickLight() {
        toggleLight()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Saved for the page, while the same bundle is also passed to initScanView() below.
        savedState = savedInstanceState
        overridePendingTransition(0,0)
        // 扫码页全屏显示，在 super.onCreate() 之前设置
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
        reportScanStart()
        // Must follow super.onCreate(), because scanView is only assigned inside init().
        initScanView(savedInstanceState)
        businessPresenter?.openAltAction(this)
        // Shows a fixed Chinese toast on each creation.
        businessPresenter?.showToast(this,"新扫码页")
    }

    override fun onDestroy() {
        inactivityTimer?.shutdown()
        scanView?.onDestroy()
        // Removes the task registered under scanId, so the top-right provider is looked up no
        // more.
        ScanManager.unregisterTask(scanId)
        openLockPresenter?.onDestroy()
        // Nulling the presenter makes any later openScanUrl or input-code call use a null
        // presenter.
        openLockPresenter = null
        businessPresenter?.pauseBluetooth()
        receiver?.let {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(it)
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        scanView?.onPause()
    }

    /**
     * The business presenter's bluetooth release runs on each resume, before the scan view
     * resumes.
     */
    override fun onResume() {
        super.onResume()
        businessPresenter?.releaseBluetooth()
        scanView?.onResume()
    }

    override fun onStart() {
        super.onStart()
        scanView?.onStart()
    }

    override fun onStop() {
        super.onStop()
        scanView?.onStop()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // scan.ready is tracked on every gain of focus, so it can be sent several times for one
        // page.
        if (hasFocus){
            reportScanReady()
        }
        scanView?.markWindowFocus(hasFocus)
    }

    /**
     * Restarts scanning. This is also reached from the cover's cancel button and from dismissing
     * the error dialog.
     */
    override fun onScanFailed() {
        scanView?.reScan()
    }

    /**
     * Only pauses scanning and logs it. Scanning stays paused until something calls
     * onScanFailed().
     */
    override fun showRetryPrompt() {
        scanView?.pauseScan()
        reportScanPause()
    }

    override fun showResultUnavailable() {
        // Built lazily once and cached, so repeated failures reuse one dialog.
        val dialog = this.errorTipsDialog ?: run {
            EasyBikeDialog.Builder(this)
                .setButtonType(2)
                .setWidthRatio(0.8f)
                .setCustomView(
                    LayoutInflater.from(this).inflate(R.layout.view_scan_code_error_tips, null)
                )
                .setPositiveButton(R.string.know) { di: DialogInterface, _: Int ->
                    di.dismiss()
                }
                .create()
                .also {
                    // Any dismissal, from the button or otherwise, resumes scanning through
                    // onScanFailed().
                    it.setOnDismissListener { onScanFailed() }
                    this.errorTipsDialog = it
                }
        }
        // The check stops a second show() while the dialog is already visible.
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

}
