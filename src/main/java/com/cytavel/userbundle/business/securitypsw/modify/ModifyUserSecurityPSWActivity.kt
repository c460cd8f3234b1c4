/*
 * Screen for changing the security password. The user types the old and new passwords, and the
 * confirm button is enabled only when both fields hold at least six characters. The trimmed values
 * go to the presenter, which reports problems back through setErrorVisible and showInputError. One
 * shared text watcher keeps the eye icons and the confirm button in step with both fields, and
 * every click first passes a single double-tap check. The retrieve link opens
 * RetrievePasswordActivity for a result, and this screen finishes when that activity returns
 * result code 100.
 */
package com.cytavel.userbundle.business.securitypsw.modify

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.hello.pet.R
import com.cytavel.atlas.utils.DoubleTapCheck
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity
import com.cytavel.userbundle.business.securitypsw.modify.presenter.ModifyUserSecurityPSWPresenter
import com.cytavel.userbundle.business.securitypsw.modify.presenter.ModifyUserSecurityPSWPresenterImpl
import com.cytavel.userbundle.business.securitypsw.retrieve.RetrievePasswordActivity
import com.cytavel.userbundle.utils.UserUtils
import kotlinx.android.synthetic.main.user_activity_modify_security_psw.*
import kotlin.jvm.JvmStatic

/**
 * 修改安全密码
 */
class ModifyUserSecurityPSWActivity : BaseBackActivity(), View.OnClickListener, ModifyUserSecurityPSWPresenter.View {

    /**
     * A single instance guards every click in onClick, and a click is ignored whenever its check
     * returns false.
     */
    private val doubleTapCheck = DoubleTapCheck()

    /**
     * Created on first access, which here is the setPresenter call in init.
     */
    private val presenter by lazy { ModifyUserSecurityPSWPresenterImpl(this, this) }

    companion object {
        const val MIN_PASSWORD_LENGTH = 6
        /**
         * Used both as the request code and as the result code that onActivityResult waits for.
         */
        const val REQUEST_RETRIEVE = 100

        @JvmStatic
        fun start(context: Context, bundle: Bundle? = null) {
            val intent = Intent(context, ModifyUserSecurityPSWActivity::class.java)
            bundle?.run { intent.putExtras(this) }
            context.startActivity(intent)
        }
    }

    override fun getContentView() = R.layout.user_activity_modify_security_psw

    override fun init() {
        super.init()
        setPresenter(presenter)
        bindListeners()
    }

    private fun bindListeners() {
        confirmTv.setOnClickListener(this)
        oldPswVisibleIv.setOnClickListener(this)
        newPswVisibleIv.setOnClickListener(this)
        //找回安全密码
        retrievePassword.setOnClickListener(this)

        // Both fields share one watcher that reads both fields, so an edit to either one
        // re-evaluates the icons and the button.
        oldPswEdt.addTextChangedListener(textWatcher)
        newPswEdt.addTextChangedListener(textWatcher)
    }

    override fun isTintStatusBar() = true

    override fun onClick(v: View?) {
        if (!doubleTapCheck.checkNotDoubleTap()) {
            return
        }
        when (v) {
            confirmTv -> {
                // Spaces at either end are dropped here, but the watcher's length rule counts
                // them. For example, five spaces plus "a" enables the button and sends "a".
                val oldPassword = oldPswEdt.text.toString().trim()
                val newPassword = newPswEdt.text.toString().trim()
                presenter.modifySecurityPsw(oldPassword, newPassword)
            }
            // Both eye icons use the same helper and icon pair; only the icon view and the edit
            // text differ.
            oldPswVisibleIv -> {
                UserUtils.togglePasswordVisibility(oldPswVisibleIv, oldPswEdt,
                        R.drawable.user_psw_invisible_icon, R.drawable.user_psw_visible_icon)
            }
            newPswVisibleIv -> {
                UserUtils.togglePasswordVisibility(newPswVisibleIv, newPswEdt,
                        R.drawable.user_psw_invisible_icon, R.drawable.user_psw_visible_icon)
            }
            //找回安全密码
            retrievePassword -> {
                // Started for a result so that onActivityResult can close this screen when the
                // retrieve flow reports back.
                startActivityForResult(Intent(this, RetrievePasswordActivity::class.java), REQUEST_RETRIEVE)
            }
        }
    }

    /**
     * Shows or hides both error labels together without touching their text, so a later show
     * displays the last message unless showInputError sets a new one.
     */
    override fun setErrorVisible(flag: Boolean) {
        oldInputErrorTv.visibility = if (flag) View.VISIBLE else View.GONE
        newInputErrorTv.visibility = if (flag) View.VISIBLE else View.GONE

    }

    /**
     * Updates and shows only the label for the named field, leaving the other label as it was.
     */
    override fun showInputError(curMsg: String, isNewPassword: Boolean) {
        if (isNewPassword) {
            newInputErrorTv.text = curMsg
            newInputErrorTv.visibility = View.VISIBLE
        } else {
            oldInputErrorTv.text = curMsg
            oldInputErrorTv.visibility = View.VISIBLE
        }
    }


    /**
     * Does nothing on this screen.
     */
    override fun hideLoading() {}

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        // Recomputes from both fields' current text, so it does not matter which field fired. For
        // example, an old password of 6 characters and a new one of 5 keeps confirm disabled until
        // the new one reaches 6.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val oldPsw = oldPswEdt.text
            val newPsw = newPswEdt.text
            // Each eye icon is visible only while its field has text.
            oldPswVisibleIv.visibility = if (oldPsw.isNotEmpty()) View.VISIBLE else View.GONE
            newPswVisibleIv.visibility = if (newPsw.isNotEmpty()) View.VISIBLE else View.GONE

            //根据长度规则，确定按钮是否显示灰色
            confirmTv.isEnabled = newPsw.length >= MIN_PASSWORD_LENGTH && oldPsw.length >= MIN_PASSWORD_LENGTH
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Finishes only when the retrieve screen returns 100, the same value as the request code;
        // any other result, including a cancel, leaves this screen open.
        if (requestCode == REQUEST_RETRIEVE && resultCode == REQUEST_RETRIEVE) {
            finish()
        }
    }
}
