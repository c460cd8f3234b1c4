/*
 * Shows a full-screen dialog that suggests turning on audio recording. Its title, WebView content
 * and button labels come from a RecordAuthResult passed in the arguments. On the positive button
 * it requests RECORD_AUDIO and submits a status to SCRepo: "1" when granted, "0" when denied.
 * After a denial it offers a second dialog that opens the permission settings and checks the
 * permission again on return. Page view, page exit and both button clicks send HiUBT events,
 * tagged with node and role from sceneNo and userType.
 */
package com.cytavel.middle.securitycenter.dialog

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.hello.pet.R
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.ExposeEvent
import com.cytavel.hiubt.event.PageViewEvent
import com.cytavel.hiubt.event.PageViewOutEvent
import com.cytavel.middle.securitycenter.net.SCRepo
import com.cytavel.middle.securitycenter.net.request.SubmitRecordRequest
import com.cytavel.middle.securitycenter.net.result.ButtonInfo
import com.cytavel.middle.securitycenter.net.result.RecordAuthResult
import com.cytavel.middle.securitycenter.net.state.isLoggedIn
import com.cytavel.middle.securitycenter.util.hasRecordAudioPermission
import com.cytavel.middle.securitycenter.util.showConfirmDialog
import com.cytavel.router.HelloRouter
import com.cytavel.support.kotlin.extensions.gone
import com.cytavel.support.kotlin.extensions.visible
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.RequestExecutor
import kotlinx.coroutines.launch

class SuggestOpenRecordDialog : SCBaseDialog() {

    companion object {
        /**
         * Used whenever pageBody is null or does not start with "http", so the WebView always has
         * something to load.
         */
        private const val DEFAULT_PAGE_URL = "file:///android_asset/sc_offline_record.html?page=model" // 默认的录音弹窗

        /**
         * The bundle keys written here must match those read back in onCreate. A null orderStatus
         * is stored as -1, so after the round trip it reads back as -1, not null.
         */
        fun newInstance(
            data: RecordAuthResult,
            sceneNo: String,
            userType: Int,
            orderGuid: String?,
            driverOrderGuid: String?,
            orderStatus: Int?
        ): SuggestOpenRecordDialog {
            val dialog = SuggestOpenRecordDialog()
            val bundle = Bundle()
            bundle.putParcelable("recordSceneInfo", data)
            bundle.putString("orderGuid", orderGuid)
            bundle.putString("driverOrderGuid", driverOrderGuid)
            bundle.putInt("userType", userType)
            bundle.putInt("orderStatus", orderStatus ?: -1)
            bundle.putString("sceneNo", sceneNo)
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * These fields are filled once in onCreate and only read afterwards, by the tracking calls and
     * by submitStatus.
     */
    private var recordAuthResult: RecordAuthResult? = null
    private var positiveButton: ButtonInfo? = null
    private var negativeButton: ButtonInfo? = null
    private var orderGuid: String? = null
    private var driverOrderGuid: String? = null
    /**
     * This is null only when the fragment has no arguments; the role field is then left out of
     * every tracking event.
     */
    private var userType: Int? = null
    private var orderStatus: Int? = null
    private var sceneNo: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments are read before trackPageView runs, because that event reads userType and
        // sceneNo.
        recordAuthResult = arguments?.getParcelable("recordSceneInfo")
        orderGuid = arguments?.getString("orderGuid")
        driverOrderGuid = arguments?.getString("driverOrderGuid")
        userType = arguments?.getInt("userType")
        orderStatus = arguments?.getInt("orderStatus")
        sceneNo = arguments?.getString("sceneNo")
        // 页面浏览埋点
        trackPageView()
    }

    override fun onInitViews() {
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_sc_suggest_to_audio_record
    }

    override fun getTheme(): Int {
        return R.style.sc_dialog_theme
    }

    override fun onDestroy() {
        super.onDestroy()
        // 退出埋点
        trackPageViewOut()
    }

    /**
     * Views are set up here rather than in the empty onInitViews. If recordAuthResult is null, the
     * layout keeps its defaults, but the click listeners are still bound.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 刷新功能强制不需要
        setRefreshEnabled(false)

        // webview前提 文案里有title 按钮列表
        recordAuthResult?.let {
            requireView().findViewById<TextView>(R.id.suggest_title).text = it.title ?: ""
            val body = it.pageBody
            requireView().findViewById<WebView>(R.id.suggest_content).apply {
                this.settings.javaScriptEnabled = true
                // The check is by prefix only. A pageBody starting with "http" loads as is; null,
                // or text such as "abc", loads the local default page.
                this.loadUrl(
                    if (body != null && body.startsWith("http")) body else DEFAULT_PAGE_URL
                )
            }

            // When there are no buttons, the whole bottom bar is hidden, so neither click listener
            // can be reached.
            if (it.buttons.isNullOrEmpty()) {
                requireView().findViewById<View>(R.id.suggest_bottom_btn_layer).gone()
            } else {
                requireView().findViewById<View>(R.id.suggest_bottom_btn_layer).visible()
                // Type "1" fills the negative slot and "2" or "3" fills the positive slot; other
                // types are ignored. If two buttons map to the same slot, the later one replaces
                // both the stored field and the label.
                it.buttons!!.forEach { button ->
                    when (button.type) {
                        "1" -> {
                            negativeButton = button
                            requireView().findViewById<View>(R.id.suggest_content_negative_txt).visible()
                            requireView().findViewById<TextView>(R.id.suggest_content_negative_txt).text =
                                button.label ?: getString(R.string.sc_decide_later)

                        }

                        "2", "3" -> {
                            positiveButton = button
                            requireView().findViewById<View>(R.id.suggest_content_positive_txt).visible()
                            requireView().findViewById<TextView>(R.id.suggest_content_positive_txt).run {
                                text = button.label ?: getString(R.string.sc_open_now)
                            }
                        }

                        else -> {

                        }
                    }
                }
            }
        }

        // The listeners are bound whether or not the buttons were made visible.
        bindClickListeners()
    }

    private fun bindClickListeners() {
        requireView().findViewById<TextView>(R.id.suggest_content_negative_txt).setOnClickListener {
            onNegativeClick(it)
        }
        requireView().findViewById<TextView>(R.id.suggest_content_positive_txt).setOnClickListener {
            onPositiveClick(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // refreshData comes from the base class and runs on every resume, including the return
        // from the system settings screen.
        refreshData()
    }

    private fun onPositiveClick(it: View) {
        // The rationale callback calls execute() at once, so the request goes ahead with no
        // explanation step. A denial leads to submitting "0" plus the settings dialog; a grant
        // submits "1".
        AndPermission.with(requireContext()).runtime().permission(Manifest.permission.RECORD_AUDIO)
            .rationale { context, permissions, executor ->
                executePermissionRequest(
                    context,
                    permissions,
                    executor
                )
            }
            .onDenied { permissions -> onRecordPermissionRejected(permissions) }
            .onGranted { permissions -> onRecordPermissionDenied(permissions) }
            .start()
        // This is sent right after start(), before the permission result arrives, so it records
        // the click itself, not the outcome.
        trackPositiveClick()
    }

    /**
     * 否
     */
    private fun onNegativeClick(it: View) {
        // Tracking runs after dismiss. It reads only the stored fields, not the views, so it still
        // works once the dialog is gone.
        dismiss()
        trackNegativeClick()
    }

    private fun trackNegativeClick() {
        val clickButtonEvent = ClickButtonEvent(
            "risk",
            "Risk_HitchRecordremindopen",
            "Risk_HitchRecordremindopen_late"
        )
        HiUBT.getInstance().trackEvent(clickButtonEvent)

        val eventParam = ExposeEvent(
            "risk",
            "Risk_HitchRecordremindopen",
            "Risk_HitchRecordremindopen_late",
            "Risk_HitchRecordremindopen_late",
            1
        )


        // Only scene "1001" maps to node 1 and "1002" to node 2. Any other sceneNo, or null, sends
        // no node at all.
        when (sceneNo) {
            "1001" -> {
                eventParam.putBusinessInfo("node", 1)
            }

            "1002" -> {
                eventParam.putBusinessInfo("node", 2)
            }
        }

        userType?.apply {
            eventParam.putBusinessInfo("role", this)
        }

        HiUBT.getInstance().trackEvent(eventParam)
    }


    /**
     * Called on return from the settings screen. It submits "1" only if the permission is now
     * actually held; otherwise nothing is sent.
     */
    private fun onRecordPermissionGranted() {
        if (hasRecordAudioPermission(requireContext())) {
            submitStatus("1")
        }
    }

    /**
     * 提交状态 1收到
     */
    private fun submitStatus(status: String) {
        // 需要判断登录状态 如果没有登录 跳转登录页面
        if (!isLoggedIn()) {
            // When the user is not logged in, this only opens the login page and returns. No
            // status is submitted and the dialog stays open.
            HelloRouter.createPathRequest(requireContext(), "/user/login").start()
            return
        }
        // If the base class gives no coroutine support, the submit is silently skipped.
        val coroutineSupport = getCoroutineSupport()
        coroutineSupport?.launch {
            val submitRequest = SubmitRecordRequest("1", orderGuid, status, sceneNo ?: "")
            SCRepo.submitRecordStatus(submitRequest)
            // The isAdded check guards against the fragment being detached while the request ran.
            // dismissAllowingStateLoss lets the dialog close even after state has been saved. Only
            // status "1" closes it; "0" keeps it open for the settings prompt.
            if (isAdded) {
                // 成功后关闭操作
                if (status == "1") {
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    /**
     * 拒绝
     */
    private fun onRecordPermissionRejected(permissions: List<String?>) {
        // 提交 收到未开
        submitStatus("0")
        // 二次弹窗
        showPermissionDialog()
    }

    /**
     * This is the grant path from onPositiveClick, and it submits status "1".
     */
    private fun onRecordPermissionDenied(permissions: List<String?>) {
        submitStatus("1")
    }

    private fun showPermissionDialog() {
        // The early return avoids getString throwing when the fragment is no longer attached.
        if (context == null) return
        val title = getString(R.string.sc_record_audio_permission_title)
        val subTitle = getString(R.string.sc_record_audio_permission_subtitle)
        val negative = getString(R.string.sc_record_audio_permission_negative)
        val positive = getString(R.string.sc_record_audio_permission_positive)
        // Only the positive action of the confirm dialog is handled, and it sends the user to the
        // app's permission settings.
        showConfirmDialog(
            this,
            title,
            subTitle,
            negative,
            positive,
            true,
            null
        ) {
            onAudioPermissionClick(it)
        }
    }

    private fun onAudioPermissionClick(it: View) {
        // onComeback fires when the user returns from the settings screen, whatever they chose
        // there. The result is checked again in onRecordPermissionGranted.
        AndPermission.with(requireContext()).runtime().setting().onComeback {
            onRecordPermissionGranted()
        }.start()
    }


    private fun executePermissionRequest(
        context: Context?,
        permissions: List<String?>?,
        rationale: RequestExecutor,
    ) {
        // The request goes ahead at once; context and permissions are not used.
        rationale.execute()
    }

    private fun trackPageView() {
        val pageViewEvent = PageViewEvent("risk", "Risk_HitchRecordremindopen")
        userType?.apply {
            pageViewEvent.putBusinessInfo("role", this)
        }
        // This uses the same sceneNo-to-node mapping as the click events, so all events from this
        // dialog can be grouped by the same node value.
        when (sceneNo) {
            "1001" -> {
                pageViewEvent.putBusinessInfo("node", 1)
            }

            "1002" -> {
                pageViewEvent.putBusinessInfo("node", 2)
            }
        }
        HiUBT.getInstance().trackEvent(pageViewEvent)
    }

    private fun trackPageViewOut() {
        // Sent from onDestroy, so it fires once when the dialog fragment is destroyed, however it
        // was closed.
        val eventParam = PageViewOutEvent("risk", "Risk_HitchRecordremindopen")
        userType?.apply {
            eventParam.putBusinessInfo("role", this)
        }

        when (sceneNo) {
            "1001" -> {
                eventParam.putBusinessInfo("node", 1)
            }

            "1002" -> {
                eventParam.putBusinessInfo("node", 2)
            }
        }
        HiUBT.getInstance().trackEvent(eventParam)
    }

    private fun trackPositiveClick() {
        val clickButtonEvent = ClickButtonEvent(
            "risk",
            "Risk_HitchRecordremindopen",
            "Risk_HitchRecordremindopen_open"
        )
        HiUBT.getInstance().trackEvent(clickButtonEvent)

        val eventParam = ExposeEvent(
            "risk",
            "Risk_HitchRecordremindopen",
            "Risk_HitchRecordremindopen_open",
            "Risk_HitchRecordremindopen_open",
            1
        )

        when (sceneNo) {
            "1001" -> {
                eventParam.putBusinessInfo("node", 1)
            }

            "1002" -> {
                eventParam.putBusinessInfo("node", 2)
            }
        }

        userType?.apply {
            eventParam.putBusinessInfo("role", this)
        }

        HiUBT.getInstance().trackEvent(eventParam)

    }

}
