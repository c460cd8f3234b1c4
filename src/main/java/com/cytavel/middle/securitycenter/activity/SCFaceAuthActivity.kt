/*
 * Shows an intro screen before face authentication, in a verify mode or a declare mode chosen by
 * the auth_type extra. It needs at least three auth items; otherwise it opens the face auth page
 * at once and closes. In verify mode, confirming is allowed only once the ivChooseCar toggle is
 * selected. Confirming opens the face auth page and sets shouldFinish, so onResume closes this
 * screen when the user returns. The back key and the top bar's left button both ask for
 * confirmation through an exit dialog before the screen closes.
 */
package com.cytavel.middle.securitycenter.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import com.bumptech.glide.Glide
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity
import com.cytavel.bundlelibrary.web.WebActivity
import com.cytavel.middle.securitycenter.util.showConfirmDialog
import com.cytavel.routerprotocol.service.facebundle.FaceBundleManger
import com.cytavel.ui.widget.HMUIToast
import kotlinx.android.synthetic.main.activity_sc_face_auth_introduce.*

class SCFaceAuthActivity : BaseBackActivity() {

    companion object {
        /**
         * Intent keys for the extras; an auth type of "1" selects verify mode, and any other
         * value, including "2" or a missing one, selects declare mode.
         */
        const val AUTH_TYPE_KEY = "auth_type"
        const val DETAILS_URL_KEY = "details_url"
        const val AUTH_ITEMS_KEY = "authItems"
        const val VERIFY_AUTH_TYPE = "1"
        const val DECLARE_AUTH_TYPE = "2"
    }

    override fun getContentView() = R.layout.activity_sc_face_auth_introduce

    // Set once the face auth page has been opened; onResume checks it to close this screen when
    // the user comes back.
    var shouldFinish = false
    // Holds the latest exit dialog so onResume can dismiss it before finishing.
    var dialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var detailsUrl = intent.getStringExtra(DETAILS_URL_KEY)
        var authItems = intent.getStringArrayExtra(AUTH_ITEMS_KEY)
        var authType = intent.getStringExtra(AUTH_TYPE_KEY)
        // A missing array or fewer than three items skips the intro; the return keeps the code
        // below from reading items that may not exist.
        if (authItems == null || authItems.size < 3) {
            FaceBundleManger.openFaceAuthPage()
            finish()
            return
        }
        // Only verify mode shows ivChooseCar and makes selecting it a condition for confirming.
        if (authType == VERIFY_AUTH_TYPE) {
            top_bar.setTitle(R.string.sc_face_verify_title)
            tv_content_begin.setText(R.string.sc_face_verify_content)
            ivChooseCar.visibility = View.VISIBLE
            tv_rule_action_desc.setText(R.string.sc_face_verify_agree)
            face_auth_confirm.setText(R.string.sc_face_verify_auth)
            ivChooseCar.setOnClickListener { toggleChooseCar(it) }
        } else {
            top_bar.setTitle(R.string.sc_face_declare_title)
            tv_content_begin.setText(R.string.sc_face_declare_content)
            ivChooseCar.visibility = View.GONE
            tv_rule_action_desc.setText(R.string.sc_face_verify_look)
            face_auth_confirm.setText(R.string.sc_face_verify_open)
        }
        var format = getString(R.string.sc_face_verify_format)
        // Each of the first three items is put into the same format string; any items after the
        // third are not shown.
        tv_dec_first.text = String.format(format, authItems!![0])
        tv_dec_second.text = String.format(format, authItems!![1])
        tv_dec_third.text = String.format(format, authItems!![2])
        Glide.with(this)
            .load("https://cdn.example/pic_safe.png")
            .into(iv_bg)
        var string =
            SpannableString(getString(R.string.sc_face_status_detail_second_desc))
        // Colors the characters at indexes 5 through 20 (end index 21 is exclusive), 16 characters
        // in all.
        string.setSpan(
            ForegroundColorSpan(Color.parseColor("#0088FF")), 5, 21,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv_rich.text = string
        topBar.setOnLeftClickListener { onLeftClick() }
        // authType is captured here so onConfirmClick can apply the verify-mode check.
        face_auth_confirm.setOnClickListener { onConfirmClick(authType, it) }
        face_auth_link.setOnClickListener { openDetailsUrl(detailsUrl, it) }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consumes the back key by returning true, so the screen closes only through the exit
        // dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        if (shouldFinish) {
            dialog?.dismiss()
            finish()
        }
    }

    private fun onLeftClick() {
        showExitDialog()
    }

    private fun openDetailsUrl(detailsUrl: String?, view: View) {
        startActivity(
            Intent(this, WebActivity::class.java).putExtra(
                "url",
                detailsUrl?.trim()
            )
        )
    }

    private fun toggleChooseCar(view: View) {
        ivChooseCar.isSelected = !ivChooseCar.isSelected
    }

    private fun onConfirmClick(
        authType: String?,
        view: View
    ) {
        // In verify mode an unselected toggle only shows a toast, and the face auth page is not
        // opened.
        if (authType == VERIFY_AUTH_TYPE && !ivChooseCar.isSelected) {
            HMUIToast.toast(
                this,
                getString(R.string.sc_auth_unselected_toast)
            )
            return
        }
        FaceBundleManger.openFaceAuthPage()
        shouldFinish = true
        // Clears the layout so the intro is no longer visible while the face auth page is open.
        rl_parent.removeAllViews()
    }

    // This exit-dialog callback does nothing, so the user stays on the screen.
    private fun onCancelClick(view: View) {
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    override fun overridePendingTransition(enterAnim: Int, exitAnim: Int) {
        // Every call is passed on with 0 and 0, so transitions made through this method play no
        // animation.
        super.overridePendingTransition(0, 0)
    }

    private fun showExitDialog() {
        // The result is kept in dialog so onResume can dismiss it; the first callback closes the
        // screen and the second does nothing.
        dialog = showConfirmDialog(getString(R.string.sc_face_verify_dialog_title),
            getString(R.string.sc_face_verify_dialog_content), getString(R.string.sc_face_verify_dialog_left_button),
            getString(R.string.sc_face_verify_dialog_right_button), false, { onCloseClick(it) },
            { onCancelClick(it) })
    }
}
