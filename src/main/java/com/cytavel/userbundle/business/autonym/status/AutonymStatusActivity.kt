/*
 * Shows the user's real-name verification status as three rows: identity, ID photo and certificate
 * type. Each row opens a follow-up step. init reads the launch extras, builds the presenter and
 * asks it for identity info. The presenter reports back through the show* callbacks.
 * showIdentityInfo caches realName and personalId, and every click handler checks those values to
 * decide whether the user still has to verify or can move on. Back navigation returns RESULT_OK
 * only after showPhotoStatus has reported completion. Page-view and click events are sent to HiUBT
 * throughout.
 */
package com.cytavel.userbundle.business.autonym.status

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.PageViewEvent
import com.cytavel.hiubt.event.PageViewOutEvent
import com.cytavel.publicbundle.utils.EmptyUtils
import com.cytavel.ui.app.dialog.HMUIAlertDialog
import com.cytavel.ui.app.dialog.HMUIDialogHelper
import com.cytavel.ui.app.dialog.IDialogContentProvider
import com.cytavel.user.service.services.alipayauth.model.CertScope
import com.cytavel.userbundle.business.autonym.AutonymStackManager
import com.cytavel.userbundle.business.autonym.status.listener.OnCertificateListener
import com.cytavel.userbundle.business.autonym.status.model.api.CertificateInfo
import com.cytavel.userbundle.business.autonym.status.presenter.AutonymStatusPresenter
import com.cytavel.userbundle.business.autonym.status.presenter.AutonymStatusPresenterImpl
import com.cytavel.userbundle.business.autonym.status.view.CertificatePopup
import com.cytavel.userbundle.business.autonym.system.AutonymActivity
import com.cytavel.userbundle.business.autonym.system.AutonymFastActivity
import com.cytavel.userbundle.business.autonym.utils.AutonymUtil
import java.util.ArrayList
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.user_activity_autonym_status.*

/**
 * 实名进度查看页
 */
class AutonymStatusActivity : BaseBackActivity(), AutonymStatusPresenter.View {

    // REQUEST_CODE lets a calling Activity recognise this screen's result in onActivityResult.
    companion object {
        const val REQUEST_CODE = 20000

        /**
         * An Activity caller starts the screen for a result, so it can receive RESULT_OK. Any
         * other Context, such as the application, gets FLAG_ACTIVITY_NEW_TASK, which Android
         * requires outside an Activity, and that caller receives no result.
         */
        @JvmStatic
        fun startAutonymStatus(context: Context, bundle: Bundle? = null) {
            val intent = Intent(context, AutonymStatusActivity::class.java)
            // Extras are copied as given; init reads openType, isCertStatus, callbackKey,
            // aliCertScope, adSource, desUrl and source from them.
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            (context as? Activity)?.startActivityForResult(intent, REQUEST_CODE)
                ?: context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override fun getTopBarId() = R.id.top_bar

    //top bar 点击返回键
    override fun onTopBarLeftClick() {
        // RESULT_OK is set only after showPhotoStatus(true); otherwise the screen finishes with
        // the default result. onBackPressed follows the same rule.
        if (isAutonymFinished) {
            this.setResult(Activity.RESULT_OK)
        }
        finish()
    }

    //页面布局
    override fun getContentView(): Int {
        return R.layout.user_activity_autonym_status
    }

    //页面presenter
    private var presenter: AutonymStatusPresenter? = null

    // Holds only the phone-upload prompt; dialogs from showMessageDialog are not kept here, so
    // onDestroy cannot dismiss them.
    private var dialog: HMUIAlertDialog? = null


    private var openType: Int = 0
    private var isCertStatus: Boolean = false
    // Set only by showPhotoStatus and read when leaving the screen.
    private var isAutonymFinished: Boolean = false
    private var callbackKey: String? = null
    private var certScope: CertScope? = null
    private var adSource: Int = 0
    //需要加入实名页面栈管理的来源
    private val adSources: IntArray = intArrayOf(2)
    // Both start empty, so until showIdentityInfo runs every click handler treats the user as
    // unverified.
    private var realName: String = ""
    private var personalId: String = ""
    // Passed to the presenter constructor and forwarded to AutonymActivity by openAutonymPage.
    private var desUrl: String? = ""
    private var source: String? = ""

    //页面入口
    override fun init() {
        super.init()
        // openType defaults to 0 and is later compared with AutonymFastActivity's open-type
        // constants.
        openType = intent.getIntExtra("openType", 0)
        isCertStatus = intent.getBooleanExtra("isCertStatus", false)
        callbackKey = intent.getStringExtra("callbackKey")
        // A missing extra gives null; an extra of another Serializable type would throw
        // ClassCastException.
        certScope = intent.getSerializableExtra("aliCertScope") as CertScope?
        adSource = intent.getIntExtra("adSource", 0)
        desUrl = intent.getStringExtra("desUrl")
        source = intent.getStringExtra("source")
        // Only adSource values listed in adSources, currently just 2, register this screen with
        // AutonymStackManager.
        if (adSources.contains(adSource)) {
            AutonymStackManager.getInstance().addActivity(this)
        }
        // Listeners are bound before the presenter exists; they reach it through presenter?., so a
        // tap at that moment does nothing.
        bindClickListeners()
        presenter = AutonymStatusPresenterImpl(this, this, desUrl)
        setPresenter(presenter)
        // The result arrives through showIdentityInfo and, depending on the presenter, the other
        // show* callbacks.
        presenter?.loadIdentityInfo()
        updateViewVisibility()
    }

    override fun isTintStatusBar() = true

    override fun onBackPressed() {
        if (isAutonymFinished) {
            this.setResult(Activity.RESULT_OK)
        }
        finish()
    }

    // For example, realName "" and personalId "X" shows the tip text instead of a name, clears the
    // ID, labels the row unverified in red and disables the edit label. Only two empty values
    // leave the label enabled.
    override fun showIdentityInfo(realName: String, personalId: String, certificate: String) {
        this.realName = realName
        this.personalId = personalId
        if (TextUtils.isEmpty(realName)) {
            identity_id_tv?.text = ""
            identity_name_tv?.text = getString(R.string.person_user_info_tip)
        } else {
            identity_name_tv?.text = realName
            identity_id_tv?.text = personalId
        }
        if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(personalId)) {
            subtitle_tv?.text = getString(R.string.person_noautonym_identity_information)
            identity_info_edit_tv?.text = getString(R.string.person_noautonym)
            identity_info_edit_tv?.setTextColor(resources.getColor(R.color.user_color_F72626))
        } else {
            subtitle_tv?.text = getString(R.string.person_autonym_identity_information)
            identity_info_edit_tv?.text = getString(R.string.person_autonym)
            identity_info_edit_tv?.setTextColor(resources.getColor(R.color.user_color_879099))
        }
        // The hint changes only for a non-empty certificate; an empty one leaves the previous text
        // in place.
        if (certificate != null && certificate.isNotEmpty()) {
            certificate_info_hint?.text = certificate
            certificate_info_edit_tv?.text = getString(R.string.certificate_selected)
            certificate_info_edit_tv?.setTextColor(resources.getColor(R.color.user_color_879099))
        }
        //仅当姓名与证件号都为空时可用
        identity_info_edit_tv?.isEnabled = TextUtils.isEmpty(realName) && TextUtils.isEmpty(personalId)
    }


    // The popup reports the chosen index and name, and the row updates only after the presenter
    // confirms the choice.
    override fun showCertificates(resp: ArrayList<CertificateInfo>) {
        CertificatePopup(this, resp)
            .setUserCertificatePopClickListener { i, name ->
                onCertificateChosen(i, name)
            }
            .showPopupWindow()
    }


    // A finished status also overwrites the subtitle set by showIdentityInfo, so whichever of the
    // two callbacks runs last decides the subtitle.
    override fun showPhotoStatus(isFinished: Boolean) {
        this.isAutonymFinished = isFinished
        if (isFinished) {
            subtitle_tv?.text = getString(R.string.autonym_finished)
            phone_info_edit_tv?.text = getString(R.string.person_phone_upload)
            phone_name_tv?.text = getString(R.string.person_phone_upload_tip)
            phone_info_edit_tv?.setTextColor(resources.getColor(R.color.user_color_879099))
        } else {
            phone_info_edit_tv?.text = getString(R.string.person_phone_not_upload)
            phone_info_edit_tv?.setTextColor(resources.getColor(R.color.user_color_F72626))
            phone_name_tv?.text = getString(R.string.person_phone_not_upload_tip)
        }
    }

    // This path runs when the call failed or either cached identity value is empty. A dialog
    // appears only if errorCode is null or non-zero and the message is non-empty. For example,
    // isSuccess=false with errorCode=0 shows nothing, but the edit label is still disabled.
    override fun showStatusResult(isSuccess: Boolean, errorCode: Int?, errorMessage: String?) {
        if (!isSuccess || (TextUtils.isEmpty(realName) || TextUtils.isEmpty(personalId))) {
            if (errorCode == null || errorCode != 0) {
                if (!TextUtils.isEmpty(errorMessage)) showMessageDialog(errorMessage!!)
            }
            identity_info_edit_tv?.isEnabled = false
            return
        }
        // On success, AutonymActivity opens in fast mode, pre-filled with the cached name and ID.
        val bundle = Bundle().apply {
            putInt("openType", AutonymFastActivity.openTypeFast)
            putString("realName", realName)
            putString("personalId", personalId)
        }
        AutonymActivity.start(this@AutonymStatusActivity, bundle)
    }

    // The view argument is ignored; only the stored dialog is dismissed, and only while it is
    // showing.
    private fun dismissDialog(view: View) {
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }

    // A one-button notice that closes itself when tapped; it is not kept in the dialog field.
    private fun showMessageDialog(message: String) {
        val builder = HMUIDialogHelper.Builder04(this)
        builder.setMessage(message)
        val buttonParams = IDialogContentProvider.ButtonParams().apply {
            type = 0
            isAutoDismiss = true
            text = getString(R.string.str_know)
        }
        builder
            .setButton(buttonParams)
            .create()
            .show()
    }

    private fun bindClickListeners() {
        // Only adSource 1 shows the preferential badge. This view and phone_info_rl and
        // certificate_type in updateViewVisibility are used without ?., so the layout must contain
        // them.
        if (adSource == 1) {
            newPreferential_iv.setImageResource(R.drawable.icon_autonym_new_preferential)
            newPreferential_iv.visibility = View.VISIBLE
        } else {
            newPreferential_iv.visibility = View.GONE
        }
        // Missing identity data opens the verification page; otherwise the presenter is asked
        // whether renaming is allowed. The click event is logged in both cases.
        identity_info_rl?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(personalId)) {
                    openAutonymPage()
                } else {
                    presenter?.checkCanRename()
                }
                ClickButtonEvent(
                    "usr", "usr_certification_classification",
                    "usr_click_certification_identity"
                ).run {
                    HiUBT.getInstance().trackEvent(this)
                }
            }
        })

        // Without both identity values, the upload prompt replaces the photo flow.
        phone_info_rl?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                if (TextUtils.isEmpty(personalId) || TextUtils.isEmpty(realName)) {
                    showPhoneUploadDialog()
                } else {
                    presenter?.openCertificatePhoto()
                }
                ClickButtonEvent(
                    "usr", "usr_certification_classification",
                    "usr_certification_idPhoto"
                ).run {
                    HiUBT.getInstance().trackEvent(this)
                }
            }
        })

        // Uses the same identity guard; a successful load comes back through showCertificates.
        certificate_type?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                if (TextUtils.isEmpty(personalId) || TextUtils.isEmpty(realName)) {
                    showPhoneUploadDialog()
                } else {
                    presenter?.loadCertificates()
                }
                ClickButtonEvent(
                    "usr", "usr_certification_classification",
                    "usr_certification_idType"
                ).run {
                    HiUBT.getInstance().trackEvent(this)
                }
            }
        })
    }

    // Both rows stay hidden unless the matching Platform config flag is true; a missing or null
    // value counts as false.
    private fun updateViewVisibility() {
        val edit = ConfigCenterManager.getInstanceOrThrow()
            .getModuleConfigAccessor("Platform")
            .getBoolean("ocr_edit_switch", false) ?: false
        val type = ConfigCenterManager.getInstanceOrThrow()
            .getModuleConfigAccessor("Platform")
            .getBoolean("ocr_type_switch", false) ?: false
        if (edit) {
            phone_info_rl.visibility = View.VISIBLE
        } else {
            phone_info_rl.visibility = View.GONE
        }
        if (type) {
            certificate_type.visibility = View.VISIBLE
        } else {
            certificate_type.visibility = View.GONE
        }
    }

    // The popup index is passed as the certificate type. Labels change only in onSuccess, and this
    // listener defines no failure handling.
    private fun onCertificateChosen(type: Int, name: String) {
        presenter?.setCertificate(type, object : OnCertificateListener {
            override fun onSuccess() {
                certificate_info_hint?.text = name
                certificate_info_edit_tv?.text = getString(R.string.certificate_selected)
                certificate_info_edit_tv?.setTextColor(resources.getColor(R.color.user_color_879099))
            }
        })
    }

    // Forwards the launch extras to AutonymActivity. isCertStatus is forced to false for the
    // default open type, passed through for the cert-status type and omitted for any other type.
    private fun openAutonymPage() {
        val bundle = Bundle().apply {
            putInt("openType", openType)
            putInt("adSource", adSource)
            putString("desUrl", desUrl)
            putString("source", source)
            if (openType == AutonymFastActivity.openTypeDefault) {
                putBoolean("isCertStatus", false)
            } else if (openType == AutonymFastActivity.openTypeCertStatus) {
                putBoolean("isCertStatus", isCertStatus)
            }
            // callbackKey is forwarded only when non-empty, but acquire below receives it even
            // when it is null.
            if (!EmptyUtils.isEmpty(callbackKey)) {
                putString("callbackKey", callbackKey)
            }
        }
        AutonymActivity.start(this@AutonymStatusActivity, bundle)
        AutonymUtil.acquire(callbackKey)
    }

    // Each call builds a new dialog and replaces the stored reference; a tap outside, back or the
    // OK button closes it.
    private fun showPhoneUploadDialog() {
        dialog = HMUIDialogHelper.Builder01(this)
            .setTitle(getString(R.string.person_phone_upload_dialog_title))
            .setCancelable(true)
            .setButton(IDialogContentProvider.ButtonParams().apply {
                text = getString(R.string.person_phone_upload_dialog_ok)
                type = 0
                clickListener = View.OnClickListener { view ->
                    dismissDialog(view)
                }
            })
            .create()
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(true)
        dialog?.show()
    }

    fun onEmptyAction() {}

    // presenter is nulled so that later presenter?. calls do nothing, and the stored prompt is
    // closed with the screen.
    override fun onDestroy() {
        super.onDestroy()
        presenter = null
        dialog?.dismiss()
    }

    // A page-exit event is sent on every pause, while the page-view event in onStart fires only on
    // start.
    override fun onPause() {
        super.onPause()
        PageViewOutEvent("usr", "usr_certification_classification").run {
            HiUBT.getInstance().trackEvent(this)
        }
    }

    override fun onStart() {
        super.onStart()
        PageViewEvent("usr", "usr_certification_classification").run {
            HiUBT.getInstance().trackEvent(this)
        }
    }

}
