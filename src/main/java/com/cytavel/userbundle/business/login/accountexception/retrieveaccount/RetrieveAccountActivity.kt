/*
 * Shows a list of accounts passed in through the launching Intent and returns the tapped one to
 * the caller as an activity result. launch puts the list under EXTRA_ACCOUNT_LIST and starts for
 * result with REQUEST_CODE. init builds the adapter, then loadAccounts either fills it or shows
 * the empty view. A tap goes through getAccount into returnSelected, which sets RESULT_OK with the
 * entry under EXTRA_SELECTED_ACCOUNT. The screen registers with LoginStackManager in init and
 * unregisters in finish.
 */
package com.cytavel.userbundle.business.login.accountexception.retrieveaccount

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity
import com.cytavel.support.kotlin.extensions.hide
import com.cytavel.support.kotlin.extensions.show
import com.cytavel.userbundle.business.login.accountexception.retrieveaccount.model.AccountDesensitizationInfo
import com.cytavel.userbundle.business.login.accountexception.retrieveaccount.presenter.RetrieveAccountAdapter
import com.cytavel.userbundle.business.login.stackmanager.LoginStackManager

class RetrieveAccountActivity: BaseBackActivity() {

    private var adapter: RetrieveAccountAdapter? = null

    companion object {
        /**
         * The caller matches this code in onActivityResult to know the result came from this
         * screen.
         */
        const val REQUEST_CODE = 1111

        const val EXTRA_ACCOUNT_LIST = "key_user_account_list"

        const val EXTRA_SELECTED_ACCOUNT = "key_selected_account_info"

        @JvmStatic
        fun launch(context: Activity, list: ArrayList<AccountDesensitizationInfo>?) {
            val intent = Intent(context, RetrieveAccountActivity::class.java)
            intent.putParcelableArrayListExtra(EXTRA_ACCOUNT_LIST, list)
            context.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    override fun getContentView(): Int {
        return R.layout.user_activity_retrieve_account
    }

    override fun isTintStatusBar(): Boolean = true
    /**
     * initRecyclerView must run before loadAccounts, because loadAccounts feeds data through
     * adapter, and its safe calls would silently drop the data while adapter is still null.
     */
    override fun init() {
        super.init()
        initTopBar()
        initRecyclerView()
        loadAccounts()
        LoginStackManager.getInstance().pushActivity(this)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Sets RESULT_OK even when info is null, in which case the caller reads null under
     * EXTRA_SELECTED_ACCOUNT.
     */
    private fun returnSelected(info: AccountDesensitizationInfo?) {
        val bundle = Bundle()
        bundle.putParcelable(EXTRA_SELECTED_ACCOUNT, info)

        val intent = Intent()
        intent.putExtras(bundle)

        setResult(RESULT_OK, intent)

        finish()
    }

    /**
     * 获取指定的账号信息
     */
    private fun getAccount(position: Int): AccountDesensitizationInfo? {
        // Bounds check against the current list: with 3 accounts, positions 0 to 2 return an
        // entry, while 3 or -1 return null.
        if (accountList.isNullOrEmpty() || position < 0 || position > accountList!!.size - 1) {
            return null
        }

        return accountList?.get(position)
    }

    /**
     * 初始化返回
     */
    private fun initTopBar() {
        findViewById<ImageView>(R.id.image_top_bar)?.setOnClickListener { onBackClick(it) }
    }

    private fun initRecyclerView() {
        adapter = RetrieveAccountAdapter()

        findViewById<RecyclerView>(R.id.account_recyclerview)?.let {
            it.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            it.adapter = adapter
        }

        // Binding gives the adapter its RecyclerView, which setEmptyView on the next line uses as
        // the parent when inflating the empty layout.
        adapter?.bindToRecyclerView(findViewById(R.id.account_recyclerview))
        adapter?.setEmptyView(R.layout.account_empty_view)

        // 设置点击事件
        adapter?.setOnItemClickListener { quickAdapter, itemView, position ->
            onItemClick(quickAdapter, itemView, position)
        }
    }

    /**
     * 点击事件
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        returnSelected(getAccount(position))
    }

    /**
     * 加载数据
     */
    private fun loadAccounts() {
        accountList = intent?.getParcelableArrayListExtra(EXTRA_ACCOUNT_LIST)

        // Both a missing extra and an empty list lead to the empty view.
        if (accountList.isNullOrEmpty()) {
            showEmptyState()
            return
        }

        findViewById<TextView>(R.id.tv_top_title)?.show()
        adapter?.setNewData(accountList?.toMutableList<Any?>())
    }

    /**
     * 显示为空状态
     */
    private fun showEmptyState() {
        findViewById<TextView>(R.id.tv_top_title)?.hide()
        // Normalizes an empty list to null so that getAccount sees no entries.
        accountList = null
        adapter?.setNewData(null)
    }

    fun onRetry() {

    }

    private var accountList: ArrayList<AccountDesensitizationInfo>? = null


    /**
     * Unregisters by simple class name, matching the pushActivity call in init.
     */
    override fun finish() {
        super.finish()
        LoginStackManager.getInstance().removeActivity(RetrieveAccountActivity::class.java.simpleName)
    }
}
