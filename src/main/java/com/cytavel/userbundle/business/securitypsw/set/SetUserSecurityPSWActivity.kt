/*
 * Screen where the user enters and confirms a security password. init registers the presenter and
 * wires the views. From then on, each edit shows or hides the visibility toggle and enables
 * confirm at six or more characters. A confirm tap sends the trimmed text to the presenter's
 * setPsw, which answers through setInputErrorVisible, showInputError and the inherited loading and
 * message methods.
 */
package com.cytavel.userbundle.business.securitypsw.set

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import com.hello.pet.R
import com.cytavel.atlas.utils.DoubleTapCheck
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity
import com.cytavel.userbundle.business.securitypsw.set.presenter.SetUserSecurityPSWPresenter
import com.cytavel.userbundle.business.securitypsw.set.presenter.SetUserSecurityPSWPresenterImpl
import com.cytavel.userbundle.utils.UserUtils
import kotlinx.android.synthetic.main.user_activity_set_security_psw.*

/**
 * Description: 设置安全密码
 **/

class SetUserSecurityPSWActivity : BaseBackActivity(), View.OnClickListener, SetUserSecurityPSWPresenter.View {

    companion object {

        /**
         * 安全密码最短长度
         */
        const val PSW_MIN_LENGTH = 6

        @JvmStatic
        fun launch(context: Context, bundle: Bundle? = null) {
            val intent = Intent(context, SetUserSecurityPSWActivity::class.java)
            bundle?.let { intent.putExtras(it) }
            context.startActivity(intent)
        }
    }

    // Lazy, and first touched in init, so it exists before any listener can fire; this activity is
    // passed as both its context and its view.
    private val _presenter by lazy { SetUserSecurityPSWPresenterImpl(this, this) }

    // Shared by both clickable views: when checkNotDoubleTap returns false, onClick returns before
    // acting on either.
    private val doubleTapCheck = DoubleTapCheck()

    override fun getContentView(): Int = R.layout.user_activity_set_security_psw

    override fun init() {
        super.init()
        setPresenter(_presenter)
        initViews()
    }

    private fun initViews() {
        confirmTv.setOnClickListener(this)
        // 可见/不可见
        pswVisibleIv.setOnClickListener(this)
        pswEdt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The field is read instead of s; both hold the text after the edit. Example:
                // three characters show the toggle and keep confirm disabled, and clearing the
                // field hides the toggle again.
                val pswInputCount = pswEdt.text.length
                pswVisibleIv.visibility = if (pswInputCount > 0) VISIBLE else GONE
                // Counts untrimmed characters, so six spaces enable confirm even though onClick
                // submits an empty string; the presenter's matcher then decides.
                confirmTv.isEnabled = pswEdt.text.length >= PSW_MIN_LENGTH
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

    }

    override fun isTintStatusBar(): Boolean {
        return true
    }

    override fun onClick(v: android.view.View?) {
        if (!doubleTapCheck.checkNotDoubleTap()) return
        when (v) {
            // Trimming here means leading and trailing spaces never reach the presenter's checks
            // or the encryption.
            confirmTv -> _presenter.setPsw(pswEdt.text.toString().trim())
            pswVisibleIv -> {
                UserUtils.togglePasswordVisibility(pswVisibleIv,pswEdt,R.drawable.user_psw_invisible_icon, R.drawable.user_psw_visible_icon)
            }
        }
    }

    override fun setInputErrorVisible(visible: Boolean) {
        inputErrorTv.visibility = if (visible)VISIBLE else GONE
    }

    // Sets the visibility itself, so callers need not call setInputErrorVisible(true) first.
    override fun showInputError(text: String) {
        inputErrorTv.text = text
        inputErrorTv.visibility = VISIBLE
    }
}
