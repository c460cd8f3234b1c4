/*
 * Shows a full-screen privacy consent dialog that cannot be cancelled and reports the user's
 * choice through resultCallback. In initView, the agree button reports true, the policy name opens
 * the agreement page through jump2Web, and disagree opens a second confirmation dialog built in
 * showPrivacyNextView. In that dialog, agree reports true and sign-out reports false. Each answer
 * passes through userAgree, which invokes the callback and then dismisses the fragment. onDestroy
 * dismisses the second dialog in case it is still showing.
 */
package com.pet.business.login

import android.app.Dialog
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.hello.pet.R
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.publicbundle.utils.DeviceUtil
import com.cytavel.userbundle.business.vip.refactory.vipcenter.BaseDialogFragment

import android.content.Intent

class PrivacyFragment : BaseDialogFragment() {
    /**
     * Replaced each time showPrivacyNextView runs; onDestroy dismisses only the latest one.
     */
    var mDialog: EasyBikeDialog? = null
    var resultCallback: ((Boolean) -> Unit)? = null

    /**
     * Opens the agreement page in an external app with ACTION_VIEW. If startActivity throws, for
     * example ActivityNotFoundException when no app handles the link, it opens the same page
     * through WebStarter.
     */
    private fun jump2Web(v: View) {
        try {
            v.context.startActivity(Intent().apply {
                action = Intent.ACTION_VIEW
                data = Uri.parse("https://m.petapp.example/mf/spa/u_nyajbn/latest/MA2303134012569897978038385.html?activityCode=MA2303134012569897978038385&citycode=021&adcode=021")
            })
        }catch (e: java.lang.Exception){
            WebStarter.with(activity)
                .setUrl("https://m.petapp.example/mf/spa/u_nyajbn/latest/MA2303134012569897978038385.html?activityCode=MA2303134012569897978038385&citycode=021&adcode=021")
                .start();
        }
    }

    /**
     * Wraps dismiss so an exception from the dialog cannot escape onDestroy.
     */
    private fun safeDismiss() {
        try {
            mDialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showPrivacyNextView() {
        val layoutInflater: LayoutInflater = LayoutInflater.from(activity)
        val mView: View = layoutInflater.inflate(R.layout.main_agree_privacy_next, null)
        // Uses the full system display width, not this window's. The dialog is 64 dp narrower: on
        // a 1080 px screen where 64 dp is 192 px, it is 888 px wide.
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels.toLong()
        mDialog = EasyBikeDialog.Builder(activity)
            .setCloseButtonVisible(false)
            .setCustomView(mView)
            .create()
        mDialog?.setWidth((screenWidth - DeviceUtil.dp2px(activity, 64f)).toInt())
        // Back cannot close it, so the user has to pick one of its two buttons.
        mDialog?.setCancelable(false)
        mDialog?.show()
        mView.findViewById<TextView?>(R.id.content_tv)?.let { content ->
            val mSpannableString = SpannableStringBuilder("如果不同意《法律条款及隐私协议》，将不能正常使用街猫提供的服务内容")
            // Offsets 5 to 16 (end exclusive) cover the bracketed agreement title, both book-title
            // marks included; any change to the text needs new offsets.
            mSpannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    jump2Web(widget)
                }
            }, 5, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            content.text = mSpannableString
            // Without LinkMovementMethod the ClickableSpan never receives taps.
            content.movementMethod = LinkMovementMethod.getInstance()
            content.setLinkTextColor(Color.parseColor("#1993FF"))
        }
        mView.findViewById<View>(R.id.agreement_tv).setOnClickListener {
            // mDialog is dismissed before userAgree so it does not outlive the fragment.
            mDialog?.dismiss()
            userAgree(true)
        }
        mView.findViewById<View>(R.id.sign_out_tv).setOnClickListener {
            mDialog?.dismiss()
            userAgree(false)
        }
    }

    /**
     * The callback runs before dismiss, so the host gets the answer while the fragment is still
     * attached.
     */
    private fun userAgree(isAgree: Boolean) {
        this.resultCallback?.invoke(isAgree)
        this.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is built, so the full-screen theme applies to it.
        setStyle(STYLE_NO_TITLE, R.style.PrivacyDialogFullScreen)
    }
    override val contentViewId: Int get() = R.layout.main_privacy_activity

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        // Every lookup is null-safe, so a layout missing any of these ids is tolerated.
        rootView.findViewById<TextView?>(R.id.privacy_name_tv)?.let { txv ->
            txv.setOnClickListener {
                jump2Web(txv)
            }
        }
        rootView.findViewById<TextView?>(R.id.agree)?.let { agree ->
            agree.paint.isFakeBoldText = true
            agree.setOnClickListener{
                userAgree(true)
            }
        }
        rootView.findViewById<TextView?>(R.id.disagree)?.let { disagree ->
            disagree.paint.isFakeBoldText = true
            // Disagree does not report false directly; it asks again through the confirmation
            // dialog.
            disagree.setOnClickListener {
                showPrivacyNextView()
            }
        }
        rootView.findViewById<TextView?>(R.id.title)?.let { title ->
            title.paint.isFakeBoldText = true
        }
        rootView.findViewById<TextView?>(R.id.locationText)?.let { locationText ->
            locationText.paint.isFakeBoldText = true
        }
        rootView.findViewById<TextView?>(R.id.cameraText)?.let { cameraText ->
            cameraText.paint.isFakeBoldText = true
        }
        rootView.findViewById<TextView?>(R.id.photoText)?.let { photoText ->
            photoText.paint.isFakeBoldText = true
        }
        rootView.findViewById<TextView?>(R.id.deviceText)?.let { deviceText ->
            deviceText.paint.isFakeBoldText = true
        }
    }

    override fun setupDialogConfig(dialog: Dialog?) {
        // Outside taps and back are both disabled, so the user must answer through the buttons.
        dialog?.apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        safeDismiss()
    }

    fun setPrivacyResult(callback: ((Boolean) -> Unit)?) {
        // With a null callback the buttons only dismiss the dialogs.
        this.resultCallback = callback
    }
}
