/*
 * Presenter that opens OfflineDeleteAccountRuleActivity from the context given at construction,
 * passing the phone number as the string extra "phoneNumber", so the rule screen must read that
 * same key. No check is made on the number.
 */
package com.cytavel.userbundle.business.account.cancel.presenter

import android.content.Context
import android.content.Intent
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter
import com.cytavel.userbundle.business.deleteaccount.rule.OfflineDeleteAccountRuleActivity

class AccountCancelPresenterImpl(context: Context, val view: AccountCancelPresenter.View)
    : AbstractPresenter(context, view), AccountCancelPresenter {

    override fun showOfflineRule(phoneNumber: String) {
        Intent(context, OfflineDeleteAccountRuleActivity::class.java).apply {
            putExtra("phoneNumber", phoneNumber)
            context.startActivity(this)
        }
    }
}
