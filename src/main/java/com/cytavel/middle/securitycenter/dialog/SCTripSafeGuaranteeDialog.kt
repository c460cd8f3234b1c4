/*
 * Shows a full-screen dialog for a trip that lists guarantee entries and safety tips, and drives
 * the sound-recording switch shown in the entry list. The trip data comes in through the arguments
 * and is put into the view model's safeGuaranteeInfo, which is observed to render both lists;
 * onResume asks the view model to refresh it. Switch changes go to the view model, and its
 * recordStatus and submitResult LiveData decide whether to open the authorization page, ask for
 * the audio permission, or start or stop recording through SCAudioManager. The dialog registers as
 * an SCAudioListener, so record start and stop callbacks update the row's chronometer and switch.
 * Page views and clicks are reported to HiUBT.
 */
package com.cytavel.middle.securitycenter.dialog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Chronometer
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.view.SwitchButton
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.PageViewEvent
import com.cytavel.hiubt.event.PageViewOutEvent
import com.cytavel.middle.securitycenter.SecurityCenterStarter
import com.cytavel.middle.securitycenter.adapter.SafeGuaranteeTipListAdapter
import com.cytavel.middle.securitycenter.adapter.SafeGuaranteeTopAdapter
import com.cytavel.middle.securitycenter.audiorecord.SCAudioListener
import com.cytavel.middle.securitycenter.audiorecord.SCAudioManager
import com.cytavel.middle.securitycenter.entity.AudioIntent
import com.cytavel.middle.securitycenter.net.result.GuaranteeEntry
import com.cytavel.middle.securitycenter.net.result.SafeGuaranteeResult
import com.cytavel.middle.securitycenter.util.ChronometerFormatFix
import com.cytavel.middle.securitycenter.util.hasAudioPermission
import com.cytavel.middle.securitycenter.util.showConfirmDialog
import com.cytavel.middle.securitycenter.vm.SafeGuaranteeVm
import com.cytavel.middle.securitycenter.net.state.isLoggedIn
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.router.HelloRouter
import com.cytavel.ui.widget.HMUIToast
import com.yanzhenjie.permission.AndPermission

/**
 * 旅途中安全保障
 */
class SCTripSafeGuaranteeDialog : SCBaseDialog(), SCAudioListener {
    /**
     * Holds the button labels that decide the tools_status value in click events, plus the factory
     * that builds the argument bundle.
     */
    companion object {

        /**
         * 设置文案，用于设置紧急联系人埋点参数
         */
        const val SET_LABEL = "已设置"

        /**
         * 已生效，用于保险购买埋点参数
         */
        const val ENABLED_LABEL = "已生效"

        /**
         * Packs the trip into the arguments under the keys that onCreate reads back, so the two
         * must stay in step; driverOrderGuid may be null and is stored as such.
         */
        fun newInstance(data: SafeGuaranteeResult, userType: Int, orderGuid: String, driverOrderGuid: String?, orderStatus: Int): SCTripSafeGuaranteeDialog {
            val dialog = SCTripSafeGuaranteeDialog()
            val bundle = Bundle()
            bundle.putParcelable("SafeGuaranteeInfo", data)
            bundle.putString("orderGuid", orderGuid)
            bundle.putString("driverOrderGuid", driverOrderGuid)
            bundle.putInt("userType", userType)
            bundle.putInt("orderStatus", orderStatus)
            dialog.arguments = bundle
            return dialog
        }

    }

    /**
     * These fields are filled in onCreate from the arguments; orderStatus and userType come from
     * getInt, so they are 0 rather than null whenever the arguments exist.
     */
    private var safeGuaranteeResult: SafeGuaranteeResult? = null
    private var orderGuid: String? = null
    private var driverOrderGuid: String? = null
    private var orderStatus: Int? = null
    private var userType: Int? = null

    private val safeGuaranteeVm: SafeGuaranteeVm by lazy { ViewModelProviders.of(this).get(SafeGuaranteeVm::class.java) }
    /**
     * Lazy, so orderGuid is read at the first access, which happens in onViewCreated after
     * onCreate has set it; an earlier access would freeze an empty string into the adapter.
     */
    private val topAdapter: SafeGuaranteeTopAdapter by lazy { SafeGuaranteeTopAdapter(R.layout.item_sc_trip_safe_guarantee, orderGuid ?: "") }
    private val tipsAdapter: SafeGuaranteeTipListAdapter by lazy { SafeGuaranteeTipListAdapter(R.layout.item_sc_trip_safe_guarantee_tips) }

    override fun getLayoutId(): Int = R.layout.dialog_sc_trip_safe_guarantee

    override fun isFullScreen(): Boolean = true

    override fun getTheme(): Int {
        return R.style.sc_dialog_theme
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        handleActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // The !! throws if the parcelable is absent, so the null check in onViewCreated only
            // sees null when the arguments bundle itself is null.
            safeGuaranteeResult = getParcelable<SafeGuaranteeResult>("SafeGuaranteeInfo")!!
            orderGuid = getString("orderGuid")
            driverOrderGuid = getString("driverOrderGuid")
            orderStatus = getInt("orderStatus")
            userType = getInt("userType")
        }
        // Runs after the arguments are read, so the event carries the real orderGuid.
        trackPageView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without trip data there is nothing to render, so the dialog closes before any listener
        // is registered.
        safeGuaranteeResult ?: run {
            dismiss()
            return
        }
        if (orderGuid.isNullOrEmpty() || orderStatus == null || userType == null) {
            dismiss()
            return
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerViewTop).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewTop).adapter = topAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerViewTips).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewTips).adapter = tipsAdapter

        // Seeds the LiveData before observeViewModel attaches its observer; LiveData hands the
        // current value to an observer when it becomes active, so the data can be rendered again
        // after the direct call below.
        safeGuaranteeVm.safeGuaranteeInfo.value = safeGuaranteeResult

        // initListeners needs the view and registers this dialog with SCAudioManager; onDestroy
        // removes it again.
        initListeners()

        //数据渲染
        renderGuaranteeData()

        observeViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also runs when onViewCreated dismissed early and addListener was never called.
        SCAudioManager.removeListener(this)

        safeGuaranteeVm.removeAllObservers(this)
        trackPageViewOut()
    }

    //region 录音 回调
    override fun onRecordError(orderId: String?, errorCode: Int, errorMsg: String) {
        // Errors are only logged; the switch and chronometer keep their state.
        Logger.verbose("onRecordError target=${orderGuid}  currentOrderId=${orderId}")
    }

    override fun onRecordStart(orderId: String) {
        Logger.debug("onRecordStart target=${orderGuid}  currentOrderId=${orderId}")
        // Re-reads the recorder's current order and start time instead of trusting orderId, so the
        // row reflects whatever is recording now.
        refreshRecordTimers()
    }

    override fun onRecordStop(orderId: String) {
        Logger.debug("onRecordStop target=${orderGuid}  currentOrderId=${orderId}")
        refreshRecordTimers()
    }

    override fun onUploadComplete(orderId: String, title: String?, content: String?) {
        // Falls back to the default success text when the title is null or empty; content is not
        // shown.
        val toastTitle = if (title.isNullOrEmpty()) getString(R.string.sc_safe_guarantee_upload_success) else title
        // The toast is skipped when the dialog is no longer attached.
        context?.let {
            HMUIToast.toastLong(it, toastTitle)
        }
    }
    //endregion

    override fun onResume() {
        super.onResume()
        orderGuid?.let {
            // Refreshes on every resume, including the return from the contact page, the insurance
            // page or the system settings.
            safeGuaranteeVm.refreshSafeGuarantee(it)
        }
    }

    override fun onInitViews() {

    }

    //region 私有方法
    private fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 1 is handled; this method receives results both from onActivityResult
        // and from the authorization page listener.
        when (requestCode) {
            1 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // 授权页面返回
                    val result = data.getIntExtra("resultAuth", -1)
                    Logger.debug("onActivityResult  result=${result}")
                    when (result) {
                        // Values 1 and 2 both go on to enable recording; any other value,
                        // including the -1 default for a missing extra, does nothing.
                        1, 2 -> {
                            context ?: return
                            //检查录音权限
                            if (hasAudioPermission()) {
                                // Turns the switch on without firing its listener, so
                                // setOnCheckedChange does not submit a second request.
                                findRecordSwitch()?.setCheckedNoEvent(true)
                            }
                            // Either submits the enable request or, without permission, resets the
                            // switch and shows the permission prompt.
                            handleSoundRecordSwitch()
                        }
                    }
                }
            }
        }
    }

    /**
     * 打开紧急联系人
     */
    private fun openEmergencyContact(itemInfo: GuaranteeEntry?) {
        // 如果没登录，先去登录
        if (!isLoggedIn()) {
            // A logged-out user is sent to login and the refresh flag stays unset.
            HelloRouter.createPathRequest(context, "/user/login").start()
            return
        }

        // The activity is named by a string, so startActivity can throw; the exception skips the
        // refresh flag below and is only printed.
        try {
            context?.run {
                val intent = Intent()
                intent.setClassName(this, "com.cytavel.hitch.business.securitycenter.EmergencyContactActivity")
                startActivity(intent)
            }
            //设置刷新标识
            safeGuaranteeVm.needRefresh.value = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openInsureUrl(insureUrl: String?, itemInfo: GuaranteeEntry?) {
        // A null URL opens nothing and leaves the refresh flag unset.
        insureUrl ?: return
        val webStater = WebStarter.with(context)
        val websParams = webStater.setUrl(insureUrl.trim())
        websParams.start()

        //设置刷新标识
        safeGuaranteeVm.needRefresh.value = true
    }

    //region 事件埋点相关
    private fun trackClickEvent(buttonName: String?, url: String?, toolStatus: Int) {
        // tools_status is 1 when the tool is already set or enabled and 0 otherwise, as computed
        // by the callers.
        val event = ClickButtonEvent("risk", "Risk_safetytools", "RISK_SAFETYTOOLS_CLICK")
        event.putBusinessInfo("click_from", 1)
        event.putBusinessInfo("pax_journey_guid", orderGuid)
        event.putBusinessInfo("buttontitle", buttonName)
        event.putBusinessInfo("jumpUrl", url)
        event.putBusinessInfo("tools_status", toolStatus)
        HiUBT.getInstance().trackEvent(event)
    }

    private fun trackSwitchClick(buttonName: String) {
        // The button name is "1" for the settings button and "2" for cancel in the permission
        // dialog.
        val event = ClickButtonEvent("risk", "Risk_safetytools", "risk_safetytools_Float")
        event.putBusinessInfo("click_from", 1)
        event.putBusinessInfo("pax_journey_guid", orderGuid)
        event.putBusinessInfo("buttonname", buttonName)
        HiUBT.getInstance().trackEvent(event)
    }

    private fun initListeners() {

        SCAudioManager.addListener(this)

        //顶部列表
        topAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            // Items that are not GuaranteeEntry are ignored.
            if (item !is GuaranteeEntry) {
                return@setOnItemClickListener
            }

            when (item.itemId) {
                "SOUND_RECORD" -> Unit//点击声音录制不处理
                //紧急联系人
                "CONTACT" -> {
                    openEmergencyContact(item)
                    // Reports 1 only when the button label equals SET_LABEL exactly.
                    trackClickEvent(item.itemName, "", if (TextUtils.equals(SET_LABEL, item.buttonLabel)) 1 else 0)
                }
                "INSURE" -> {//点击行程险
                    openInsureUrl(item.url, item)

                    // Reports 1 only when the button label equals ENABLED_LABEL; the URL is passed
                    // untrimmed here.
                    trackClickEvent(item.itemName, item.url, if (TextUtils.equals(ENABLED_LABEL, item.buttonLabel)) 1 else 0)
                }
            }
        }

        //开关 监听
        topAdapter.setOnCheckedChange { itemInfo, isOpen, _ ->
            when (itemInfo.itemId) {
                "SOUND_RECORD" -> {
                    // Turning off submits the stop request directly; turning on first fetches the
                    // record status, and the recordStatus observer continues the flow.
                    if (!isOpen) {
                        orderGuid?.let {
                            safeGuaranteeVm.submitStatus(it, false)
                        }
                    } else safeGuaranteeVm.fetchRecordStatus()
                    trackClickEvent(itemInfo.itemName, "", if (isOpen) 1 else 0)
                }
                else -> Unit
            }
        }

        // When the adapter reports a denied permission, the server side is told to turn sound
        // recording off for this order.
        topAdapter.setOnPermissionDenied {//拒绝权限时，同步关闭状态
            safeGuaranteeVm.syncDisableSoundConfig(orderGuid)
        }
        //关闭
        requireView().findViewById<TextView>(R.id.tvClose).setOnClickListener {
            dismiss()
        }

    }

    private fun observeViewModel() {
        // Re-renders on each new value, such as the refresh started in onResume.
        safeGuaranteeVm.safeGuaranteeInfo.observe(this) { result ->
            renderGuaranteeData()
        }

        //录音状态数据
        safeGuaranteeVm.recordStatus.observe(this) { recordStatus ->
            context ?: return@observe
            // A null status means nothing can be confirmed, so the switch goes back to off.
            if (recordStatus == null) {
                findRecordSwitch()?.setCheckedNoEvent(false)
                return@observe
            }
            //"1" = 已授权
            if (recordStatus.soundAuthStatus == "1") {
                handleSoundRecordSwitch()
            } else {
                //未授权，则触发录音授权页面
                SecurityCenterStarter.startRecordAuthPage(context!!, 3, "1003", userType!!, orderGuid, orderStatus, object : SecurityCenterStarter.OnSecurityCenterCompleteListener {
                    // Results from the authorization page go through the same handler, which acts
                    // only on request code 1 and result 1 or 2.
                    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                        handleActivityResult(requestCode, resultCode, data)
                    }

                    override fun onArrival() = Unit
                    override fun onLost() = Unit
                })
                // The switch stays off until the authorization result turns it on in
                // handleActivityResult.
                findRecordSwitch()?.setCheckedNoEvent(false)
            }
        }

        //关闭开启声音录制状态
        safeGuaranteeVm.submitResult.observe(this) { result ->
            if (result.soundConfigState) {
                // soundConfigState marks the reply to an enable request; the other branch handles
                // a disable request.
                if (result.success) {
                    //风控有声音配置时，切换声音录制开关后的回调，开关状态为打开，则开始录音
                    findRecordSwitch()?.setCheckedNoEvent(true)
                    // Recording starts only after the server accepted the enable request.
                    startRecordingAudio()
                } else {//未知异常情况，兜底处理
                    findRecordSwitch()?.setCheckedNoEvent(false)
                }
            } else {
                if (result.success) {
                    // The server can refuse the stop; the switch is then forced back on and the
                    // reason is shown.
                    if (result.canStopRecord) {//可以关闭录音
                        findRecordSwitch()?.setCheckedNoEvent(false)
                        //关闭录音
                        context?.let {
                            SCAudioManager.stopRecordService(it)
                        }
                    } else {//不能关闭录音
                        //切换状态为开
                        findRecordSwitch()?.setCheckedNoEvent(true)
                        //Toast不能关闭录音原因
                        context?.let {
                            // Uses the server's message, or the default text when it is null.
                            HMUIToast.toastLong(it, result.canNotStopMsg ?: getString(R.string.sc_record_status_detail_can_not_stop))
                        }
                    }
                } else {//未知异常情况，兜底处理
                    // If a stop request fails, recording is still stopped on the device and the
                    // switch shows it off. This is the fallback for unknown failures.
                    context?.let {
                        SCAudioManager.stopRecordService(it)
                    }
                    findRecordSwitch()?.setCheckedNoEvent(false)
                }
            }
        }

    }

    private fun renderGuaranteeData() {

        // Nothing is rendered until the view model holds data.
        val data = safeGuaranteeVm.safeGuaranteeInfo.value ?: return

        requireView().findViewById<TextView>(R.id.tvTopTitle).text = (data.guaranteeTitle)
        // Both adapters take a MutableList<Any>, so the entry and tip lists are cast; a null list
        // is passed on as null.
        topAdapter.setNewData(data.guaranteeItem as MutableList<Any>?)

        requireView().findViewById<TextView>(R.id.tvTipsTitle).text = (data.safeTipTitle)
        tipsAdapter.setNewData(data.safeTips as MutableList<Any>?)
    }

    /**
     * Called from the authorization result, the recordStatus observer and the return from the
     * settings page, so each path ends in the same permission check.
     */
    private fun handleSoundRecordSwitch() {
        // Without an order there is nothing to submit, and the switch is left unchanged.
        if (TextUtils.isEmpty(orderGuid)) {//检查orderGuid无效
            return
        } else {
            //检查录音权限
            if (hasAudioPermission()) {//权限已授权
                //接口，开启
                safeGuaranteeVm.submitStatus(orderGuid!!, true)
            } else {
                //同步关闭远端状态
                safeGuaranteeVm.syncDisableSoundConfig(orderGuid)
                //关闭开关UI
                findRecordSwitch()?.setCheckedNoEvent(false)
                //提示用户录音权限
                showPermissionDialog()
            }
        }
    }

    private fun startRecordingAudio() {
        // Same guard as onViewCreated; if it fails, the switch is reset so it does not show a
        // recording that never started.
        if (orderGuid.isNullOrEmpty() || orderStatus == null || userType == null) {
            Logger.verbose("startRecord orderGuid=${orderGuid} orderStatus=${orderStatus} userType=${userType}  do nothing")
            findRecordSwitch()?.setCheckedNoEvent(false)
            return
        }
        context?.let {
            // The !! calls hold because the guard above rejected null values.
            SCAudioManager.startRecord(it, AudioIntent(orderGuid!!, driverOrderGuid, orderStatus!!, userType!!, "1003"))
        }
    }

    private fun showPermissionDialog() {
        val title = getString(R.string.sc_record_audio_permission_title)
        val message = getString(R.string.sc_record_audio_permission_subtitle)
        val negativeText = getString(R.string.sc_record_audio_permission_negative)
        val positiveText = getString(R.string.sc_record_audio_permission_positive)

        // The first lambda handles cancel and the second handles the button that opens the
        // settings page.
        showConfirmDialog(this, title, message, negativeText, positiveText, true, {
            //取消
            trackSwitchClick("2")
        }, {
            // Opens the app's permission settings; when the user comes back, the permission is
            // checked again and the enable flow restarts only if it was granted.
            AndPermission.with(requireContext())
                .runtime()
                .setting()
                .onComeback {
                    //已授权则继续开启录音
                    if (hasAudioPermission()) {
                        handleSoundRecordSwitch()
                    }
                }
                .start()
            //设置
            trackSwitchClick("1")
        })
    }

    /**
     * Updates each sound-record row so that its switch and chronometer match SCAudioManager's
     * current recording.
     */
    private fun refreshRecordTimers() {

        //SafeGuaranteeResult为空，则不处理刷新
        safeGuaranteeVm.safeGuaranteeInfo.value ?: return

        val data = safeGuaranteeVm.safeGuaranteeInfo.value!!

        val items = data.guaranteeItem
        if (items.isNullOrEmpty()) {
            return
        }
        // The index in guaranteeItem is used as the adapter position, so it relies on the adapter
        // holding the same list that renderGuaranteeData set.
        for (index in items.indices) {
            val item = items[index]
            when (item.itemId) {
                "SOUND_RECORD" -> {
                    // getViewByPosition can return null when the row is not bound; the ?. calls
                    // below then skip that update.
                    val switch = topAdapter.getViewByPosition(view?.findViewById<RecyclerView>(R.id.recyclerViewTop), index, R.id.record_detail_switch) as? SwitchButton
                    val currentChronometer = topAdapter.getViewByPosition(view?.findViewById<RecyclerView>(R.id.recyclerViewTop), index, R.id.view_chronometer) as? Chronometer

                    val startTime = SCAudioManager.getRecordStartTime()
                    val targetOrderGuid = SCAudioManager.getCurrentOrderGuid()

                    // Example: when recording belongs to another order, or no start time is known,
                    // the row shows the default start text and the switch is off.
                    if (TextUtils.isEmpty(targetOrderGuid) || targetOrderGuid != orderGuid || startTime == null) {
                        currentChronometer?.stop()
                        currentChronometer?.text = getString(R.string.sc_safe_guarantee_start_time)
                        switch?.setCheckedImmediatelyNoEvent(false)
                    } else {
                        currentChronometer?.run {
                            setOnChronometerTickListener(ChronometerFormatFix())

                            // Chronometer shows SystemClock.elapsedRealtime() minus base, so
                            // startTime is treated as a value on that clock.
                            base = startTime
                            start()
                        }

                        switch?.setCheckedImmediatelyNoEvent(true)
                    }

                }

            }
        }

    }

    /**
     * Returns the switch of the first SOUND_RECORD row, or null when there is no data, no entries
     * or the row is not bound, so every caller uses ?. on the result.
     */
    private fun findRecordSwitch(): SwitchButton? {

        val data = safeGuaranteeVm.safeGuaranteeInfo.value ?: return null

        val items = data.guaranteeItem
        if (items.isNullOrEmpty()) {
            return null
        }
        for (index in items.indices) {
            val item = items[index]
            if (item.itemId == "SOUND_RECORD") {
                val switch = topAdapter.getViewByPosition(view?.findViewById<RecyclerView>(R.id.recyclerViewTop), index, R.id.record_detail_switch)
                return switch as? SwitchButton
            }
        }
        return null
    }
    //endregion


    //region 页面生命周期 埋点
    private fun trackPageView() {
        // Sent from onCreate; trackPageViewOut sends the matching event from onDestroy.
        val pageViewEvent = PageViewEvent("risk", "Risk_safetytools")
        pageViewEvent.putBusinessInfo("pax_journey_guid", orderGuid)
        pageViewEvent.putBusinessInfo("click_from", 1)
        HiUBT.getInstance().trackEvent(pageViewEvent)
    }

    private fun trackPageViewOut() {
        // Runs on every onDestroy, including after an early dismiss in onViewCreated.
        val pageViewOutevent = PageViewOutEvent("risk", "Risk_safetytools")
        pageViewOutevent.putBusinessInfo("pax_journey_guid", orderGuid)
        pageViewOutevent.putBusinessInfo("click_from", 1)
        HiUBT.getInstance().trackEvent(pageViewOutevent)
    }
    //endregion

//endregion
}
