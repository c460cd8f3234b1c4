/*
 * Screen where the user enters a phone number before continuing to account cancellation. On each
 * edit a text watcher reads the number, enables the cancel button only at 11 characters, toggles
 * the clear icon and switches the field's text size. init builds and registers the presenter,
 * wires the views and pushes the screen onto LoginStackManager. Every click first passes a
 * double-tap check. The cancel button hands the number to the presenter, which opens the offline
 * rule screen.
 */
package com.cytavel.userbundle.business.account.cancel

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import com.hello.pet.R
import com.cytavel.atlas.utils.DoubleTapCheck
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity
import com.cytavel.publicbundle.utils.EmptyUtils
import com.cytavel.userbundle.business.account.cancel.presenter.AccountCancelPresenter
import com.cytavel.userbundle.business.account.cancel.presenter.AccountCancelPresenterImpl
import com.cytavel.userbundle.business.login.stackmanager.LoginStackManager
import com.cytavel.userbundle.utils.UserUtils
import kotlinx.android.synthetic.main.user_view_account_cancel_activity.*

class AccountCancelActivity : BaseBackActivity(), View.OnClickListener, AccountCancelPresenter.View {

    // Created on first access, which is setPresenter in init; the activity serves as both the
    // context and the view.
    private val presenterLazy = lazy {
        AccountCancelPresenterImpl(this, this)
    }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val phoneNumber = mobilePhoneEdt.splitText
            // A complete phone number has 11 digits
            val enable = phoneNumber.isNotBlank() && phoneNumber.length == 11
            updateClearIcon(phoneNumber, phoneEdtClearIv)
            // Example: with 10 digits the button stays disabled, the 11th digit enables it, and
            // deleting one disables it again.
            tv_cancel_account.isEnabled = enable
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // Resets the size to 16 before every edit, and afterTextChanged then sets the final
            // size, so typing the first digit ends at 20 and clearing the field ends at 16.
            mobilePhoneEdt?.setTextSize(16f)
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }

    // One checker is shared by every click in onClick, so a single check gates the back icon, the
    // clear icon and the cancel button together.
    private val doubleTapCheck = DoubleTapCheck()

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, AccountCancelActivity::class.java))
        }
    }

    private fun showSoftInput(editText: EditText?) {
        editText?.run {
            isFocusableInTouchMode = true
            isFocusable = true
            requestFocus()
            val inputManager = this.context?.applicationContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputManager?.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    private fun updateClearIcon(str: String, icon: ImageView) {
        icon.visibility = if (EmptyUtils.isNotEmpty(str)) View.VISIBLE else View.INVISIBLE
        // Only the phone field's own icon changes the text size; any other icon only toggles its
        // visibility.
        if (icon == phoneEdtClearIv) {
            mobilePhoneEdt?.setTextSize(if (EmptyUtils.isNotEmpty(str)) 20F else 16f)
        }
    }

    private fun hideSoftInput(editText: EditText?) {
        editText?.let {
            val inputManager = it.context?.applicationContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputManager?.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    private val presenter: AccountCancelPresenterImpl
        get() = presenterLazy.value

    override fun getContentView(): Int = R.layout.user_view_account_cancel_activity

    override fun init() {
        super.init()
        UserUtils.initTransparentStatusBar(this, "account_cancel")
        setPresenter(presenter)
        initViews()
        LoginStackManager.getInstance().pushActivity(this)
    }

    private fun initViews() {
        header_back_iv?.visibility = View.VISIBLE
        header_back_iv.setOnClickListener(this)
        mobilePhoneEdt.setTextSize(16f)
        mobilePhoneEdt.addTextChangedListener(textWatcher)
        // Focus and the keyboard are requested 200 ms later rather than during init.
        mobilePhoneEdt.postDelayed({ showSoftInput(mobilePhoneEdt) }, 200)
        phoneEdtClearIv.setOnClickListener(this)
        tv_cancel_account.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (!doubleTapCheck.checkNotDoubleTap()) {
            return
        }
        when (v) {
            header_back_iv -> finish()
            // Clearing the text fires the watcher, which hides the icon and disables the cancel
            // button.
            phoneEdtClearIv -> mobilePhoneEdt.setText("")
            tv_cancel_account -> presenter.showOfflineRule(mobilePhoneEdt.splitText ?: "")
        }
    }

    override fun onDestroy() {
        // The keyboard is hidden before super.onDestroy, and the status bar set up in init under
        // the same key is released after it.
        hideSoftInput(mobilePhoneEdt)
        super.onDestroy()
        UserUtils.destroyStatusBar(this, "account_cancel")
    }

}
