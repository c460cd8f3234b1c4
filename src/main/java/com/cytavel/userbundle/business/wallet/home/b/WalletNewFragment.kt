/*
 * Wallet home page driven by the Lego card engine. initView pads the container for the status bar,
 * wires the top bar, and builds Lego with page key WALLET, a card provider that maps wallet module
 * keys to card classes, and a platform data provider. Lego then reports load progress through the
 * LegoCallback methods, which toggle loading and the empty view. Before composing, cached modules
 * listed in shared preferences are dropped. Each show or hide switches the status bar style and
 * reports page view events, and every show after the first fetches data again.
 */
package com.cytavel.userbundle.business.wallet.home.b

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.gyf.barlibrary.ImmersionBar
import com.hello.pet.R
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.apm.matrix.HuskyAPM
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.cytavel.bundlelibrary.business.view.TopBar
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.CustomUbtEvent
import com.cytavel.hiubt.event.PageViewEvent
import com.cytavel.hiubt.event.PageViewOutEvent
import com.cytavel.library.lego.api.model.ModuleEntity
import com.cytavel.library.lego.core.IModuleProvider
import com.cytavel.library.lego.core.LegoRecyclerView
import com.cytavel.library.lego.engine.ExtensionCallBack
import com.cytavel.library.lego.engine.LayoutConfig
import com.cytavel.library.lego.engine.Lego
import com.cytavel.library.lego.engine.LegoCallback
import com.cytavel.library.lego.protocol.ActionEvent
import com.cytavel.library.lego.protocol.ICard
import com.cytavel.library.lego.protocol.LegoDataSource
import com.cytavel.library.lego.provider.cardprovider.CardProvider
import com.cytavel.library.lego.provider.cardprovider.PrimaryCardProvider
import com.cytavel.library.lego.service.api.PlatformDataProvider
import com.cytavel.library.lego.support.LegoFooter
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.userbundle.UserModule
import com.cytavel.userbundle.business.view.UserEmptyView
import com.cytavel.userbundle.business.wallet.home.b.card.WalletBannerAdsCard
import com.cytavel.userbundle.business.wallet.home.b.card.WalletCards
import com.cytavel.userbundle.business.wallet.home.b.card.WalletCouponCard
import com.cytavel.userbundle.business.wallet.home.b.card.WalletFundCard
import com.cytavel.userbundle.business.wallet.home.b.card.WalletMoreCard
import com.cytavel.userbundle.business.wallet.persondetail.PersonDetailActivity
import com.cytavel.userbundle.utils.getStatusBarHeight

/**
 * 钱包主页面（Lego 新版）
 * - Lego 卡片驱动加载与渲染
 * - Footer 提示与空态处理
 * - 刷新/曝光上报/跳转
 */
class WalletNewFragment : BaseFragment(), LegoCallback {

    /** 顶部导航栏 */
    private var topBar: TopBar? = null

    /** Lego 引擎实例 */
    private var lego: Lego? = null

    /** Lego 列表容器 */
    private var recyclerView: LegoRecyclerView? = null

    /** 空状态视图 */
    private var emptyView: UserEmptyView? = null

    /**
     * 是否首次展示
     * - 首次展示不触发刷新
     */
    private var firstShow = true

    override fun getContentViewId(): Int {
        return R.layout.user_fragment_wallet_new
    }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        // Top padding equals the status bar height because onFragmentShow makes the status bar
        // transparent and turns off fitsSystemWindows, so content would otherwise sit under it.
        rootView?.findViewById<ViewGroup>(R.id.containerView)?.setPadding(0, getStatusBarHeight(mActivity), 0, 0)
        initTopBar(rootView)
        initLego(rootView)
        markLabelPointRead()
        emptyView = rootView?.findViewById(R.id.emptyView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts the load timer that onPageVisible closes with pageLoadFinishTime.
        HuskyAPM.pageLoadStartTime(this)
    }

    override fun onStartComposeData() {
        hideEmptyState()
    }

    override fun onDataDispatchFinish() {}

    override fun onFetchDataFailed(code: Int, msg: String?) {
        hideLoading()
        reportNetworkError(code, msg)
        val firstCard = recyclerView?.getAdapterCount() ?: 0
        // Count 0 shows the empty view. Count 1 shows it only when the footer is showing, meaning
        // the single item is the footer. Count 1 with no footer, or 2 or more, keeps the loaded
        // content visible.
        if (firstCard <= 1 && (firstCard != 1 || recyclerView?.isFooterShow() == true)) {
            emptyView?.visibility = View.VISIBLE
            // The retry button shows loading and runs the whole Lego fetch again; its result
            // arrives through the same callbacks.
            emptyView?.setViewClickCallback(object : UserEmptyView.ViewClickCallback {
                override fun onClickRefreshBtn() {
                    showLoading()
                    lego?.fetchData()
                }
            })
        } else {
            emptyView?.visibility = View.GONE
        }
    }

    override fun onFetchDataSuccess() {
        hideEmptyState()
    }

    override fun onFragmentHide() {
        super.onFragmentHide()
        // Restores a white, system-window-fitting status bar for other pages when the wallet is
        // hidden.
        ImmersionBar.with(requireActivity()).statusBarColor(R.color.color_white_bg)
            .fitsSystemWindows(true).statusBarDarkFont(true).keyboardEnable(false)
            .init()
        reportPageViewOut()
    }

    override fun onFragmentShow() {
        super.onFragmentShow()
        ImmersionBar.with(requireActivity()).fitsSystemWindows(false).transparentStatusBar()
            .statusBarDarkFont(true).keyboardEnable(false).init()
        // Runs on every show, so a showExchange extra delivered while the page was hidden is still
        // handled.
        handleExchangeIntent()
        // The first show only clears the flag; each later show calls fetchData again so returning
        // to the page reloads the cards.
        if (firstShow) {
            firstShow = false
        } else {
            lego?.fetchData()
        }
        reportPageView()
        try {
            // Each show resets the list to the top; scroll failures are logged and never interrupt
            // the show.
            recyclerView?.scrollToPosition(0)
        } catch (e: Exception) {
            HiLogger.error("wallet2", "-scroll to top error ${e.message}")
        }
    }

    override fun onPageVisible() {
        HuskyAPM.pageLoadFinishTime(this)
    }

    fun reloadData() {}

    /**
     * 处理外跳参数
     * - showExchange：展示兑换卡弹窗
     * 完成后移除 extra 避免重复触发
     */
    private fun handleExchangeIntent() {
        val intent = mActivity.intent
        if (intent?.getBooleanExtra("showExchange", false) == true) {
            // Sends the dialog_exchange_card action through the card manager's event data.
            // Removing the extra afterwards stops the next onFragmentShow from opening the dialog
            // again.
            lego?.cardManager?.eventData?.value = ActionEvent("dialog_exchange_card", null)
            intent.removeExtra("showExchange")
        }
    }

    /**
     * 上报页面曝光
     */
    private fun reportPageView() {
        HiUBT.getInstance().trackEvent(PageViewEvent("platform", "app_wallet"))
    }

    /**
     * 标记标签点已读
     * - 钱包标记个人标签点
     */
    private fun markLabelPointRead() {
        // Stores true under the current user's key, so the read state is kept separately for each
        // user.
        SPHandle.getInstance(context, "sp_user_wallet_label_point").putBoolean(UserModule.getUserKey(), true)
    }
    /**
     * 过滤模块列表（仅 Lego 缓存数据时生效）
     * 处理：
     * - 从缓存模块列表中排除 SP 中配置的忽略缓存模块
     * - 仅在 source == [LegoDataSource.CACHE_DATA_SOURCE] 时删除
     */
    private fun filterCachedModules(source: LegoDataSource, list: MutableList<ModuleEntity>?) {
        if (list.isNullOrEmpty()) return
        if (source != LegoDataSource.CACHE_DATA_SOURCE) return
        // An empty or missing setting returns early, so by default no cached module is removed.
        val ignoreCacheModules = getIgnoreCacheModules(mActivity)?.takeIf { it.isNotEmpty() } ?: return
        list.run {
            val filtered = ArrayList<ModuleEntity>()
            forEach { item ->
                val key = item.moduleKey
                if (key.isNullOrEmpty()) return@forEach
                // The check is a substring test on the raw preference string. For example, with
                // "wallet_banner,wallet_fund", the modules with keys wallet_banner and wallet_fund
                // are both dropped.
                if (ignoreCacheModules.contains(key)) filtered.add(item)
            }
            // Matches are collected first and removed in one step, because removing items while
            // forEach iterates would modify the list mid-iteration.
            removeAll(filtered)
        }
    }

    /**
     * 上报页面离开
     */
    private fun reportPageViewOut() {
        HiUBT.getInstance().trackEvent(PageViewOutEvent("platform", "app_wallet"))
    }

    /**
     * 隐藏空态与 Loading
     */
    private fun hideEmptyState() {
        hideLoading()
        emptyView?.visibility = View.GONE
    }

    /**
     * 获取首页忽略缓存模块列表
     * @param context 当前页面上下文
     */
    private fun getIgnoreCacheModules(context: Context?): String? {
        val con = context ?: return null
        // Defaults to an empty string when the key is absent, which filterCachedModules treats as
        // nothing to ignore.
        return SPHandle.getInstance(con, "home_page_sp").getString("ignore_cache_modules", "")
    }

    /**
     * 上报网络错误
     */
    private fun reportNetworkError(code: Int, msg: String?) {
        // Tags the error with pageKey WALLET and a non-null message, so a null msg is sent as an
        // empty string.
        HiUBT.getInstance().trackEvent(
            CustomUbtEvent("lego网络异常", "lego").putBusinessInfo("pageKey", "WALLET")
                .putBusinessInfo("code", code.toString()).putBusinessInfo("msg", msg.orEmpty()))
    }

    /**
     * 初始化顶部栏
     * - 隐藏左图标
     * - 右侧点击上报并跳转个人明细页
     */
    private fun initTopBar(rootView: View?) {
        topBar = rootView?.findViewById(R.id.topBar)
        topBar?.let {
            it.setLeftImageVisible(false)
            // The right action reports the bill click before opening the personal detail page.
            it.setOnRightActionClickListener {
                reportBillClick()
                PersonDetailActivity.launch(it.context)
            }
        }
    }

    /**
     * 上报账单点击
     */
    private fun reportBillClick() {
        val rx = ClickButtonEvent("platform", "app_wallet", "app.bill")
        HiUBT.getInstance().trackEvent(rx)
    }

    /**
     * 初始化 Lego
     * - 设置 PageKey、布局模式、卡片与数据提供者、回调
     * - 显示 Footer
     */
    private fun initLego(rootView: View?) {
        // Without the rv view the method returns early and lego stays null, so every later lego?.
        // call does nothing.
        recyclerView = rootView?.findViewById(R.id.rv) ?: return
        // recyclerView was just assigned a non-null view, which the non-null assertions here and
        // below depend on.
        recyclerView?.setFooterHolder(LegoFooter(recyclerView!!))
        getLegoConfigSize()
        lego = Lego.Builder(recyclerView!!).setPageKey("WALLET")
            .setLayoutConfig(LayoutConfig().apply { setLayoutMode(getLegoConfigSize()) })
            .setModuleProvider(PrimaryCardProvider(CardProvider(), createUserCardProvider()))
            .setDataProvider(PlatformDataProvider(mActivity))
            .build()
            .start(callback = this, back = object : ExtensionCallBack() {
                // Runs before each compose and edits the module list in place. If that list is not
                // a MutableList, the cast gives null and nothing is filtered.
                override fun beforeCompose(modules: List<ModuleEntity>?, legoDataSource: LegoDataSource) {
                    super.beforeCompose(modules, legoDataSource)
                    this@WalletNewFragment.filterCachedModules(legoDataSource, modules as? MutableList<ModuleEntity>)
                }
            })
        // Shows the footer right after start, so a failed first load with no cards leaves the
        // footer as the only item. onFetchDataFailed checks for exactly that case.
        recyclerView?.showFooter(true)
    }

    /**
     * 获取 Lego 布局模式
     * 来源：Platform 配置
     * @return 布局模式（int）
     */
    private fun getLegoConfigSize(): Int {
        // Falls back to 12 both when the Platform config has no wallet_lego_config and when
        // getNumber returns null.
        return (ConfigCenterManager.getAbTweaks().getModuleConfigAccessor("Platform")
            .getNumber("wallet_lego_config", 12) ?: 12).toInt()
    }

    /**
     * 获取卡片提供者实现
     */
    private fun createUserCardProvider(): IModuleProvider<ICard> {
        return object : IModuleProvider<ICard> {
            override fun getModule(data: ModuleEntity?): ICard? {
                // Unknown or null module keys return null, so this provider creates no card for
                // them.
                return when (data?.moduleKey) {
                    "wallet_banner" -> WalletBannerAdsCard()
                    "wallet_coupon" -> WalletCouponCard()
                    "wallet_card" -> WalletCards()
                    "wallet_fund" -> WalletFundCard()
                    "wallet_more" -> WalletMoreCard()
                    else -> null
                }
            }
        }
    }

}
