/*
 * Drives a password-reset screen where the user enters a phone number, a verification code and a
 * new password, and passes the checks and requests to a presenter while receiving its callbacks
 * through the View interface. init fills the phone field from the stored account, then adds text
 * watchers that recompute whether the code button and the confirm button are enabled after every
 * edit, and sets up the click handlers. The code button asks the presenter to check the account,
 * and confirm sends the phone, code and password for the reset. startNextActivity returns the
 * presenter's intent to the caller with result code 100 and closes the screen.
 */
package com.cytavel.userbundle.business.securitypsw.retrieve

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import com.hello.pet.R
import com.cytavel.ads.ext.OnLazyClickListener
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.publicbundle.utils.EmptyUtils
import com.cytavel.support.kotlin.extensions.setVisible
import com.cytavel.support.kotlin.extensions.show
import com.cytavel.userbundle.business.securitypsw.retrieve.presenter.RetrievePasswordPresenter
import com.cytavel.userbundle.business.securitypsw.retrieve.presenter.RetrievePasswordPresenterImpl
import com.cytavel.userbundle.utils.UserUtils
import kotlinx.android.synthetic.main.user_activity_retrieve_password.*

class RetrievePasswordActivity : BaseBackActivity(), RetrievePasswordPresenter.View {

    // Created on first access; init's first enable check on the code button is already such an
    // access.
    private val presenter: RetrievePasswordPresenter by lazy {
        RetrievePasswordPresenterImpl(this, this)
    }

    override fun startNextActivity(intent: Intent) {
        setResult(100, intent)
        finish()
    }

    override fun setNextEnabled(enable: Boolean) {
        // Only shows or hides the password error label; the confirm button is not touched here.
        newInputErrorTv.setVisible(enable)
    }

    override fun getContentView(): Int {
        return R.layout.user_activity_retrieve_password
    }

    override fun init() {
        super.init()

        topBar.setOnLeftClickListener {
            finish()
        }
        mobilePhoneEdt.setText(DBAccessor.getInstance()?.userAccessor?.account)
        // Enabled only when the field holds exactly 11 characters and no retry interval is
        // pending; a 10-character prefill leaves it disabled.
        mobileCodeTv.isEnabled = mobilePhoneEdt.text.length == PHONE_LENGTH && presenter.getRetryInterval() == 0

        mobilePhoneEdt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val userName = mobilePhoneEdt.text.toString()
                mobilePhoneClearIv.updateClearIcon(userName)
                // Recomputed on every edit, so a button disabled by showAccountError turns on
                // again once the phone field changes to 11 characters.
                mobileCodeTv.isEnabled =
                        mobilePhoneEdt.text.length == PHONE_LENGTH && presenter.getRetryInterval() == 0
                // All three watchers recompute this, so any field edit can switch the confirm
                // button on or off.
                confirmTv.isEnabled = isFormValid()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        mobileCodeEdt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val userName = mobileCodeEdt.text.toString()
                mobileCodeClearIv.updateClearIcon(userName)
                confirmTv.isEnabled = isFormValid()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        passWordEdt.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                val password = passWordEdt.text.toString()
                // The visibility toggle icon is hidden while the password field is empty.
                passWordVisibleIv.updateClearIcon(password)
                confirmTv.isEnabled = isFormValid()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        mobilePhoneClearIv.setOnClickListener(object :OnLazyClickListener{
            override fun onLazyClick(v: View) {
                mobilePhoneEdt.setText("")
            }

        })
        mobileCodeClearIv.setOnClickListener(object :OnLazyClickListener{
            override fun onLazyClick(v: View) {
                mobileCodeEdt.setText("")
            }

        })
        mobileCodeTv.setOnClickListener(object :OnLazyClickListener{
            override fun onLazyClick(v: View) {
                // The phone text is sent untrimmed here, while resetPassword receives it trimmed.
                presenter.checkAccount(mobilePhoneEdt.text.toString())
            }

        })

        passWordVisibleIv.setOnClickListener {
            togglePasswordVisible()
        }
        confirmTv.setOnClickListener(object :OnLazyClickListener{
            override fun onLazyClick(v: View) {
                // The password is not trimmed, so spaces count toward its length, the same way
                // isFormValid counts them.
                presenter.resetPassword(mobilePhoneEdt.text.toString().trim(), mobileCodeEdt.text.toString().trim(), passWordEdt.text.toString())
            }

        })
    }

    override fun clearInput() {
        // Leaves every field unchanged; it only re-enables the code button and restores its
        // default label.
        mobileCodeTv.isEnabled = true
        mobileCodeTv.text = getString(R.string.login_label_get_yzm)
    }

    override fun showPasswordError(msg: String) {
        newInputErrorTv.show()
        newInputErrorTv.text = msg
    }

    override fun showAccountError(msg: String) {
        // The message replaces the button label, and the button stays disabled until clearInput
        // runs or a phone edit recomputes its state.
        mobileCodeTv.isEnabled = false
        mobileCodeTv.text = msg
    }

    override fun isTintStatusBar() = true

    fun onEmptyHook(){

    }

    private fun togglePasswordVisible() {
        UserUtils.togglePasswordVisibility(passWordVisibleIv, passWordEdt, R.drawable.user_psw_invisible_icon, R.drawable.user_psw_visible_icon)
    }

    private fun ImageView.updateClearIcon(str: String) {
        // INVISIBLE keeps the icon's layout space, so nearby views do not shift when it hides.
        visibility = if (EmptyUtils.isNotEmpty(str)) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
    }

    private fun isFormValid(): Boolean {
        // Checks raw character counts; for example an 11-character phone, the code "1234" and
        // "abc123" pass, but a 13-character password fails.
        return mobilePhoneEdt.text.length == PHONE_LENGTH && mobileCodeEdt.text.length == CODE_LENGTH && (passWordEdt.text.length in PASSWORD_MIN_LENGTH..PASSWORD_MAX_LENGTH)
    }

    companion object {
        /**
         * Each value is compared with an exact character count, or with an inclusive range for the
         * password.
         */
        private const val PHONE_LENGTH = 11
        private const val CODE_LENGTH = 4
        private const val PASSWORD_MIN_LENGTH = 6
        private const val PASSWORD_MAX_LENGTH = 12
    }
}
