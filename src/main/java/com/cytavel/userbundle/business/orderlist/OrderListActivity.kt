/*
 * Screen with a tab strip of order types, plus help, invoice and arrears notice views, driven by
 * an OrderPagesPresenter. init creates the presenter and wires the listeners. The presenter then
 * calls back through showTabs, setInvoiceVisible, setHelpVisible and showArrearsNotice. When the
 * screen is opened through startWithType, the bizType extra selects the tab whose type matches.
 * Wallet data is requested again on every resume.
 */
package com.cytavel.userbundle.business.orderlist

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

import androidx.core.content.ContextCompat

import com.google.android.material.tabs.TabLayout
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.bundlelibrary.ubt.UbtUtil
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.router.HelloRouter
import com.cytavel.support.kotlin.extensions.setVisible
import com.cytavel.userbundle.business.orderlist.model.OrderTabInfo
import com.cytavel.userbundle.business.orderlist.presenter.OrderPagesPresenter
import com.cytavel.userbundle.business.orderlist.presenter.OrderPagesPresenterImpl
import com.cytavel.userbundle.business.orderlist.view.setTabList

import kotlinx.android.synthetic.main.user_activity_order_list.*

class OrderListActivity : BaseActivity(), OrderPagesPresenter.View {
    // Set in init; onResume and the click listeners read it, so init has to run first.
    private lateinit var presenter: OrderPagesPresenter

    private fun selectTabByType(type: Int, tabs: List<OrderTabInfo>) {
        // A negative type means no preference. start() adds no extra, so getIntExtra falls back to
        // -1 and the tab strip keeps its default selection.
        if (type < 0) return
        // Every matching tab is selected in turn, so if two tabs share a type, the later one ends
        // up selected.
        tabs.forEachIndexed { index, item ->
            if (item.type == type && tabLayout.getTabAt(index) != null) {
                Logger.debug("selectTabByType type = $type index =$index")
                tabLayout.getTabAt(index)?.select()
            }

        }

    }

    override fun showTabs(tabs: List<OrderTabInfo>) {
        tabLayout.setTabList(tabs)
        selectTabByType(intent.getIntExtra(bizTypeKey, -1), tabs)
    }

    override fun setInvoiceVisible(visible: Boolean) {
        tvInvoice.setVisible(visible)
    }

    override fun showArrearsNotice(visible: Boolean, voidPremium: Double) {
        userBalanceNoticeView.setVisible(visible)
        if (visible) {
            // The absolute value is shown, so a voidPremium of -12.5 yields amount text containing
            // 12.5.
            val amount = "欠费${Math.abs(voidPremium)}元"
            val resources = getString(R.string.user_balance_detail_notice, amount)
            val styled = SpannableString(resources)
            // The span covers the first place the amount text occurs in the formatted string and
            // colors it with color_ff5600.
            styled.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_ff5600)),
                resources.indexOf(amount),
                resources.indexOf(amount) + amount.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            balanceDetailTv.text = styled
            userBalanceNoticeView.setOnClickListener { openBalanceDetail() }
        }
    }

    override fun setHelpVisible(visible: Boolean) {
        tvHelp.setVisible(visible)
    }

    private fun openBalanceDetail() {
        HelloRouter.openPath(this, "/balance/detail")
    }

    override fun getContentView(): Int {
        return R.layout.user_activity_order_list
    }

    override fun init() {
        super.init()
        presenter = OrderPagesPresenterImpl(this, this)
        setPresenter(presenter)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Every selection, including one made by selectTabByType, logs a click event
                // labelled with the tab's text, or with an empty string when the tab has none.
                UbtUtil.addPlatformClickBtn("APP_我的订单",tab?.text?.toString()?:"",null)
                resetTab(tab)
            }
        })

        ivBack.setOnClickListener { finish() }

        tvHelp.setOnClickListener { presenter.openRideHistory() }
        tvInvoice.setOnClickListener { presenter.refreshTabs() }
    }

    private fun resetTab(tab: TabLayout.Tab?) {
    }

    override fun isTintStatusBar(): Boolean {
        return true
    }

    fun onDataEmpty() {
    }

    override fun onResume() {
        super.onResume()
        presenter.getUserWalletInfo()
    }

    companion object {

        /**
         * Extra key that showTabs reads to choose the initial tab.
         */
        const val bizTypeKey = "bizType"
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, OrderListActivity::class.java))
        }

        @JvmStatic
        fun startWithType(context: Context, type: Int) {
            val intent = Intent(context, OrderListActivity::class.java)
            intent.putExtra(bizTypeKey, type)
            context.startActivity(intent)
        }
    }
}
