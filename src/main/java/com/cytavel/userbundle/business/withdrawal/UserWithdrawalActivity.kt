/*
 * Withdrawal screen that acts as the passive view of a presenter: it forwards taps and amount
 * edits and renders whatever the presenter pushes back. init wires the views first and then hands
 * the launch intent to the presenter. The amount field stays inert until setButtonEnabled is
 * called with true, which attaches the input filter and the text watcher; after that every edit
 * reaches requestVerify. Bound accounts are picked in a bottom dialog whose select, delete and
 * more actions all go to the presenter, and every activity result is forwarded to it as well.
 */
package com.cytavel.userbundle.business.withdrawal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.hello.pet.R
import com.cytavel.allpay.paycomponent.view.BottomDialog
import com.cytavel.atlas.utils.DoubleTapCheck
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener
import com.cytavel.ui.view.HMUITopBar
import com.cytavel.userbundle.business.account.list.view.UserBindAccountListView
import com.cytavel.userbundle.business.account.model.entity.UserPayAccountInfoBean
import com.cytavel.userbundle.business.cash.EditInputFilter
import com.cytavel.userbundle.business.withdrawal.presenter.UserWithdrawalPresenter
import com.cytavel.userbundle.business.withdrawal.presenter.UserWithdrawalPresenterImpl
import com.cytavel.userbundle.utils.UserUtils
import kotlinx.android.synthetic.main.activity_withdrawal.*
import kotlin.jvm.JvmStatic

class UserWithdrawalActivity : BaseBackActivity(), UserWithdrawalPresenter.View, HMUITopBar.OnLeftActionClickListener, View.OnClickListener, TextWatcher {

    /**
     * Built on first access in init, with this activity passed as both the context and the view.
     */
    private val presenter: UserWithdrawalPresenter by lazy {
        UserWithdrawalPresenterImpl(this, this)
    }
    private val mAccountDialog by lazy {
        BottomDialog(this, R.style.payDialog)
    }
    /**
     * One checker shared by every click target in onClick, so a fast second tap on any of them is
     * dropped.
     */
    private val doubleTapCheck = DoubleTapCheck()

    override fun getContentView(): Int {
        return R.layout.activity_withdrawal
    }

    /**
     * This only dismisses the account dialog; calling it first creates the dialog lazily if it was
     * never built.
     */
    override fun hideKeyboard() {
        if (mAccountDialog.isShowing) {
            mAccountDialog.dismiss()
        }
    }

    fun onReset() {}
    override fun isTintStatusBar(): Boolean {
        return true
    }

    override fun init() {
        super.init()
        setPresenter(presenter)
        // Listeners and the hint are set before handleIntent, so they are in place when the
        // presenter starts acting on the launch data.
        initViews()
        presenter.handleIntent(intent)
    }

    private fun initViews() {
        mTopBar.setOnLeftClickListener(this)
        UserUtils.setHintWithSize(withdrawNumEdit, 14, resources.getString(R.string.cash_nums_hint))
        withdrawTv.setOnClickListener(this)
        withdrawAllTv.setOnClickListener(this)
    }

    override fun showNameError(name: String) {
        // A blank name hides the balance banner; otherwise the banner scrolls that one text in one
        // colour. The red-packet notice is always hidden here, the reverse of showIdError, so at
        // most one of the two shows.
        if (!name.isBlank()) {
            val colors = ArrayList<Int>()
            colors.add(R.color.user_color_FF5600)
            val texts = ArrayList<String>()
            texts.add(name)
            balanceNoticeTv.setDataAndScroll(texts, colors)
            balanceWithdrawalNoticeRl.visibility = View.VISIBLE
        } else {
            balanceWithdrawalNoticeRl.visibility = View.GONE
        }
        redPacketWithdrawNoticeTv.visibility = View.GONE
    }

    override fun showIdError(error: String) {
        redPacketWithdrawNoticeTv.text = error
        redPacketWithdrawNoticeTv.visibility = View.VISIBLE
        balanceWithdrawalNoticeRl.visibility = View.GONE
    }

    /**
     * Only the text changes; the banner's visibility is left as it was.
     */
    override fun showCardError(error: String) {
        balanceWithdrawalNoticeTv.text = error
    }

    override fun showBalance(content: String, color: Int) {
        with(withdrawInputNoticeTv) {
            text = content
            setTextColor(color)
        }
    }

    override fun showWithdrawResult(title: String, desc: String, icon: Int, activityMessage: String?) {
        accountTitleTv.text = title
        accountDescTv.text = desc
        accountDescTv.visibility = View.VISIBLE
        accountActivityMsgTv.text = activityMessage ?: ""
        accountIconIv.setImageResource(icon)
        // Each call replaces the row's listener, so after a result a tap refreshes, while after
        // showRetry the same tap opens the agreement.
        accountRlt.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                presenter.refresh()
            }
        })
    }

    override fun showRetry() {
        accountTitleTv.text = getString(R.string.user_string_add_account)
        accountDescTv.visibility = View.GONE
        accountIconIv.setImageResource(R.drawable.withdraw_bank_icon)
        accountRlt.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                presenter.showAgreement()
            }
        })
    }

    override fun setButtonEnabled(text: String, enabled: Boolean) {
        with(withdrawNumEdit) {

            // The filter, watcher and clear-icon listener are attached only on the enabled path;
            // the disabled path attaches nothing.
            if (enabled) {
                filters = arrayOf(EditInputFilter())
                addTextChangedListener(this@UserWithdrawalActivity)
                clearInputNumIv.setOnClickListener(this@UserWithdrawalActivity)
                requestFocus()
            }
            isEnabled = enabled
            // setText runs after the watcher is attached, so when enabled,
            // presenter.requestVerify sees this text.
            setText(text)
            setSelection(getText().toString().length)
        }
        // With enabled true and text "10" the icon shows; with text "", or with enabled false, it
        // is GONE.
        clearInputNumIv.visibility = if (!enabled || text.length <= 0) View.GONE else View.VISIBLE
    }

    override fun showEmptyState() {
        mTopBar.setRightText(getString(R.string.cash_rule))
        mTopBar.setOnRightTextClickListener {
            presenter.withdraw()
        }
    }

    override fun showAccountNo(title: String) {
        mTopBar.setTitleText(title)
    }

    override fun showAccountList(list: List<UserPayAccountInfoBean>) {
        // While the dialog is already open, the call is ignored, so an open list is never
        // refreshed; otherwise a new list view replaces the dialog content each time.
        if (!mAccountDialog.isShowing) {
            with(mAccountDialog) {
                val view = UserBindAccountListView(this@UserWithdrawalActivity)
                // setList takes a mutable list, so it gets a copy and the caller's list is not
                // handed over.
                view.setList(list.toMutableList())
                view.setOnAccountSelectListener(object : UserBindAccountListView.OnAccountSelectListener {
                    override fun onItemClick(data: UserPayAccountInfoBean) {
                        presenter.bindAccount(data)
                        mAccountDialog.dismiss()
                    }

                    // Deleting forwards the removed entry and an optional first entry, and the
                    // dialog stays open.
                    override fun onItemDeleteClick(deleteData: UserPayAccountInfoBean, firstData: UserPayAccountInfoBean?) {
                        presenter.bindAccounts(deleteData, firstData)
                    }

                    override fun onMoreClick() {
                        presenter.showAgreement()
                    }
                })
                view.setOnCloseClickListener(object : UserBindAccountListView.OnCloseClickListener {
                    override fun onCloseClick() {
                        mAccountDialog.dismiss()
                    }
                })
                setContentView(view)
            }
            mAccountDialog.show()
        }
    }

    /**
     * Left action of the top bar: it closes the screen.
     */
    override fun onClick() {
        finish()
    }

    override fun onClick(v: View?) {
        if (!doubleTapCheck.checkNotDoubleTap()) return
        when (v) {
            clearInputNumIv -> {
                // If the watcher is attached, this reaches onTextChanged, so the presenter
                // verifies an empty amount.
                withdrawNumEdit.setText("")
            }
            withdrawAllTv -> {
                presenter.start()
            }
            withdrawTv -> {
                // The raw field text is passed unchecked; checking it is left to the presenter.
                presenter.confirmWithdrawal(withdrawNumEdit.text.toString())
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Each edit sends the whole current text to the presenter. The icon goes INVISIBLE here rather
     * than GONE, so it keeps its layout space while typing.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        presenter.requestVerify(s.toString())
        clearInputNumIv.visibility = if (s.isNotEmpty()) View.VISIBLE else View.INVISIBLE
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun showPhoneError(text: String) {
        with(withdrawNumEdit) {
            requestFocus()
            // With the watcher attached, this text also goes through requestVerify.
            setText(text)
            setSelection(getText().toString().length)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The only branch is else, so every request code goes to the presenter after the base
        // class has seen it.
        when (requestCode) {
            else -> presenter.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {

        /**
         * These type values and extra keys are not read in this class; callers use them to build
         * the bundle passed to start.
         */
        const val TYPE_FIRST = "1"
        const val TYPE_SECOND = "2"
        const val EXTRA_WITHDRAW_DATA = "user_withdraw_data"
        const val EXTRA_MAX_AMOUNT = "user_withdrawal_max_amount"
        const val EXTRA_WITHDRAW_TYPE = "user_open_withdraw_type"

        @JvmStatic
        fun start(context: Context, bundle: Bundle) {
            // Every extra in the bundle is copied into the launch intent, and the presenter reads
            // them in handleIntent.
            val intent = Intent(context, UserWithdrawalActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
