/*
 * Hosts the red packet home screen as a passive view. Clicks, resume and banner pager taps are
 * forwarded to a lazily created presenter, and the presenter calls back through setters that
 * change text, visibility and enabled state. init sets up the status bar, makes the red packet
 * area square after layout, starts the red packet request and loads the finance banner.
 * clearBanners records the page-load finish time that pairs with the start time recorded in init.
 */
package com.cytavel.userbundle.business.redpacket.home

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.gyf.barlibrary.ImmersionBar
import com.hello.pet.R
import com.cytavel.apm.matrix.HuskyAPM
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity
import com.cytavel.bundlelibrary.ubt.UbtUtil
import com.cytavel.userbundle.business.financebanner.FinanceBannerComponent
import com.cytavel.userbundle.business.redpacket.home.presenter.RedPacketPresenter
import com.cytavel.userbundle.business.redpacket.home.presenter.RedPacketPresenterImpl
import com.cytavel.userbundle.business.redpacket.sourceview.RedPacketSourceView

class KtRedPacketActivity : BaseBackActivity(), RedPacketPresenter.View {
    /**
     * Created on first access, with this activity passed for both constructor arguments.
     */
    private val presenter: RedPacketPresenter by lazy {
        RedPacketPresenterImpl(this, this)
    }
    /**
     * Fixed identifiers passed as-is to FinanceBannerComponent.loadBannerAndGrid in init.
     */
    private val FINANCE_BANNER_ID = "8718c59e63d047e48e563b5b8fc16d48"
    private val FINANCE_BANNER_TK = "44faa1a26cc041c5a715c78bba93f4e8"

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, KtRedPacketActivity::class.java))
        }
    }

    /**
     * The top bar's right button and the redPacketMsg text both open the rules.
     */
    override fun onTopBarRightClick() {
        presenter.openRules()
    }

    override fun getContentView(): Int = R.layout.user_activity_red_packet

    override fun init() {
        super.init()
        // Starts the APM page-load timer, which clearBanners stops.
        HuskyAPM.pageLoadStartTime(this)
        ImmersionBar.with(this).apply {
            fitsSystemWindows(true)
            statusBarColor(R.color.user_red_packet_bg_color_start)
            statusBarDarkFont(false)
            keyboardEnable(true)
            // Inside apply, this call resolves to ImmersionBar's init, not the activity's, and
            // applies the settings above.
            init()
        }
        // Keep the red packet area as tall as it is wide
        findViewById<LinearLayout>(R.id.redPacketLayout).post {
            // Posting defers this until after layout, so width holds the measured size instead of
            // 0.
            val params: ViewGroup.LayoutParams = findViewById<LinearLayout>(R.id.redPacketLayout).layoutParams
            // For example, a width of 1080 px gives a height of 1080 px. Reassigning layoutParams
            // is what triggers a new layout with that height.
            params.height = findViewById<LinearLayout>(R.id.redPacketLayout).width * 1
            findViewById<LinearLayout>(R.id.redPacketLayout).layoutParams = params
        }
        presenter.requestRedPackets()
        findViewById<TextView>(R.id.redPacketToBalance).setOnClickListener(this::onBalanceClick)
        findViewById<TextView>(R.id.redPacketToSubmit).setOnClickListener(this::onSubmitClick)
        // Besides opening the rules on click, this view gets its text from showAmount and its
        // enabled state from setButtonEnabled.
        findViewById<TextView>(R.id.redPacketMsg).setOnClickListener(this::onMsgClick)
        findViewById<TextView>(R.id.redPacketStrategy).setOnClickListener(this::onStrategyClick)

        FinanceBannerComponent().loadBannerAndGrid(findViewById(R.id.redpackage_finance_ll), FINANCE_BANNER_ID, FINANCE_BANNER_TK)

        // A tap on a pager page passes its position straight to presenter.clickRedPacket.
        findViewById<RedPacketSourceView>(R.id.redPacketAdvertLayout).setOnPagerClickListener(
                object : RedPacketSourceView.OnPagerClickListener {
                    override fun onPagerClick(position: Int) = presenter.clickRedPacket(position)
                }
        )
        UbtUtil.addPlatformPageView("APP_钱包_红包", null)
    }

    private fun onBalanceClick(v: View) = presenter.showHistory()
    private fun onSubmitClick(v: View) = presenter.openRedPacketList()
    private fun onMsgClick(v: View) = presenter.openRules()
    private fun onStrategyClick(v: View) = presenter.goBack()

    override fun getTopBarId(): Int = R.id.topBar

    override fun onResume() {
        super.onResume()
        // Forwarded after super so the presenter sees the activity already resumed.
        presenter.onResume()
    }

    override fun showBanners(pages: ArrayList<String>?) {
        // A null or empty list hides the advert pager and skips initBanner. For example, a list of
        // two pages shows the pager and initializes it with both pages.
        if (pages.isNullOrEmpty()) {
            findViewById<RedPacketSourceView>(R.id.redPacketAdvertLayout).visibility = View.GONE
            return
        }
        findViewById<RedPacketSourceView>(R.id.redPacketAdvertLayout).visibility = View.VISIBLE
        findViewById<RedPacketSourceView>(R.id.redPacketAdvertLayout).initBanner(pages)
    }

    override fun setBannerVisible(visible: Boolean) {
        // Changes only the enabled state of the balance link; showBanners alone controls the
        // advert pager's visibility.
        findViewById<TextView>(R.id.redPacketToBalance).isEnabled = visible
    }

    override fun clearBanners() {
        //let the APM know the pageLoadFinish!
        HuskyAPM.pageLoadFinishTime(this)
    }

    override fun setEmptyViewVisible(visible: Boolean) {
        // Changes only whether the submit link is enabled.
        findViewById<TextView>(R.id.redPacketToSubmit).isEnabled = visible
    }

    override fun showRule(rule: String?) {
        // A null rule clears the amount text, but the unit label is still made visible.
        findViewById<TextView>(R.id.redPacketMoney).text = rule
        findViewById<TextView>(R.id.redPacketMoneyUnit).visibility = View.VISIBLE
    }

    override fun setButtonEnabled(enabled: Boolean) {
        findViewById<TextView>(R.id.redPacketMsg).isEnabled = enabled
    }

    override fun showAmount(amount: String?) {
        findViewById<TextView>(R.id.redPacketMsg).text = amount
    }

    override fun showLink(link: String) {
        // The link is only shown as toast text and is not opened.
        toast(link)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ImmersionBar state set up in init.
        ImmersionBar.with(this).destroy()
    }
}
