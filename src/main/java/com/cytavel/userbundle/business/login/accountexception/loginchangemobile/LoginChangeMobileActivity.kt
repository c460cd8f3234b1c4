/*
 * Screen for entering a new phone number and verification code, with the presenter handling checks
 * and the change request. init registers the presenter, wires the click and text listeners, lets
 * the presenter read the launch intent and pushes the activity onto LoginStackManager; finish
 * removes it again by simple class name. A single TextWatcher on both fields toggles the clear
 * icons and enables the code and confirm buttons by input length. Clicks must pass a double-tap
 * check. The presenter reports back through showMaskedMobile and onChangeSuccess, which lock and
 * unlock the code button.
 */
package com.cytavel.userbundle.business.login.accountexception.loginchangemobile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView

import com.hello.pet.R
import com.cytavel.atlas.utils.DoubleTapCheck
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity
import com.cytavel.publicbundle.utils.EmptyUtils
import com.cytavel.userbundle.business.login.accountexception.loginchangemobile.presenter.LoginChangeMobilePresenter
import com.cytavel.userbundle.business.login.accountexception.loginchangemobile.presenter.LoginChangeMobilePresenterImpl
import com.cytavel.userbundle.business.login.stackmanager.LoginStackManager
import kotlinx.android.synthetic.main.user_view_login_change_mobile.*

class LoginChangeMobileActivity : BaseBackActivity(), View.OnClickListener, LoginChangeMobilePresenter.View {

    companion object {
        /**
         * Keys for extras that callers put in the Bundle passed to start.
         */
        const val userPhoneKey = "key_login_change_mobile_user_phone"
        const val loginTypeKey = "key_login_change_mobile_login_type"
        const val encryptUidKey = "key_login_change_mobile_encrypt_uid"
        const val faceAuthOrderIdKey = "key_login_change_mobile_face_auth_order_id"

        @JvmStatic
        fun start(activity: Context, extras: Bundle?) {
            val intent = Intent(activity, LoginChangeMobileActivity::class.java)
            // With null extras, the screen launches with no extras.
            if(extras != null)
                intent.putExtras(extras)
            activity.startActivity(intent)
        }
    }

    private val maxPhoneLength = 11

    private val codeLength = 4

    // Built lazily on first use in init, with this activity passed for both constructor
    // parameters.
    private val presenter: LoginChangeMobilePresenterImpl by lazy {
        LoginChangeMobilePresenterImpl(this, this)
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish and keys the removal by the simple class name.
        LoginStackManager.getInstance().removeActivity(LoginChangeMobileActivity::class.java.simpleName)
    }
    private fun bindListeners() {
        // This screen shows the back icon and hides the close icon.
        loginBackIv.visibility = View.VISIBLE
        loginCloseIv.visibility = View.GONE
        loginBackIv.setOnClickListener(this)
        mobileCodeTv.setOnClickListener(this)
        confirmTv.setOnClickListener(this)
        mobilePhoneClearIv.setOnClickListener(this)
        mobileCodeClearIv.setOnClickListener(this)

        // Both fields share one watcher, so editing either one re-evaluates both buttons.
        mobilePhoneEdt.addTextChangedListener(textWatcher)
        mobileCodeEdt.addTextChangedListener(textWatcher)

    }
    /*文本监听*/
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val mobile = mobilePhoneEdt.text.toString()
            //空验证码 清除按钮不显示
            val code = mobileCodeEdt.text.toString()
            updateClearIcon(mobile, mobilePhoneClearIv)
            updateClearIcon(code, mobileCodeClearIv)
            // A 10-character number keeps the code button disabled. An 11-character number enables
            // it only when getMobileType() returns 0. Because this runs on every edit, typing can
            // re-enable a button that showMaskedMobile disabled.
            mobileCodeTv.isEnabled = (mobile.length == maxPhoneLength && presenter.getMobileType() == 0)

            // Confirm needs exactly 11 characters in the number and exactly 4 in the code.
            confirmTv.isEnabled = mobile.length == maxPhoneLength && code.length ==
                    codeLength
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }

    private fun updateClearIcon(content: String, clearBtn: ImageView) {
        // INVISIBLE rather than GONE keeps the icon's space, so the field does not shift.
        clearBtn.visibility = if (EmptyUtils.isNotEmpty(content)) View.VISIBLE else View.INVISIBLE
    }

    override fun getContentView(): Int = R.layout.user_view_login_change_mobile

    fun onViewReady() {

    }

    // The presenter is set before listeners are bound, and the intent is handled before the
    // activity is pushed onto the stack.
    override fun init() {
        super.init()
        setPresenter(presenter)
        bindListeners()
        presenter.handleIntent(intent)
        LoginStackManager.getInstance().pushActivity(this)
    }

    override fun isTintStatusBar(): Boolean = true

    /*防重*/
    private val doubleTapCheck = DoubleTapCheck()
    override fun onClick(v: View?) {
        // When checkNotDoubleTap returns false, the click is dropped for every button, including
        // clear and back.
        if(!doubleTapCheck.checkNotDoubleTap()) {
            return
        }
        when (v) {
            mobileCodeTv -> {
                // The code request gets the raw number, while confirm sends trimmed values.
                presenter.checkMobile(mobilePhoneEdt.text.toString())
            }
            mobilePhoneClearIv -> {
                mobilePhoneEdt.setText("")
            }
            mobileCodeClearIv -> {
                mobileCodeEdt.setText("")
            }
            loginBackIv -> {
                finish()
            }
            confirmTv -> {
                //确认修改手机号
                presenter.changeMobile(mobilePhoneEdt.text.toString().trim(), mobileCodeEdt.text.toString().trim())
            }
        }
    }

    override fun onChangeSuccess() {
        //显示恢复正常
        mobileCodeTv.isEnabled = true
        // Puts back the default label that showMaskedMobile replaced.
        mobileCodeTv.text = getString(R.string.login_label_get_yzm)
    }

    override fun showMaskedMobile(text: String) {
        // The button stays disabled until onChangeSuccess runs or the text watcher re-enables it.
        mobileCodeTv.isEnabled = false
        mobileCodeTv.text = text
    }

}
