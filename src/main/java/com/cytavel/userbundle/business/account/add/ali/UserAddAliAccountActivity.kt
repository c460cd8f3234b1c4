/*
 * Screen where the user enters an Ali account next to a displayed user name, with launch-data
 * parsing and submission handed to a presenter. init registers the presenter, lets it read the
 * launch intent, and only then attaches listeners. The presenter fills the fields back through
 * showUserName and showAliAccount. After that, every edit re-checks whether confirm may be
 * enabled, and a confirm click passes both field texts to submitAccount.
 */
package com.cytavel.userbundle.business.account.add.ali

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.View
import com.hello.pet.R
import com.cytavel.allpay.paycomponent.view.NoDoubleClickListener
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity
import com.cytavel.ui.view.HMUITopBar
import com.cytavel.userbundle.business.account.add.ali.presenter.UserAddAliAccountPresenter
import com.cytavel.userbundle.business.account.add.ali.presenter.UserAddAliAccountPresenterImpl
import com.cytavel.userbundle.business.cash.CashTextWatcher
import com.cytavel.userbundle.utils.UserUtils
import kotlinx.android.synthetic.main.user_activity_add_ali_account.*

class UserAddAliAccountActivity : BaseBackActivity(), HMUITopBar.OnLeftActionClickListener,
    UserAddAliAccountPresenter.View {

    // Keys and values for the launch bundle and for result data. OPEN_TYPE_ONE and OPEN_TYPE_TWO
    // are string values, not numbers.
    companion object {
        const val EXTRA_ALI_ACCOUNT = "key_ali_account"
        const val EXTRA_USER_OPEN_TYPE = "user_open_type"
        const val RESULT_ALI_ACCOUNT_NAME = "key_result_ali_account_name"
        const val RESULT_ALI_ACCOUNT = "key_result_ali_account"

        const val REQUEST_CODE = 1002

        /**
         * Copies every entry of the given bundle onto the intent as extras, so callers put
         * EXTRA_ALI_ACCOUNT and similar keys in the bundle.
         */
        fun start(context: Context, bundle: Bundle) {
            val intent = Intent(context, UserAddAliAccountActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        const val OPEN_TYPE_ONE = "1"

        const val OPEN_TYPE_TWO = "2"
    }

    override fun getContentView(): Int = R.layout.user_activity_add_ali_account

    // handleIntent runs before bindListeners, so text that showAliAccount puts in the edit field
    // does not pass through the watcher's check. That is why showAliAccount enables confirm
    // itself.
    override fun init() {
        super.init()
        setPresenter(getPresenter())
        getPresenter().handleIntent(intent)
        bindListeners()
    }

    // Left top-bar action, registered in bindListeners, closes the screen.
    override fun onClick() {
        finish()
    }

    private fun bindListeners() {
        mTopBar.setOnLeftClickListener(this)
        confirmBtn.setOnClickListener(object :NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View) {
                getPresenter().submitAccount(aliAccountEdit.text.toString(), userNameTv.text.toString())
            }

        })
        // Every text change re-derives the confirm state from scratch, so an earlier enable is
        // undone as soon as the text stops qualifying.
        aliAccountEdit.addTextChangedListener(object :CashTextWatcher(aliAccountEdit,30){
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                val text = aliAccountEdit.text.toString()
                val userName = userNameTv.text.toString()
                // A blank account or a blank user name always disables confirm, before the format
                // checks run.
                if(text.isBlank() || userName.isBlank()){
                    confirmBtn.isEnabled = false
                    return
                }
                if (Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
                    confirmBtn.isEnabled = true
                }else if(UserUtils.isDigitsOnly(text)){
                    if(text.startsWith("1") && text.length == 11){
                        confirmBtn.isEnabled = true
                    }else{
                        confirmBtn.isEnabled = false
                    }
                }else{
                    confirmBtn.isEnabled = false
                }
            }
        })
    }

    // Lazy, so every getPresenter call returns the single instance created on first use in init.
    private val presenterLazy by lazy { UserAddAliAccountPresenterImpl(this,this) }

    private fun getPresenter(): UserAddAliAccountPresenter {
        return presenterLazy
    }

    override fun setConfirmEnabled(boolean: Boolean) {
        confirmBtn.isEnabled = boolean
    }

    override fun isTintStatusBar(): Boolean {
        return true
    }

    fun doNothing() {

    }

    // The hint is formatted with the same user name, so the prompt names the account holder.
    override fun showUserName(userName: String) {
        userNameTv.text = userName
        aliAccountEdit.hint = getString(R.string.user_string_withdrawal_input_ali_account_hint, userName)
    }

    // A non-blank prefilled account enables confirm and switches the title to the confirm text. A
    // null or blank one changes neither.
    override fun showAliAccount(aliAccountEditText: String?) {
        aliAccountEdit.setText(aliAccountEditText)
        if (!aliAccountEditText.isNullOrBlank()) {
            confirmBtn.isEnabled = true
            mTopBar.setTitleText(getString(R.string.user_string_confirm_ali_pay_account))
        }
    }

}
