/*
 * Shows a single-column list of account types the user can add, starting with one locally built
 * Ali entry that the presenter's showAccountTypes later replaces. init registers the presenter,
 * wires the top bar and RecyclerView, and only then passes the launch Intent to the presenter,
 * which reads the extras and loads the list. Item taps go back to the presenter by position. The
 * companion keys name the extras a caller puts in the bundle given to start.
 */
package com.cytavel.userbundle.business.account.bindaccounttypelist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity
import com.cytavel.ui.view.HMUITopBar
import com.hello.pet.R
import com.cytavel.userbundle.business.account.bindaccounttypelist.adapter.UserBindAccountTypeListAdapter
import com.cytavel.userbundle.business.account.bindaccounttypelist.presenter.UserAddAccountListPresenterImpl
import com.cytavel.userbundle.business.account.bindaccounttypelist.presenter.UserBindAccountTypeListPresenter
import com.cytavel.userbundle.business.account.model.entity.UserAccountType
import com.cytavel.userbundle.business.account.model.entity.UserAccountTypeBean

class UseBindAccountTypeListActivity : BaseBackActivity(), BaseQuickAdapter.OnItemClickListener,
        HMUITopBar.OnLeftActionClickListener, UserBindAccountTypeListPresenter.View {

    companion object {
        /**
         * The presenter reads these two as Int counts of already-bound accounts, defaulting to 0
         * when absent.
         */
        const val aliAccountNumKey = "bind_withdraw_ali_account_num"
        const val bankAccountNumKey = "bind_withdraw_bank_account_num"
        // 绑定支付宝需要做还是免密授权
        const val aliPayNeedAuthSwitchKey = "bind_ali_pay_need_auth_switch"

        /**
         * All entries of the caller's bundle become the Intent extras, so the companion keys must
         * be put in it.
         */
        @JvmStatic
        fun start(context: Context, bundle: Bundle) {
            val intent = Intent(context, UseBindAccountTypeListActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**
     * Lazy, so it is built on first use in init, after the activity exists; this activity serves
     * as both the context and the view.
     */
    private val presenter: UserBindAccountTypeListPresenter by lazy {
        UserAddAccountListPresenterImpl(this, this)
    }

    /**
     * Holds one entry with an empty message until the load succeeds; if the request fails, this
     * entry stays on screen.
     */
    private val adapter by lazy {
        val result = mutableListOf<UserAccountTypeBean>()
        result += UserAccountTypeBean(
                UserAccountType.ALI_ACCOUNT.bindingCardType,
                "",
                UserAccountType.ALI_ACCOUNT.accountName,
                UserAccountType.ALI_ACCOUNT.resourceId
        )
        UserBindAccountTypeListAdapter(result).apply {
            setOnItemClickListener(this@UseBindAccountTypeListActivity)
        }

    }

    override fun getContentView(): Int {
        return R.layout.user_activity_add_account
    }

    override fun init() {
        super.init()
        setPresenter(presenter)
        findViewById<HMUITopBar>(R.id.mTopBar).setOnLeftClickListener(this)
        initRecyclerView()
        // Runs last because the load it starts delivers its result into the adapter that
        // initRecyclerView has just attached.
        presenter.handleIntent(intent)
    }

    override fun isTintStatusBar(): Boolean {
        return true
    }

    private fun initRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(R.id.mRv)
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    override fun showAccountTypes(data: List<UserAccountTypeBean>) {
        adapter.setNewData(data)
    }

    /**
     * The top bar's left action closes the screen.
     */
    override fun onClick() {
        finish()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The position indexes the adapter's current data, which showAccountTypes may have
        // replaced since the first layout.
        val data = (adapter as UserBindAccountTypeListAdapter).data[position]
        presenter.onAccountTypeClick(data)
    }
}
