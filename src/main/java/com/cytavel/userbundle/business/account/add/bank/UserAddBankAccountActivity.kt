/*
 * Shows a form where the user enters a bank account number next to the account holder's name and
 * ID, which are loaded by the presenter. All logic goes to the presenter: `init` registers it and
 * passes it the launch intent, which starts loading the holder info. Clicks on the protocol row
 * and the confirm button go to the presenter through one shared double-tap guard. The confirm
 * button is enabled on each edit of the account field, and only when the account, name and ID
 * texts are all non-empty.
 */
package com.cytavel.userbundle.business.account.add.bank

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.hello.pet.R
import com.cytavel.atlas.utils.DoubleTapCheck
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity
import com.cytavel.bundlelibrary.util.spannablestring.CommonClickSpan
import com.cytavel.bundlelibrary.util.spannablestring.CustomLinkMovementMethod
import com.cytavel.bundlelibrary.util.spannablestring.SpannableStringUtil
import com.cytavel.ui.view.HMUITopBar
import com.cytavel.userbundle.business.account.add.bank.presenter.UserAddBankAccountPresenter
import com.cytavel.userbundle.business.account.add.bank.presenter.UserAddBankAccountPresenterImpl

import kotlinx.android.synthetic.main.user_activity_add_bank_account.*

class UserAddBankAccountActivity : BaseBackActivity(), TextWatcher, View.OnClickListener,
    HMUITopBar.OnLeftActionClickListener, UserAddBankAccountPresenter.View {

    // Built lazily, with this activity as both context and view; the first access happens in
    // `init`.
    private val mPresenter by lazy {
        UserAddBankAccountPresenterImpl(this, this)
    }

    // One instance guards both click targets in `onClick(View)`, so the check is shared between
    // them.
    private val mDoubleTapCheck = DoubleTapCheck()

    override fun getContentView(): Int {
        return R.layout.user_activity_add_bank_account
    }

    private fun getPresenter(): UserAddBankAccountPresenter {
        return mPresenter
    }

    // The presenter is registered before `handleIntent`, so the view is in place when the intent
    // is read and the holder info starts loading.
    override fun init() {
        super.init()
        setPresenter(getPresenter())
        getPresenter().handleIntent(intent)

        bankAccountEdit.addTextChangedListener(this)
        mTopBar.setOnLeftClickListener(this)
        confirmBtn.setOnClickListener(this)
        protocolRl.setOnClickListener(this)

        initAgreementText()
    }

    // Called by the presenter once the holder info arrives; filling these views does not re-check
    // the confirm button, which is only re-evaluated on the next edit of the account field.
    override fun showUserInfo(userName: String?, idCard: String?) {
        userNameTv.text = userName
        userIdCardTv.text = idCard
    }

    // The underline starts at the prompt's length and runs to the end, so it covers only the
    // appended agreement text: a 10-character prompt in an 18-character result is underlined from
    // 10 to 18.
    private fun initAgreementText() {
        val agreementString = SpannableStringUtil.getBuilder(resources.getText(R.string.user_tishi_info_02))
            .setForegroundColor(ContextCompat.getColor(agreementTv.context, R.color.color_P1))
            .append(resources.getText(R.string.user_info_auth_text))
            .setClickSpan(object : CommonClickSpan(this@UserAddBankAccountActivity, R.color.user_color_3F74A9) {
                override fun onClick(widget: View) {
                    mPresenter.openAgreement()
                }
            }).setForegroundColor(ContextCompat.getColor(agreementTv.context, R.color.color_P1)).create()
        val viewUnderLine = UnderlineSpan()
        agreementString.setSpan(
            viewUnderLine,
            resources.getText(R.string.user_tishi_info_02).length,
            agreementString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The link movement method lets the click span receive taps, and the transparent highlight
        // keeps the tapped text from showing a coloured background.
        agreementTv?.run {
            movementMethod = CustomLinkMovementMethod.getInstance()
            text = agreementString
            highlightColor = ContextCompat.getColor(context, android.R.color.transparent)
        }
    }

    override fun isTintStatusBar(): Boolean {
        return true
    }

    // The top bar's left action closes the screen.
    override fun onClick() {
        finish()
    }

    override fun setProtocolCheckIcon(resId: Int) {
        protocolCheckIv?.setImageResource(resId)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

    // Only checks for non-empty text: typing a single digit enables the button once name and ID
    // are shown, and the 16-digit minimum is left to the presenter.
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val editText = bankAccountEdit.text.toString()
        val userName = userNameTv.text.toString()
        val userIdCard = userIdCardTv.text.toString()
        confirmBtn.isEnabled = editText.isNotEmpty() && userName.isNotEmpty() && userIdCard.isNotEmpty()
    }

    override fun afterTextChanged(s: Editable) = Unit

    fun onProtocolClick() = Unit

    // Views are matched by identity; taps on any other view, or taps rejected by the guard, do
    // nothing.
    override fun onClick(v: View?) {
        if (mDoubleTapCheck.checkNotDoubleTap()) {
            when (v) {
                protocolRl -> getPresenter().toggleProtocolCheck()
                confirmBtn -> getPresenter().submitAccount(bankAccountEdit.text.toString())
            }
        }
    }

    companion object {
        /**
         * Copies the bundle into the intent extras, where the presenter looks for the withdraw
         * type.
         */
        fun start(context: Context, bundle: Bundle) {
            val intent = Intent(context, UserAddBankAccountActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
