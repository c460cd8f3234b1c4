/*
 * Screen showing the offline account-deletion notice. On init it binds views, creates the
 * presenter, reads the phone number extra and asks the presenter to check offline deletion, whose
 * hint comes back through showOfflineHint. Tapping the read button logs a click event and asks the
 * presenter to send a verification for that number.
 */
package com.cytavel.userbundle.business.deleteaccount.rule

import android.view.View
import android.widget.TextView
import butterknife.ButterKnife
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter
import com.cytavel.userbundle.business.deleteaccount.rule.presenter.OfflineDeleteAccountCheckInitPresenter
import com.cytavel.userbundle.business.deleteaccount.rule.presenter.OfflineDeleteAccountCheckInitPresenterImpl
import com.cytavel.userbundle.utils.UserUbtUtil

/**
 * 线下注销账号须知界面
 */
class OfflineDeleteAccountRuleActivity : BaseBackActivity(), OfflineDeleteAccountCheckInitPresenter.View {

    private var offlinePresenter: OfflineDeleteAccountCheckInitPresenter? = null
    private lateinit var phoneNumber: String
    override fun getContentView(): Int = R.layout.user_activity_delete_account_rule

    override fun showOfflineHint(data: String?) {
        // If the layout has no submit_hint view, the hint is dropped without error.
        findViewById<TextView>(R.id.submit_hint)?.text = data
    }

    override fun getTopBarId(): Int = R.id.top_bar

    override fun init() {
        super.init()
        setUnbinder(ButterKnife.bind(this))
        offlinePresenter = OfflineDeleteAccountCheckInitPresenterImpl(this, this)
        setPresenter(offlinePresenter)

        // A missing extra becomes an empty string, so phoneNumber is always initialized before
        // onApplyClick reads it.
        phoneNumber = intent.getStringExtra("phoneNumber") ?: ""

        offlinePresenter?.checkOfflineDelete()

        findViewById<TextView>(R.id.delete_account_rule_read_tv)!!.setOnClickListener {
            onApplyClick(it)
        }
    }

    override fun isTintStatusBar() = true

    fun onEmpty() {}

    private fun onApplyClick(v: View) {
        val map = hashMapOf<String, String>()
        // The event parameters mark this tap as the offline path and attach the phone number.
        map["isOffline"] = "YES"
        map["phoneNumber"] = phoneNumber
        UserUbtUtil.clickButton(
            "platform_cancellation_hint",
            "platform_cancellation_apply",
            map
        )
        offlinePresenter?.sendVerification(phoneNumber, null)
    }

}
