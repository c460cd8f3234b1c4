/*
 * Shows a trip's safety-guarantee items in a list and drives an in-trip sound-recording switch
 * through a view model shared by the hosting activity. initView stores the order fields and asks
 * the view model to load; the safeGuaranteeInfo observer then shows or hides the view, binds the
 * adapter and wires the item and switch listeners. Turning the switch on fetches the record
 * status, which leads either to a permission check and submitStatus or to an authorization page;
 * the submitResult observer then starts recording, or stops the record service and resets the
 * switch. SCAudioManager callbacks re-sync the switch and timer, and analytics events are tracked
 * on attach, detach and clicks.
 */
package com.cytavel.middle.securitycenter.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Chronometer
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.cytavel.bundlelibrary.business.view.SwitchButton
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.PageViewEvent
import com.cytavel.hiubt.event.PageViewOutEvent
import com.cytavel.middle.securitycenter.SecurityCenterStarter
import com.cytavel.middle.securitycenter.adapter.SafeGuaranteeTopAdapter
import com.cytavel.middle.securitycenter.audiorecord.SCAudioListener
import com.cytavel.middle.securitycenter.audiorecord.SCAudioManager
import com.cytavel.middle.securitycenter.entity.AudioIntent
import com.cytavel.middle.securitycenter.entity.SCSafeGuaranteeRefreshEvent
import com.cytavel.middle.securitycenter.net.result.GuaranteeEntry
import com.cytavel.middle.securitycenter.net.state.isLoggedIn
import com.cytavel.middle.securitycenter.util.ChronometerFormatFix
import com.cytavel.middle.securitycenter.util.isAudioPermissionGranted
import com.cytavel.middle.securitycenter.util.showConfirmDialog
import com.cytavel.middle.securitycenter.vm.SafeGuaranteeVm
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.router.HelloRouter
import com.cytavel.ui.widget.HMUIToast
import com.hello.pet.R
import com.yanzhenjie.permission.AndPermission
import kotlinx.android.synthetic.main.sc_safe_guarantee_view.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SCSafeGuaranteeView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), SCAudioListener {

    // Scoped to the hosting activity, so every view in that activity shares this instance and its
    // LiveData.
    private val safeGuaranteeVm: SafeGuaranteeVm by lazy {
        ViewModelProviders.of(context as FragmentActivity).get(SafeGuaranteeVm::class.java)
    }

    // These are set only by initView and stay null until then, so several methods below return
    // early or skip work while they are null.
    private var orderGuid: String? = null
    private var driverOrderGuid: String? = null
    private var orderStatus: Int? = null
    private var userType: Int? = null

    // Built on first access with whatever orderGuid holds at that moment (an empty string if it is
    // still null), and the adapter is not updated if orderGuid changes later.
    private val topAdapter: SafeGuaranteeTopAdapter by lazy {
        SafeGuaranteeTopAdapter(R.layout.item_sc_trip_safe_guarantee, orderGuid ?: "")
    }

    init {
        // Starts GONE and becomes visible only when the info observer receives a non-null result.
        LayoutInflater.from(context).inflate(R.layout.sc_safe_guarantee_view, this)
        visibility = GONE
        // The isRegistered check keeps a second registration of the same subscriber from being
        // attempted.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // Observers are attached here, before initView, so they are ready when initView triggers
        // the load.
        initObserver()
    }

    /**
     * UBT
     */
    private fun clickUBT(buttonTip: String?, url: String?, switchStatus: Int) {
        // Records a tool click with the button title, the jump URL and a status flag that the
        // caller computes.
        val event = ClickButtonEvent("risk", "Risk_safetytools", "RISK_SAFETYTOOLS_CLICK")
        event.putBusinessInfo("click_from", 2)
        event.putBusinessInfo("pax_journey_guid", orderGuid)
        event.putBusinessInfo("buttontitle", buttonTip)
        event.putBusinessInfo("jumpUrl", url)
        event.putBusinessInfo("tools_status", switchStatus)
        HiUBT.getInstance().trackEvent(event)
    }

    // Runs once the user has agreed to recording. With microphone permission it submits the
    // enabled status, and the reply arrives in the submitResult observer. Without it, it syncs the
    // disabled config and turns the switch off without firing the checked listener, so no
    // off-submission follows. It then shows a dialog whose settings path can call this method
    // again. It does nothing when orderGuid is null or empty.
    private fun doAuthSureAction() {
        if (TextUtils.isEmpty(orderGuid)) return
        if (context != null && context.isAudioPermissionGranted()) {
            //授权同意
            safeGuaranteeVm.submitStatus(orderGuid!!, true)
        } else {
            safeGuaranteeVm.syncDisableSoundConfig(orderGuid)
            getSwitchBtn()?.setCheckedNoEvent(false)
            showPermissionDeniedDialog()
        }
    }

    private fun floatDialogAuthUBT(buttonName: String) {
        val event = ClickButtonEvent("risk", "Risk_safetytools", "risk_safetytools_Float")
        event.putBusinessInfo("click_from", 2)
        event.putBusinessInfo("pax_journey_guid", orderGuid)
        event.putBusinessInfo("buttonname", buttonName)
        HiUBT.getInstance().trackEvent(event)
    }

    // Finds the SOUND_RECORD entry's index in the current info list and looks up the switch at
    // that adapter position. For example, with items CONTACT, INSURE, SOUND_RECORD it looks at
    // position 2. It returns null when there is no info, no such item, or no view is found at that
    // position.
    private fun getSwitchBtn(): SwitchButton? {

        val value = safeGuaranteeVm.safeGuaranteeInfo.value

        if (value != null && value.guaranteeItem != null && value.guaranteeItem!!.isNotEmpty()) {
            value.guaranteeItem!!.forEachIndexed { index, guaranteeEntry ->
                if (guaranteeEntry.itemId == "SOUND_RECORD") {
                    return topAdapter.getViewByPosition(
                            recyclerViewTopView,
                            index,
                            R.id.record_detail_switch
                    ) as? SwitchButton
                }
            }
        }

        return null
    }

    private fun initListener() {
        // Registers this view for recording start, stop and upload callbacks from SCAudioManager;
        // onDetachedFromWindow removes it again.
        SCAudioManager.addListener(this)
        // Only CONTACT and INSURE rows react to clicks; any other id returns before the click is
        // tracked.
        topAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position)
            if (item is GuaranteeEntry) {
                var url: String? = ""
                val buttonTip: String?
                when (item.itemId) {
                    "CONTACT" -> {
                        buttonTip = item.itemName
                        openEmergencyContactSetting(item)
                    }
                    "INSURE" -> {
                        url = item.url
                        buttonTip = item.itemName
                        openH5(url, item)
                    }
                    else -> return@setOnItemClickListener
                }
                // The flag is 1 only when buttonLabel is exactly the empty string; a null label
                // gives 0, because TextUtils.equals returns false for it.
                val status = if (TextUtils.equals("", item.buttonLabel)) 1 else 0
                clickUBT(buttonTip, url, status)
            }
        }
        // Turning the switch on does not submit at once: it fetches the record status first and
        // the recordStatus observer decides. Turning it off submits false immediately, if
        // orderGuid is set.
        topAdapter.setOnCheckedChange { item, isChecked, _ ->
            if (item.itemId == "SOUND_RECORD") {
                if (isChecked) {
                    safeGuaranteeVm.fetchRecordStatus()
                } else {
                    orderGuid?.let {
                        safeGuaranteeVm.submitStatus(it, false)
                    }
                }
                clickUBT(item.itemName, "", if (isChecked) 1 else 0)
            }
        }
        // The adapter reports a denied permission, and the view model is told to sync the disabled
        // sound config for this order.
        topAdapter.setOnPermissionDenied {
            safeGuaranteeVm.syncDisableSoundConfig(orderGuid)
        }

    }

    private fun initObserver() {
        // With a non-FragmentActivity context no observer is attached, so the view stays GONE.
        if (context !is FragmentActivity) return
        val activity = context as FragmentActivity
        safeGuaranteeVm.safeGuaranteeInfo.observe(activity, Observer { result ->
            if (result == null) {
                safeEventListener?.onSafeFailedToLoad()
                visibility = GONE
            } else {
                visibility = VISIBLE
                recyclerViewTopTitleView.text = result.guaranteeTitle
                // Every non-null result sets the layout manager and adapter again and runs
                // initListener before the data is replaced.
                recyclerViewTopView.layoutManager = LinearLayoutManager(context)
                recyclerViewTopView.adapter = topAdapter
                initListener()
                topAdapter.setNewData(result.guaranteeItem as MutableList<Any>?)
                // Waits for the first layout pass with a non-zero height, then removes itself, so
                // onSafeLoaded fires once per result and only after the list has been laid out.
                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (height > 0) {
                            viewTreeObserver.removeOnGlobalLayoutListener(this)
                            safeEventListener?.onSafeLoaded()
                        }
                    }
                })
            }
        })

        safeGuaranteeVm.recordStatus.observe(activity, Observer { result ->

            if (context == null) return@Observer

            // With no status available, the switch flips back off without triggering a submission.
            if (result == null) {
                getSwitchBtn()?.setCheckedNoEvent(false)
                return@Observer
            }

            if (result.soundAuthStatus == "1") { // 已授权录音
                doAuthSureAction()
                return@Observer
            }
            // When recording is not yet authorized, the authorization page opens and its result is
            // routed to handleActivityResult. The switch is turned off meanwhile, and
            // handleActivityResult can turn it back on.
            SecurityCenterStarter.startRecordAuthPage(
                    context,
                    3,
                    "",
                    userType!!,
                    orderGuid,
                    orderStatus,
                    object : SecurityCenterStarter.OnSecurityCenterCompleteListener {
                        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                            handleActivityResult(requestCode, resultCode, data)
                        }

                        override fun onArrival() {
                        }

                        override fun onLost() {
                        }
                    }
            )
            getSwitchBtn()?.setCheckedNoEvent(false)
        })

        // soundConfigState says whether the submission was for turning recording on. On success it
        // turns the switch on and starts recording, and on failure it turns the switch off. For
        // turning off, a failed call still stops the local record service. A successful call whose
        // result forbids stopping keeps the switch on and toasts the server message, or a default
        // text.
        safeGuaranteeVm.submitResult.observe(activity, Observer { result ->
            if (result.soundConfigState) {
                if (result.success) {
                    getSwitchBtn()?.setCheckedNoEvent(true)
                    startRecord()
                } else {
                    getSwitchBtn()?.setCheckedNoEvent(false)
                }
            } else {
                if (!result.success) {//关 接口失败
                    context?.apply {
                        SCAudioManager.stopRecordService(this)
                    }
                    getSwitchBtn()?.setCheckedNoEvent(false)
                    return@Observer
                }
                //关 接口成功
                if (result.canStopRecord) {
                    getSwitchBtn()?.setCheckedNoEvent(false)
                    context?.apply {
                        SCAudioManager.stopRecordService(this)
                    }
                } else {
                    getSwitchBtn()?.setCheckedNoEvent(true)
                    context?.apply {
                        HMUIToast.toastLong(this, (result.canNotStopMsg ?: this.getString(R.string.sc_record_status_detail_can_not_stop)))
                    }
                }
            }
        })
    }

    /**
     * 打开紧急联系人设置
     */
    private fun openEmergencyContactSetting(item: GuaranteeEntry) {
        // A user who is not logged in is sent to the login route instead, and no refresh is
        // flagged.
        if (!isLoggedIn()) {
            HelloRouter.createPathRequest(context, "/user/login").start()
            return
        }
        // Starting the activity by class name throws if the class is not in the app. The catch
        // prints the error, and needRefresh is then skipped because the exception jumps past it.
        try {
            context?.apply {
                Intent().apply {
                    setClassName(context,
                            "com.cytavel.hitch.business.securitycenter.EmergencyContactActivity")
                    startActivity(this)
                }
            }
            safeGuaranteeVm.needRefresh.value = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 打开H5
     */
    private fun openH5(url: String?, item: GuaranteeEntry) {
        // A null url does nothing. Surrounding whitespace is trimmed before the page opens, and
        // needRefresh is set only after the launch.
        url?.apply {

            val starter = WebStarter.from(context)
            starter.setUrl(this.trim()).start()
            safeGuaranteeVm.needRefresh.value = true
        }
    }

    private fun pageViewInUBT() {
        val event = PageViewEvent("risk", "Risk_safetytools")
        event.putBusinessInfo("pax_journey_guid", orderGuid)
        event.putBusinessInfo("click_from", 2)
        HiUBT.getInstance().trackEvent(event)
    }

    private fun pageViewOutUBT() {
        val event = PageViewOutEvent("risk", "Risk_safetytools")
        event.putBusinessInfo("pax_journey_guid", orderGuid)
        event.putBusinessInfo("click_from", 2)
        HiUBT.getInstance().trackEvent(event)
    }

    /**
     * 设置录音状态
     */
    private fun setAudioRecordState() {
        // Syncs the switch and timer with SCAudioManager's current recording. Only when the
        // manager's current order equals this view's non-empty orderGuid and a start time exists
        // is the switch on and the timer running from that base. Otherwise the switch goes off,
        // the timer stops and the start-time text is restored.
        val value = safeGuaranteeVm.safeGuaranteeInfo.value ?: return
        if (value.guaranteeItem != null && value.guaranteeItem!!.isNotEmpty()) {
            for (i in value.guaranteeItem!!.indices) {
                if (value.guaranteeItem!![i].itemId == "SOUND_RECORD") {
                    val button = topAdapter.getViewByPosition(
                            recyclerViewTopView,
                            i,
                            R.id.record_detail_switch
                    ) as? SwitchButton
                    val chronometerView: Chronometer? = topAdapter.getViewByPosition(recyclerViewTopView,
                            i,
                            R.id.view_chronometer) as? Chronometer
                    val startTime: Long? = SCAudioManager.getRecordStartTime()
                    val currentOrderGuid: String? = SCAudioManager.getCurrentOrderGuid()

                    if (!TextUtils.isEmpty(currentOrderGuid) && currentOrderGuid == orderGuid && startTime != null) {
                        // The immediate no-event setter skips the animation and the checked
                        // listener, so this sync never triggers submitStatus.
                        button?.setCheckedImmediatelyNoEvent(true)
                        chronometerView?.apply {
                            onChronometerTickListener = ChronometerFormatFix()
                            // Chronometer measures elapsed time from base on the
                            // SystemClock.elapsedRealtime clock, so startTime is read as a value
                            // on that clock.
                            base = startTime
                            start()
                        }

                    } else {
                        button?.setCheckedImmediatelyNoEvent(false)
                        chronometerView?.apply {
                            stop()
                            text = this@SCSafeGuaranteeView.context?.getString(R.string.sc_safe_guarantee_start_time)
                        }
                    }
                }
            }
        }
    }

    // Negative tracks "2". Positive opens the app's system permission settings through
    // AndPermission and tracks "1". On return it re-runs doAuthSureAction only if the microphone
    // permission is now granted.
    private fun showPermissionDeniedDialog() {
        val activity = context as FragmentActivity
        val title = context.getString(R.string.sc_record_audio_permission_title)
        val subtitle = context.getString(R.string.sc_record_audio_permission_subtitle)
        val negativeText = context.getString(R.string.sc_record_audio_permission_negative)
        val positiveText = context.getString(R.string.sc_record_audio_permission_positive)

        activity.showConfirmDialog(title, subtitle, negativeText, positiveText, true,
                {
                    floatDialogAuthUBT("2")
                },
                {
                    AndPermission.with(context).runtime()
                            .setting()
                            .onComeback {
                                // 回调时若已获录音权限则继续开启
                                if (context.isAudioPermissionGranted()) {
                                    doAuthSureAction()
                                }
                            }
                            .start()
                    floatDialogAuthUBT("1")
                })
    }

    private fun startRecord() {
        // All three order fields are required; otherwise it only logs and turns the switch back
        // off. driverOrderGuid may stay null.
        if (TextUtils.isEmpty(orderGuid) || orderStatus == null || this.userType == null) {
            Logger.verbose("startRecord orderGuid=$orderGuid orderStatus=$orderStatus userType=$userType  do nothing")
            getSwitchBtn()?.setCheckedNoEvent(false)
            return
        }
        context?.also {
            SCAudioManager.startRecord(it, AudioIntent(
                    orderGuid!!, driverOrderGuid, orderStatus!!, this.userType!!, "1003"))
        }

    }

    // Public so a host can forward results as well. It proceeds only for request code 1 with
    // RESULT_OK, non-null data and a resultAuth of 1 or 2. A missing extra defaults to -1 and is
    // ignored. It pre-checks the switch when permission is already granted, then lets
    // doAuthSureAction submit or show the dialog.
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val result = data.getIntExtra("resultAuth", -1)
                Logger.debug("onActivityResult  result=$result")
                if (result == 1 || result == 2) {
                    context ?: return

                    if (context.isAudioPermissionGranted()) {
                        getSwitchBtn()?.setCheckedNoEvent(true)
                    }
                    doAuthSureAction()
                }
            }
        }
    }

    // Nothing loads until this runs. The fields are stored before loading so the observers and
    // startRecord see them.
    fun initView(orderGuid: String, driverOrderGuid: String?, orderStatus: Int, userType: Int) {
        this.orderGuid = orderGuid
        this.driverOrderGuid = driverOrderGuid
        this.orderStatus = orderStatus
        this.userType = userType

        safeGuaranteeVm.loadSafeGuaranteeInfo(orderGuid)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pageViewInUBT()
    }

    // Detaching drops the EventBus subscription, the audio listener and every view-model observer
    // tied to the activity, then tracks the page-out event.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        SCAudioManager.removeListener(this)
        (context as? FragmentActivity)?.also {
            safeGuaranteeVm.removeAllObservers(it)
        }
        pageViewOutUBT()
    }

    override fun onRecordError(orderId: String?, errorCode: Int, errorMsg: String) {
        Logger.verbose("SafeGuaranteeTopAdapter onRecordError target=$orderGuid  currentOrderId=$orderId")
    }

    // Start and stop both re-read the manager state instead of using orderId; setAudioRecordState
    // does the order match.
    override fun onRecordStart(orderId: String) {
        Logger.debug("SafeGuaranteeTopAdapter onRecordStart target=$orderGuid  currentOrderId=$orderId")
        setAudioRecordState()
    }

    override fun onRecordStop(orderId: String) {
        Logger.debug("SafeGuaranteeTopAdapter onRecordStop target=$orderGuid  currentOrderId=$orderId ")
        setAudioRecordState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: SCSafeGuaranteeRefreshEvent) {
    }

    // Uses the title, or a default text when the title is empty, and returns if both are empty.
    // The toast shows only when the hosting activity is the current top activity, so a page in the
    // background stays silent.
    override fun onUploadComplete(orderId: String, title: String?, content: String?) {
        var toastText = title
        if (TextUtils.isEmpty(title)) {
            toastText = context?.getString(R.string.sc_safe_guarantee_upload_success)
        }

        if (TextUtils.isEmpty(toastText)) {
            return
        }

        val activity = context as? Activity ?: return

        activity.also {
            ActivityUtils.getTopActivity()?.also { top ->

                if (activity == top) {
                    HMUIToast.toastLong(context, toastText!!)
                }
            }
        }
    }

    override fun onUploadFail(orderId: String, errorCode: Int, errorMsg: String) {
        super.onUploadFail(orderId, errorCode, errorMsg)
    }

    // Each time the window becomes visible with an order set, the guarantee info is refreshed, so
    // changes made on pages opened from here show up on return.
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE && !TextUtils.isEmpty(orderGuid)) {
            safeGuaranteeVm.refreshSafeGuarantee(orderGuid!!)
        }
    }

    // Notified when the list has loaded and laid out, or when loading failed.
    private var safeEventListener: OnSafeEventListener? = null
    // Returns this so it can be chained after construction.
    fun setOnAdEventListener(safeEventListener: OnSafeEventListener?): SCSafeGuaranteeView {
        this.safeEventListener = safeEventListener
        return this
    }

    // The empty default bodies let a caller override only the callbacks it needs.
    abstract class OnSafeEventListener {
        open fun onSafeLoaded() {}
        open fun onSafeFailedToLoad() {}
    }
}
