/*
 * Shows the result of a certificate upload from the success, title and code extras that
 * CertLoadingActivity passes in. onCreate stores success and code, and showResultView chooses
 * between the success layout and the failure layout. The click handlers and the back key all end
 * by posting a CertFinishEvent and finishing. Re-verify posts a retry event with no code. "Know",
 * back after success, and a confirmed exit post a non-retry event carrying the result code.
 */
package com.cytavel.middle.securitycenter.activity

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.gyf.barlibrary.ImmersionBar
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.middle.securitycenter.entity.CertFinishEvent
import com.cytavel.middle.securitycenter.util.createConfirmDialog
import com.cytavel.support.kotlin.extensions.gone
import com.cytavel.support.kotlin.extensions.visible
import org.greenrobot.eventbus.EventBus

/**
 * Extra keys that CertLoadingActivity.navigateToResult fills.
 */
class CertResultActivity : BaseActivity() {
    companion object {
        const val successKey = "success"
        const val titleKey = "title"
        const val codeKey = "code"
    }

    private var success = false
    private var resultCode: String? = null

    override fun getContentView() = R.layout.activity_sc_vehicle_verify

    /**
     * After success, back closes at once with the result code. After failure it asks for
     * confirmation first, as the close icon does.
     */
    override fun onBackPressed() {
        if (success) {
            EventBus.getDefault().post(CertFinishEvent(false, resultCode))
            finish()
        } else showExitDialog()
    }

    /**
     * Created lazily in showExitDialog and dropped in onDestroy.
     */
    private var confirmDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
                .statusBarColor(R.color.sc_common_color_000000)
                .fitsSystemWindows(true)
                .init()
        success = intent.getBooleanExtra(successKey, false)
        resultCode = intent.getStringExtra(codeKey)

        // A missing title extra becomes an empty string, which the failure branch replaces with
        // the default failure text.
        showResultView(success, resultTitle = intent.getStringExtra(titleKey) ?: "")

        bindClickListeners()
    }

    private fun showResultView(success: Boolean, resultTitle: String) {
        // On success the title extra is ignored, and the close and re-verify controls are hidden,
        // so "know" and back are the only ways out.
        if (success) {
            findViewById<ImageView>(R.id.cert_result_close_iv).gone()
            findViewById<TextView>(R.id.cert_result_reverification_txt).gone()
            findViewById<TextView>(R.id.cert_result_know_txt).setBackgroundResource(R.drawable.sc_shape_bg_b2_radius_8)
            findViewById<ImageView>(R.id.cert_result_iv).setImageResource(R.drawable.sc_cert_result_succeed)
            findViewById<TextView>(R.id.cert_result_title).text = getString(R.string.sc_cert_upload_success_default)
            findViewById<TextView>(R.id.cert_result_subtitle)
                    .text = getString(R.string.sc_result_verification_successful_hint)
        } else {
            findViewById<ImageView>(R.id.cert_result_close_iv).visible()
            findViewById<ImageView>(R.id.cert_result_iv).setImageResource(R.drawable.sc_cert_result_failed)
            findViewById<TextView>(R.id.cert_result_reverification_txt).visible()
            findViewById<TextView>(R.id.cert_result_title).visible()
            findViewById<TextView>(R.id.cert_result_title).text = if (TextUtils.isEmpty(resultTitle))
                getString(R.string.sc_cert_upload_failed_default) else resultTitle
            // For these two codes the failure screen shows only the icon, title and buttons, with
            // no subtitle.
            if ("998" == resultCode || "996" == resultCode) {
                findViewById<TextView>(R.id.cert_result_subtitle).gone()
            } else {
                findViewById<TextView>(R.id.cert_result_subtitle).visible()
                val content = getString(R.string.sc_result_verification_failure_hint)
                val style = SpannableString(content)
                // The color spans cover characters 7–8 and 11–14 of the localized hint, so that
                // string must be at least 15 characters long; setSpan rejects ranges past the end.
                style.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.sc_common_color_1989FA)),
                        7,
                        9,
                        0)

                style.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.sc_common_color_1989FA)),
                        11,
                        15,
                        0)
                findViewById<TextView>(R.id.cert_result_subtitle).text = style
            }
        }
    }

    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.cert_result_close_iv).setOnClickListener {
            showExitDialog()
        }

        findViewById<TextView>(R.id.cert_result_reverification_txt).setOnClickListener {
            // The true flag with a null code is the only retry event this screen posts.
            EventBus.getDefault().post(CertFinishEvent(true, null))
            finish()
        }

        findViewById<TextView>(R.id.cert_result_know_txt).setOnClickListener {
            EventBus.getDefault().post(CertFinishEvent(false, resultCode))
            finish()
        }
    }

    private fun showExitDialog() {
        // Unlike the loading screen's dialog, confirming here does not touch the cache or any
        // file; it only reports the result code and finishes.
        if (confirmDialog == null) confirmDialog = createConfirmDialog(
            this,
            getString(R.string.sc_cert_exit_dialog_title),
            getString(R.string.sc_cert_exit_dialog_msg),
            getString(R.string.sc_common_dialog_cancel),
            getString(R.string.sc_common_dialog_confirm),
            true,
            null,
            confirmOnClick = {
                EventBus.getDefault().post(CertFinishEvent(false, resultCode))
                finish()
            }
        )
        // show is skipped when the dialog is already visible, so repeated taps do not stack it.
        if (confirmDialog?.isShowing == false) confirmDialog?.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (confirmDialog?.isShowing == true) confirmDialog?.dismiss()
        confirmDialog = null
        ImmersionBar.with(this).destroy()
    }
}
