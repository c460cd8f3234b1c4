package com.cytavel.userbundle.business.wallet.homev2

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.cytavel.bundlelibrary.business.view.TopBar
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.PageViewEvent
import com.cytavel.hiubt.event.PageViewOutEvent
import com.cytavel.library.lego.api.model.ModuleEntity
import com.cytavel.library.lego.core.IModuleProvider
import com.cytavel.library.lego.core.LegoRecyclerView
import com.cytavel.library.lego.engine.Lego
import com.cytavel.library.lego.engine.LegoCallback
import com.cytavel.library.lego.protocol.ICard
import com.cytavel.library.lego.provider.cardprovider.CardProvider
import com.cytavel.library.lego.provider.cardprovider.PrimaryCardProvider
import com.cytavel.library.lego.support.LegoFooter
import com.cytavel.userbundle.business.view.UserEmptyView
import com.cytavel.userbundle.business.wallet.homev2.card.WalletDslBankWealCard
import com.cytavel.userbundle.business.wallet.homev2.card.WalletDslBannerAdsCard
import com.cytavel.userbundle.business.wallet.homev2.card.WalletDslHeaderCard
import com.cytavel.userbundle.business.wallet.homev2.card.WalletDslTopEnterCard
import com.cytavel.userbundle.business.wallet.homev2.services.WalletDslDataProvider
import com.cytavel.userbundle.business.wallet.homev2.view.WalletFloatADController
import com.cytavel.userbundle.business.wallet.persondetail.PersonDetailActivity
import com.cytavel.userbundle.utils.getStatusBarHeight
import com.hello.pet.R

/**
 * 钱包主页面（DSL 版）：Lego 按 WalletDslDataProvider 取回的模块排出资产头部、快捷入口、广告与银行福利卡片，
 * 其余模块交给通用卡片。
 */
class WalletNewDslFragment : BaseFragment(), LegoCallback {

    private var lego: Lego? = null

    private var recyclerView: LegoRecyclerView? = null

    private var emptyView: UserEmptyView? = null

    /** 右下角悬浮广告：列表滚动时收起，停下后再展开 */
    private var floatADController: WalletFloatADController? = null

    /** 首次展示时 Lego start 已在加载，不再重复拉取 */
    private var firstShow = true

    override fun getContentViewId(): Int {
        return R.layout.user_fragment_wallet_dsl
    }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        rootView?.findViewById<ViewGroup>(R.id.containerView)?.setPadding(0, getStatusBarHeight(mActivity), 0, 0)
        rootView?.findViewById<TopBar>(R.id.topBar)?.let {
            it.setLeftImageVisible(false)
            it.setOnRightActionClickListener { PersonDetailActivity.launch(it.context) }
        }
        emptyView = rootView?.findViewById(R.id.emptyView)
        recyclerView = rootView?.findViewById(R.id.rv) ?: return
        recyclerView?.setFooterHolder(LegoFooter(recyclerView!!))
        floatADController = rootView?.findViewById<LinearLayoutCompat>(R.id.floatContainer)
            ?.let { WalletFloatADController(it) }
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                floatADController?.showFloatContainer(newState != RecyclerView.SCROLL_STATE_IDLE)
            }
        })
        lego = Lego.Builder(recyclerView!!).setPageKey("WALLET_V3")
            .setModuleProvider(PrimaryCardProvider(CardProvider(), createWalletCardProvider()))
            .setDataProvider(WalletDslDataProvider(mActivity))
            .build()
            .start(callback = this)
    }

    override fun onFragmentShow() {
        super.onFragmentShow()
        if (firstShow) {
            firstShow = false
        } else {
            lego?.fetchData()
        }
        HiUBT.getInstance().trackEvent(PageViewEvent("platform", "app_wallet_new"))
    }

    override fun onFragmentHide() {
        super.onFragmentHide()
        HiUBT.getInstance().trackEvent(PageViewOutEvent("platform", "app_wallet_new"))
    }

    override fun onDestroyView() {
        // 悬浮广告的轮询随页面一起停止
        floatADController?.closeFloatContainer()
        super.onDestroyView()
    }

    override fun onPageVisible() {}

    override fun onStartComposeData() {
        hideEmptyState()
    }

    override fun onDataDispatchFinish() {}

    override fun onFetchDataFailed(code: Int, msg: String?) {
        hideLoading()
        // 列表里没有卡片（或只剩 footer）时显示空态，点击重试
        val count = recyclerView?.getAdapterCount() ?: 0
        if (count == 0 || (count == 1 && recyclerView?.isFooterShow() == true)) {
            emptyView?.visibility = View.VISIBLE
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

    private fun hideEmptyState() {
        hideLoading()
        emptyView?.visibility = View.GONE
    }

    private fun createWalletCardProvider(): IModuleProvider<ICard> {
        return object : IModuleProvider<ICard> {
            override fun getModule(data: ModuleEntity?): ICard? {
                return when (data?.moduleKey) {
                    "wallet_asset" -> WalletDslHeaderCard()
                    "wallet_top_enter" -> WalletDslTopEnterCard()
                    "wallet_banner" -> WalletDslBannerAdsCard()
                    "wallet_bank_weal" -> WalletDslBankWealCard()
                    else -> null
                }
            }
        }
    }
}
