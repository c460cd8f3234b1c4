/*
 * Contract between the "me" page presenter and its passive View. The presenter receives lifecycle
 * and click callbacks such as loadData, refresh and the various onXxxClick methods. It pushes data
 * back through the View's show and set methods. The View also inherits the LoadingView and
 * ErrorMessageView contracts, so loading and error display go through the same object.
 */
package com.cytavel.userbundle.business.me.presenter

import android.graphics.drawable.Drawable

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter
import com.cytavel.userbundle.business.me.model.entity.GridInfo
import com.cytavel.userbundle.business.me.model.entity.HeaderFunctionInfo
import com.cytavel.userbundle.business.me.model.entity.MeMayiEnegyInfo
import com.cytavel.userbundle.business.me.model.entity.MeVipInfo
import com.cytavel.userbundle.business.menu.model.entity.MineInfo
import com.cytavel.userbundle.business.traveldata.model.entity.TravelDataEntranceInfo

interface MePagePresenter : BasePresenter {

    fun loadData()

    fun refresh()

    fun onGameClick()

    /**
     * Receives the selected tab's position as a plain index, with no range check declared here.
     */
    fun onTabSelected(index: Int)

    /**
     * Click, exposure and "more" callbacks all take the GridInfo entity itself, so implementations
     * can use its fields directly.
     */
    fun onGridClick(entity: GridInfo)

    fun onGridExpose(entity: GridInfo)

    fun onMoreClick(entity: GridInfo)

    fun onEnergyClick()

    fun onMineClick()

    fun onSettingClick()

    fun onVipClick()

    fun onHeaderClick()

    fun onTravelDataClick()

    fun onNoticeClick()

    fun onRecentGameClick()

    /**
     * Nullable parameters below mean implementations must render something sensible when the
     * presenter passes null, for example no VIP info.
     */
    interface View : LoadingView, ErrorMessageView {

        fun showAvatar(resId: Int)

        fun showTravelDataEntrance(entrance: TravelDataEntranceInfo?)

        // Both counts arrive together in one call, so an implementation updates them as a pair.
        fun showCounts(couponCount: Int, giftCount: Int)

        fun showVipInfo(vipInfo: MeVipInfo?)

        fun showMayiEnergy(energyInfo: MeMayiEnegyInfo?)

        fun showHeaderFunctions(data: List<HeaderFunctionInfo>)

        fun showHeaderBackground(headerBack: Drawable)

        fun setHeaderVisible(isVisible: Boolean)

        fun showMineInfo(mineInfo: MineInfo?)

        // Recent games may be null, whereas the game, main and bottom grids always get a non-null
        // list.
        fun showRecentGames(recentGames: List<GridInfo>?)

        fun showGameGrid(data: List<GridInfo>)

        fun showMainGrid(data: List<GridInfo>)

        fun showNotice(notice: String?)

        fun showGameIcon(url: String)

        fun showSubtitle(subTitle: String?)

        fun showVipRemind(vipInfo: MeVipInfo?)

        // Visibility of each section is set separately from filling it with data, so a section can
        // be shown or hidden without re-sending its content.
        fun setVipVisible(isVisible: Boolean)

        fun setGameVisible(isVisible: Boolean)

        fun setMayiVisible(isVisible: Boolean)

        fun setTravelVisible(isVisible: Boolean)

        // clearAll and resetView are separate operations; the contract does not say which sections
        // each affects.
        fun clearAll()

        fun showBottomGrid(data: List<GridInfo>)

        fun resetView()

    }

}
