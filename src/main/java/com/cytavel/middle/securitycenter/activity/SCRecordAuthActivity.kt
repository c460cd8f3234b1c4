/*
 * Shows a recording-authorization page and reports the user's choice back to the calling screen.
 * onCreate reads the scene info and order extras from the intent, or fetches the scene from SCRepo
 * when none was passed, then runs initPage. initPage renders the web content and up to two
 * buttons, observes RecordAuthVm, wires the click handlers and logs a page view. Every agree path
 * first requires the ivChooseCar checkbox to be selected, then calls submitAuth; the
 * agree-and-open path asks for RECORD_AUDIO before submitting. The authData observer finishes with
 * a resultAuth code, and HiUBT analytics events are logged for page entry, exit and each click.
 */
package com.cytavel.middle.securitycenter.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BaseUbtEvent
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.ExposeEvent
import com.cytavel.hiubt.event.PageViewEvent
import com.cytavel.hiubt.event.PageViewOutEvent
import com.cytavel.middle.securitycenter.net.SCRepo
import com.cytavel.middle.securitycenter.net.result.ButtonInfo
import com.cytavel.middle.securitycenter.net.result.RecordAuthResult
import com.cytavel.middle.securitycenter.net.state.ApiState
import com.cytavel.middle.securitycenter.util.isRecordPermissionGranted
import com.cytavel.middle.securitycenter.util.showConfirmDialog
import com.cytavel.middle.securitycenter.vm.RecordAuthVm
import com.cytavel.support.kotlin.extensions.hide
import com.cytavel.support.kotlin.extensions.show
import com.cytavel.ui.widget.HMUIToast
import com.yanzhenjie.permission.AndPermission
import kotlinx.coroutines.launch

class SCRecordAuthActivity : BaseBackActivity() {

    /**
     * Scene config that drives the title, content, link and buttons; it comes from the intent or
     * the fetch in onCreate, and initPage runs only once it is set.
     */
    private var recordResult: RecordAuthResult? = null
    private var orderGuid: String? = null
    private var orderStatus: Int? = null
    private var sceneNo: String? = null
    /**
     * -1 means no source was passed; a scene fetched in onCreate sets it to 4. It is sent as
     * "source" in the analytics events.
     */
    private var recordAuthSource = -1
    private var userType = -1
    /**
     * bindRecordResult fills the three button slots from the button types "1", "2" and "3". The
     * labels, the click handlers and the observer's result code all branch on which slots are
     * non-null.
     */
    private var cancelButton: ButtonInfo? = null
    private var onlyAgreeButton: ButtonInfo? = null
    private var agreeAndOpenButton: ButtonInfo? = null
    /**
     * Set by submitAuth from ignorePermission, so the observer can tell an agree-only submit from
     * an agree-and-open submit when choosing result 1 or 2.
     */
    private var agreeOnly = false


    private val authVm: RecordAuthVm by lazy {
        ViewModelProviders.of(this).get(RecordAuthVm::class.java)
    }


    fun onCreateHook() {}

    override fun getContentView(): Int = R.layout.activity_sc_record_auth_introduce

    override fun isTintStatusBar(): Boolean = true

    /**
     * Returns 1 if the view model's latest authData reports auth, otherwise 0; the back click is
     * tracked after finishing.
     */
    override fun onTopBarLeftClick() {
        if (authVm.authData.value?.auth == true) {
            finishWithResult(1)
        } else {
            finishWithResult(0)
        }
        trackBackClick()
    }

    /**
     * Same result mapping as the top-bar back; the result is set before super runs the default
     * back handling.
     */
    override fun onBackPressed() {
        if (authVm.authData.value?.auth == true) {
            finishWithResult(1)
        } else {
            finishWithResult(0)
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A -1 orderStatus is the missing-extra default and is mapped to null below, so submitted
        // data never carries the sentinel.
        recordResult = intent.getParcelableExtra("recordSceneInfo")
        recordAuthSource = intent.getIntExtra("recordAuthSource", -1)
        orderGuid = intent.getStringExtra("orderGuid")
        userType = intent.getIntExtra("userType", -1)
        orderStatus = intent.getIntExtra("orderStatus", -1)
        if (orderStatus == -1){
            orderStatus = null
        }
        sceneNo = intent.getStringExtra("sceneNo")
        // JavaScript is enabled before bindRecordResult loads either the remote page or the
        // offline asset into this WebView.
        findViewById<WebView>(R.id.record_auth_content_webview).settings.javaScriptEnabled = true

        if (recordResult != null) {
            initPage()
        } else {
            // No scene info was passed in, so fetch it from the server
            coroutine.launch {
                // Fetches the scene with an empty first argument and the role as a string; a
                // response that is not visible counts as failure just like an unsuccessful call.
                val recordAuthResp = SCRepo.authorizeRecord("", userType = userType.toString())
                val resultData = recordAuthResp.data

                if (recordAuthResp.isSuccess && resultData?.visible == true) {
                    recordResult  =  resultData
                    // A fetched scene gets fixed sceneNo "1008" and source 4 before initPage, so
                    // the page-view event logs these values; "1008" adds no "node" field in
                    // tracking.
                    sceneNo = "1008"
                    recordAuthSource = 4
                    // The page is built on the main thread because it touches views.
                    runOnUiThread {

                        initPage()
                    }
                } else {
                    // On failure the activity shows a toast and closes without setting a
                    // resultAuth extra.
                    runOnUiThread {
                        toast(getString(R.string.sc_record_audio_auth_given))
                        finish()
                    }
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Logged even when initPage never ran, for example after a failed fetch.
        trackPageViewOut()
    }

    /**
     * The order matters: bindRecordResult fills the button slots that the observer and click
     * listeners read.
     */
    private fun initPage() {
        bindRecordResult()
        observeData()
        bindClickListeners()
        trackPageView()
    }

    /**
     * The Activity result code is always RESULT_OK; the outcome travels in the resultAuth extra: 0
     * not authorized, 1 authorized, 2 authorized through the agree-and-open button.
     */
    private fun finishWithResult(result: Int) {
        val intent = Intent()
        intent.putExtra("resultAuth", result)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Colors only the first occurrence of keyword; for keyword "ab" in "xxabyy", index is 2 and
     * end is 4, so characters 2 and 3 are colored. If the keyword is absent, the plain string is
     * returned.
     */
    private fun highlightKeyword(keyword: String, content: String): SpannableString {
        val index: Int = content.indexOf(keyword)
        val end: Int = index + keyword.length
        val ss = SpannableString(content)
        if (index == -1) {
            return ss
        }
        val span = ForegroundColorSpan(ContextCompat.getColor(this, R.color.sc_common_color_0088FF))
        ss.setSpan(span, index, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        return ss
    }

    private fun bindRecordResult() {
        recordResult?.apply {
            topBar.setTitle(pageTitle ?: "")
            val content = pageBody
            val webView = findViewById<WebView>(R.id.record_auth_content_webview)
            // Only a body starting with "http" is treated as a URL; any other body, including
            // null, loads the bundled offline page instead.
            if (content?.startsWith("http") == true) {
                webView.loadUrl(pageBody)
            } else {
                webView.loadUrl(OFFLINE_RECORD_URL)
            }
            val link = findViewById<TextView>(R.id.record_auth_link)
            link.text = urlDesc ?: ""

            if (buttons.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.bottom_btn_layer).hide()
            } else {
                findViewById<LinearLayout>(R.id.bottom_btn_layer).show()
                // Only the first two list entries are looked at, and entries of unknown type still
                // use up a slot. For types ["3", "1", "2"], onlyAgree and cancel are set and "2"
                // is ignored; a repeated type overwrites the earlier slot.
                var btnNum = 0
                buttons!!.forEach {
                    if (btnNum < 2) {
                        btnNum++
                        when (it.type) {
                            "1" -> {
                                cancelButton = it
                            }
                            "2" -> {
                                agreeAndOpenButton = it
                            }
                            "3" -> {
                                onlyAgreeButton = it
                            }
                        }
                    }
                }
            }
            val cancel = findViewById<TextView>(R.id.record_auth_cancel)
            val confirm = findViewById<TextView>(R.id.record_auth_confirm)
            // With both agree types present, the left view carries the only-agree label and the
            // right view carries agree-and-open. Otherwise a cancel button takes the left view and
            // the right view shows whichever agree button exists; with no cancel button, the left
            // view is hidden and a single agree button goes on the right.
            if (agreeAndOpenButton != null && onlyAgreeButton != null) {
                cancel.show()
                cancel.text = onlyAgreeButton?.label ?: ""
                confirm.show()
                confirm.text = agreeAndOpenButton?.label ?: ""
            } else if (cancelButton != null) {
                cancel.show()
                cancel.text = cancelButton?.label ?: ""
                if (agreeAndOpenButton != null) {
                    confirm.show()
                    confirm.text = agreeAndOpenButton?.label ?: ""
                } else if (onlyAgreeButton != null) {
                    confirm.show()
                    confirm.text = onlyAgreeButton?.label ?: ""
                } else {
                    confirm.hide()
                }
            } else {
                if (agreeAndOpenButton != null) {
                    cancel.hide()
                    confirm.show()
                    confirm.text = agreeAndOpenButton?.label ?: ""
                } else if (onlyAgreeButton != null) {
                    cancel.hide()
                    confirm.show()
                    confirm.text = onlyAgreeButton?.label ?: ""
                } else {
                    cancel.hide()
                    confirm.hide()
                }
            }
        }
    }

    private fun bindClickListeners() {
        // Mirrors the label layout: a cancel button closes the page without a resultAuth extra;
        // otherwise the left view is the only-agree button, which submits without the permission.
        findViewById<TextView>(R.id.record_auth_cancel).setOnClickListener {
            if (cancelButton != null)  {
                finish()
                trackNotYet()
            }  else if (onlyAgreeButton != null) {
                submitAuth(true, false, true)
                trackOnlyAgree()
            } else {
                finish()
            }
        }
        // Agree-and-open goes through the permission request first; agree-only submits directly.
        // With neither button present, a tap does nothing.
        findViewById<TextView>(R.id.record_auth_confirm).setOnClickListener {
            if (agreeAndOpenButton != null) {
                requestRecordAudioPermission()
                trackAgreeAndOpen()
            } else if (onlyAgreeButton != null) {
                submitAuth(true, false, true)
                trackOnlyAgree()
            }
        }
        findViewById<ImageView>(R.id.ivChooseCar).setOnClickListener {
            val ivChooseCar = findViewById<ImageView>(R.id.ivChooseCar)
            // The selected state is the consent gate checked by submitAuth and
            // requestRecordAudioPermission; only selecting it is tracked, not clearing it.
            ivChooseCar.isSelected = !ivChooseCar.isSelected
            if (ivChooseCar.isSelected) {
                trackTick()
            }
        }
        findViewById<TextView>(R.id.record_auth_link).setOnClickListener {
            // Does nothing when the scene has no url.
            val url = recordResult?.url ?: return@setOnClickListener
            startActivity(WebStarter.with(this).url(url).build())
        }
    }

    /**
     * On auth success the page closes only if needFinish is set. It returns 2 when an
     * agree-and-open button exists and the last submit was not agree-only, 1 when an only-agree
     * button exists, and otherwise stays open. A failed auth only shows a toast.
     */
    private fun observeData() {
        authVm.authData.observe(this) {
            if (it.auth) {
                if (it.needToast) {
                    HMUIToast.toast(this, getString(R.string.sc_record_audio_auth_success))
                }
                if (it.needFinish) {
                    when {
                        agreeAndOpenButton != null && !agreeOnly -> finishWithResult(2)
                        onlyAgreeButton != null -> finishWithResult(1)
                    }
                }
            } else {
                HMUIToast.toast(this, getString(R.string.sc_record_audio_auth_failed))
            }
        }
        authVm.state.observe(this) {
            // Request status from the view model is passed to ApiState.handleState, with null as
            // the third argument.
            ApiState.handleState(this, it, null)
        }
    }

    /**
     * Returns early with a toast while the checkbox is unselected. The permission sent is "1" only
     * when the permission is not being ignored and RECORD_AUDIO is granted; for example, the
     * agree-only path sends "0" even if the permission is already granted.
     */
    private fun submitAuth(
        pageExposed: Boolean,
        popExposed: Boolean = true,
        ignorePermission: Boolean = false
    ) {
        if (!findViewById<ImageView>(R.id.ivChooseCar).isSelected) {
            HMUIToast.toast(
                this,
                getString(R.string.sc_auth_unselected_toast)
            )
            return
        }
        agreeOnly = ignorePermission
        //音频权限判断
        var permission = "1"
        if (ignorePermission || !isRecordPermissionGranted()) {
            permission = "0"
        }
        authVm.submitAuth(
            sceneNo,
            orderGuid, permission,
            pageExposed,
            popExposed
        )
    }

    private fun requestRecordAudioPermission() {
        if (!findViewById<ImageView>(R.id.ivChooseCar).isSelected) {
            HMUIToast.toast(
                this,
                getString(R.string.sc_auth_unselected_toast)
            )
            return
        }
        // The rationale callback continues at once, without showing its own explanation. Both
        // result callbacks can arrive after the page has started closing, so they return early in
        // that case.
        AndPermission.with(this)
            .runtime()
            .permission("android.permission.RECORD_AUDIO")
            .rationale { _, _, executor -> executor.execute() }
            .onDenied {
                if (isFinishing || isDestroyed) {
                    return@onDenied
                }
                // A denial still submits consent, with pageExposed false; submitAuth then sends
                // "0" because the permission is not granted, and the settings dialog is shown
                // afterwards.
                submitAuth(false)
                showPermissionDialog()
            }
            .onGranted {
                if (isFinishing || isDestroyed) {
                    return@onGranted
                }
                submitAuth(true)
            }
            .start()
    }

    private fun showPermissionDialog() {
        // Tapping outside closes the dialog, and the left button does nothing; only the right
        // button leads to the system settings screen.
        showConfirmDialog(
            context = this,
            title = getString(R.string.sc_record_audio_permission_title),
            message = getString(R.string.sc_record_audio_permission_subtitle),
            leftBtnText = getString(R.string.sc_record_audio_permission_negative),
            rightBtnText = getString(R.string.sc_record_audio_permission_positive),
            outSideClose = true,
            onCancelClicked = {},
            onConfirmClicked = ::onRequestPermissionClicked
        )
    }

    /**
     * After the user returns from settings, consent is submitted again with popExposed false, but
     * only if the permission is now granted; otherwise nothing happens.
     */
    private fun onRequestPermissionClicked(view: View) {
        AndPermission.with(this).runtime().setting().onComeback {
            if (isRecordPermissionGranted()) {
                submitAuth(true, false)
            }
        }.start()
    }

    private fun trackPageViewOut() {
        val pageOut = PageViewOutEvent(
            "risk",
            "Risk_HitchRecordpermission"
        )
        pageOut.putBusinessInfo("role", userType)
        pageOut.putBusinessInfo("source", recordAuthSource)
        // "node" is 1 for scene "1001" and 2 for "1002"; any other scene, such as the fetched
        // "1008", sends no node. The other tracking methods use the same mapping.
        when(sceneNo) {
            "1001" -> pageOut.putBusinessInfo(
                "node",
                1)
            "1002" -> pageOut.putBusinessInfo(
                "node",
                2
            )
        }

        HiUBT.getInstance().trackEvent(pageOut)
    }

    /**
     * Page-entry counterpart of trackPageViewOut, with the same role, source and node fields.
     */
    private fun trackPageView() {
        val pageIn = PageViewEvent(
            "risk",
            "Risk_HitchRecordpermission"
        )
        pageIn.putBusinessInfo("role", userType)
        pageIn.putBusinessInfo("source", recordAuthSource)
        when(sceneNo) {
            "1001" -> pageIn.putBusinessInfo(
                "node",
                1)
            "1002" -> pageIn.putBusinessInfo(
                "node",
                2
            )
        }

        HiUBT.getInstance().trackEvent(pageIn)
    }

    /**
     * The click event carries role and source but no node; the exposure event for the same element
     * also carries node.
     */
    private fun trackBackClick() {
        val event = ClickButtonEvent(
            "risk",
            "Risk_HitchRecordpermission",
            "Risk_HitchRecordpermission_back"
        )
        event.putBusinessInfo("role", userType)
        event.putBusinessInfo("source", recordAuthSource)
        HiUBT.getInstance().trackEvent(event as BaseUbtEvent)

        val viewEvent = ExposeEvent(
            "risk",
            "Risk_HitchRecordpermission",
            "Risk_HitchRecordpermission_back",
            "Risk_HitchRecordpermission_back",
            1
        )
        viewEvent.putBusinessInfo("role", userType)
        viewEvent.putBusinessInfo("source", recordAuthSource)
        when(sceneNo) {
            "1001" -> viewEvent.putBusinessInfo(
                "node",
                1)
            "1002" -> viewEvent.putBusinessInfo(
                "node",
                2
            )
        }
        HiUBT.getInstance().trackEvent(viewEvent)
    }

    /**
     * Business info is attached only to the click event; the exposure event is sent without role,
     * source or node.
     */
    private fun trackOnlyAgree() {
        val event = ClickButtonEvent(
            "risk",
            "Risk_HitchRecordpermission",
            "Risk_HitchRecordpermission_onlyagree"
        )
        when(sceneNo) {
            "1001" -> event.putBusinessInfo(
                "node",
                1)
            "1002" -> event.putBusinessInfo(
                "node",
                2
            )
        }
        event.putBusinessInfo("source", recordAuthSource)
        event.putBusinessInfo("role", userType)
        HiUBT.getInstance().trackEvent(event as BaseUbtEvent)

        val viewEvent = ExposeEvent(
            "risk",
            "Risk_HitchRecordpermission",
            "Risk_HitchRecordpermission_onlyagree",
            "Risk_HitchRecordpermission_onlyagree",
            1
        )
        HiUBT.getInstance().trackEvent(viewEvent as BaseUbtEvent)
    }

    /**
     * Called only when the checkbox becomes selected. As with the other button events, only the
     * click event carries node, source and role.
     */
    private fun trackTick() {
        val event = ClickButtonEvent(
            "risk",
            "Risk_HitchRecordpermission",
            "Risk_HitchRecordpermission_tick"
        )
        when(sceneNo) {
            "1001" -> event.putBusinessInfo(
                "node",
                1)
            "1002" -> event.putBusinessInfo(
                "node",
                2
            )
        }
        event.putBusinessInfo("source", recordAuthSource)
        event.putBusinessInfo("role", userType)
        HiUBT.getInstance().trackEvent(event as BaseUbtEvent)

        val viewEvent = ExposeEvent(
            "risk",
            "Risk_HitchRecordpermission",
            "Risk_HitchRecordpermission_tick",
            "Risk_HitchRecordpermission_tick",
            1
        )
        HiUBT.getInstance().trackEvent(viewEvent as BaseUbtEvent)
    }

    /**
     * Logged after the permission request has been started, so it comes before the grant or deny
     * callback.
     */
    private fun trackAgreeAndOpen() {
        val event = ClickButtonEvent(
            "risk",
            "Risk_HitchRecordpermission",
            "Risk_HitchRecordpermission_agreeandopen"
        )
        event.putBusinessInfo("source", recordAuthSource)
        when(sceneNo) {
            "1001" -> event.putBusinessInfo(
                "node",
                1)
            "1002" -> event.putBusinessInfo(
                "node",
                2
            )
        }
        event.putBusinessInfo("role", userType)
        HiUBT.getInstance().trackEvent(event as BaseUbtEvent)

        val viewEvent = ExposeEvent(
            "risk",
            "Risk_HitchRecordpermission",
            "Risk_HitchRecordpermission_agreeandopen",
            "Risk_HitchRecordpermission_agreeandopen",
            1
        )
        HiUBT.getInstance().trackEvent(viewEvent as BaseUbtEvent)
    }

    /**
     * Logged only on the path where a cancel button exists and the page closes without submitting.
     */
    private fun trackNotYet() {
        val event = ClickButtonEvent(
            "risk",
            "Risk_HitchRecordpermission",
            "Risk_HitchRecordpermission_not_yet"
        )
        when(sceneNo) {
            "1001" -> event.putBusinessInfo(
                "node",
                1)
            "1002" -> event.putBusinessInfo(
                "node",
                2
            )
        }
        event.putBusinessInfo("source", recordAuthSource)
        event.putBusinessInfo("role", userType)
        HiUBT.getInstance().trackEvent(event as BaseUbtEvent)

        val viewEvent = ExposeEvent(
            "risk",
            "Risk_HitchRecordpermission",
            "Risk_HitchRecordpermission_not_yet",
            "Risk_HitchRecordpermission_not_yet",
            1
        )
        HiUBT.getInstance().trackEvent(viewEvent as BaseUbtEvent)
    }

    companion object {

        private const val DEFAULT_ACTION_TYPE = 2
        /**
         * Bundled asset page loaded when the scene body is not an http URL.
         */
        private const val OFFLINE_RECORD_URL = "file:///android_asset/sc_offline_record.html?page=authorize"
    }
}
