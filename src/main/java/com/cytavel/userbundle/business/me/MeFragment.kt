/*
 * Hosts the account ("me") page: initView finds every view, wires clicks and the scrolling title,
 * then creates the presenter, which pushes data back through the MePagePresenter.View callbacks
 * implemented here. User actions on the grids, entrances and title icons are forwarded to the
 * presenter, and each call is skipped while the presenter is still null. The scroll helper calls
 * onTitleHide and onTitleShow to switch the title bar between transparent and coloured.
 * onFragmentShow and onFragmentHide swap the status bar style and report page-in and page-out
 * events under the same page key. A load-time measurement starts in onCreate and ends in clearAll.
 */
package com.cytavel.userbundle.business.me

import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.gyf.barlibrary.ImmersionBar
import com.hello.pet.R
import com.cytavel.apm.matrix.HuskyAPM
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.cytavel.bundlelibrary.ubt.UbtUtil
import com.cytavel.expose.setExposeScrollerListener
import com.cytavel.imageloader.ImageLoaderManager
import com.cytavel.library.announcement.AnnouncementView
import com.cytavel.publicbundle.utils.DeviceUtil
import com.cytavel.support.kotlin.extensions.gone
import com.cytavel.support.kotlin.extensions.invisible
import com.cytavel.support.kotlin.extensions.show
import com.cytavel.support.kotlin.extensions.showOrGone
import com.cytavel.support.kotlin.extensions.singleClick
import com.cytavel.userbundle.business.me.model.entity.GridInfo
import com.cytavel.userbundle.business.me.model.entity.HeaderFunctionInfo
import com.cytavel.userbundle.business.me.model.entity.MeMayiEnegyInfo
import com.cytavel.userbundle.business.me.model.entity.MeVipInfo
import com.cytavel.userbundle.business.me.presenter.MePagePresenter
import com.cytavel.userbundle.business.me.presenter.MePagePresenterImpl
import com.cytavel.userbundle.business.me.view.MainEnterView
import com.cytavel.userbundle.business.me.view.MeTravelDataCardV2
import com.cytavel.userbundle.business.me.view.MeVipRemindView
import com.cytavel.userbundle.business.me.view.MultiLineGridView
import com.cytavel.userbundle.business.me.view.singlegridview.MeMayiEnergyView
import com.cytavel.userbundle.business.me.view.singlegridview.SingleGridView
import com.cytavel.userbundle.business.menu.model.entity.MineInfo
import com.cytavel.userbundle.business.menu.view.UserTitleHelper
import com.cytavel.userbundle.business.traveldata.model.entity.TravelDataEntranceInfo
import com.cytavel.userbundle.ubt.trackPlatformExposeEvent

/**
 * Acts as the presenter's view and as the listener that UserTitleHelper notifies when the title
 * should appear or disappear on scroll.
 */
class MeFragment : BaseFragment(), MePagePresenter.View, UserTitleHelper.OnTitleScrollListener {
    /**
     * Null until initView builds the presenter, so the safe calls in the click handlers do nothing
     * before that point.
     */
    private var presenter: MePagePresenter? = null
    private var titleLayout: RelativeLayout? = null
    private var fakeStatusView: View? = null
    private var avatarView: ImageView? = null
    private var nameView: TextView? = null
    private var gameView: ImageView? = null
    private var userFunctionGrid: SingleGridView? = null
    private var orderEntranceView: MainEnterView? = null
    private var entrance1View: MainEnterView? = null
    private var entrance2View: MainEnterView? = null
    private var recommendGrid: MultiLineGridView? = null
    private var recommendLayout: LinearLayout? = null
    private var moreGrid: MultiLineGridView? = null
    private var moreLayout: LinearLayout? = null
    private var recentGameGrid: MultiLineGridView? = null
    private var recentGameLayout: LinearLayout? = null
    private var recentMoreText: TextView? = null
    private var settingIcon: ImageView? = null
    private var topBarBadgeLayout: RelativeLayout? = null
    private var titleText: TextView? = null
    private var scrollView: NestedScrollView? = null
    private var noticeView: AnnouncementView? = null
    private var vipRemindView: MeVipRemindView? = null
    private var travelDataCard: MeTravelDataCardV2? = null
    private var mayiEnergyView: MeMayiEnergyView? = null
    /**
     * Keeps the last value passed to showVipRemind so onFragmentHide can report the page-out event
     * with the same info that was used for page-in.
     */
    private var vipInfo: MeVipInfo? = null
    /**
     * Also serves as the marker for the lazy lookup in initTravelEnergy: while it is null the
     * lookup is tried again on each call.
     */
    private var travelEnergyRootView: View? = null

    override fun getContentViewId() = R.layout.user_fragment_me

    /**
     * The helpers run in this order so every view field is already set before the presenter exists
     * and can start calling the view methods below.
     */
    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        initUserViews(rootView)
        initRecommendViews(rootView)
        initTitleViews(rootView)
        // also stores the new presenter in the field before setPresenter receives it, so the field
        // and the base class refer to the same instance.
        setPresenter(MePagePresenterImpl(requireContext(), this).also { presenter = it })
        //开始页面曝光埋点
        trackScrollViewExposure()
    }

    private fun initUserViews(rootView: View) {
        avatarView = rootView.findViewById(R.id.iv_avatar)
        gameView = rootView.findViewById(R.id.game_view)
        nameView = rootView.findViewById(R.id.tv_name)
        userFunctionGrid = rootView.findViewById(R.id.ll_user_function)
        orderEntranceView = rootView.findViewById(R.id.ll_entrance_order)
        entrance1View = rootView.findViewById(R.id.ll_main_entrance1)
        entrance2View = rootView.findViewById(R.id.ll_main_entrance2)
        noticeView = rootView.findViewById(R.id.rl_notice)
        // context!! throws if the fragment is not attached at this point.
        noticeView?.init(context!!, 401, true)
        vipRemindView = rootView.findViewById(R.id.rl_vip_remind)
        gameView?.setOnClickListener {
            presenter?.onGameClick()
        }
        avatarView?.setOnClickListener { presenter?.loadData() }
        nameView?.setOnClickListener { presenter?.onNoticeClick() }
        orderEntranceView?.setOnClickListener { presenter?.refresh() }
        entrance1View?.setOnClickListener {
            // The presenter call and the dismiss of this entrance both run inside singleClick, so
            // they happen together or not at all.
            singleClick {
                presenter?.onEnergyClick()
                entrance1View?.dismiss()
            }
        }
        entrance2View?.setOnClickListener {
            singleClick {
                presenter?.onVipClick()
                entrance2View?.dismiss()
            }
        }
    }

    private fun initRecommendViews(rootView: View) {
        recommendGrid = rootView.findViewById(R.id.recommend_list)
        recommendLayout = rootView.findViewById(R.id.ll_recommend)
        moreLayout = rootView.findViewById(R.id.ll_more)
        // Each grid is tagged with its own multiType string while it is being found; recommendGrid
        // is left untagged.
        moreGrid = rootView.findViewById<MultiLineGridView?>(R.id.more_list)?.apply {
            multiType = "more"
        }
        recentGameGrid = rootView.findViewById<MultiLineGridView?>(R.id.recent_game_list)?.apply {
            multiType = "mygame"
        }
        recentGameLayout = rootView.findViewById(R.id.ll_recent_game)
        recentMoreText = rootView.findViewById(R.id.recent_more_game)

        recommendGrid?.onItemClickListener = { v ->
            singleClick {
                presenter?.onGridClick(v)
            }
        }
        moreGrid?.onItemClickListener = { v ->
            singleClick {
                presenter?.onGridExpose(v)
            }
        }
        recentGameGrid?.onItemClickListener = { v ->
            singleClick {
                presenter?.onMoreClick(v)
            }
        }
        recentMoreText?.setOnClickListener {
            singleClick {
                presenter?.onSettingClick()
            }
        }
    }

    private fun initTitleViews(rootView: View) {
        titleLayout = rootView.findViewById(R.id.title_rlt)
        settingIcon = rootView.findViewById(R.id.iv_setting)
        topBarBadgeLayout = rootView.findViewById(R.id.fl_top_bar_badge)
        titleText = rootView.findViewById(R.id.title_tv)
        scrollView = rootView.findViewById(R.id.scroll_view)
        fakeStatusView = rootView.findViewById(R.id.fake_status)
        settingIcon?.setOnClickListener {
            presenter?.onMineClick()
        }
        topBarBadgeLayout?.setOnClickListener {
            presenter?.onHeaderClick()
        }
        // Registers this fragment for the hide and show callbacks, then starts the helper on the
        // title, title bar and scroll view found just above.
        UserTitleHelper(titleText, titleLayout, scrollView, null).setTitleScrollListener(this).init()
        //适配状态栏的高度
        initStatusBarPadding()
    }

    /**
     * Finds the scroll view through the fragment's view rather than the rootView argument used by
     * the other helpers.
     */
    private fun trackScrollViewExposure() {
        try {
            // The cast throws if view is null or has no scroll_view; the catch below swallows
            // that, so initialization goes on without exposure tracking.
            val scrollView = view?.findViewById<View>(R.id.scroll_view) as NestedScrollView
            scrollView.setExposeScrollerListener()
        } catch (e: Exception) {
        }
    }

    override fun showCounts(messageCount: Int, couponCount: Int) {

    }

    override fun resetView() {

    }

    /**
     * Paired with pageLoadStartTime in onCreate, so the measured span runs from creation until the
     * presenter calls this method.
     */
    override fun clearAll() {
        //页面加载完成时间打点
        HuskyAPM.pageLoadFinishTime(this)
    }

    fun onHeaderReset() {

    }

    override fun showAvatar(resId: Int) {
        avatarView?.setImageResource(resId)
    }

    override fun showHeaderBackground(img: Drawable) {
        avatarView?.setImageDrawable(img)
    }

    /**
     * initTravelEnergy must run first: it performs the lazy lookup of mayiEnergyView, and without
     * it the show call below would be skipped.
     */
    override fun showMayiEnergy(energy: MeMayiEnegyInfo?) {
        initTravelEnergy()
        mayiEnergyView?.show(energy)
    }

    override fun showVipInfo(vip: MeVipInfo?) {
        // The reminder is shown and bound only when vip is non-null and showVip is true; a null
        // vip or showVip false falls through to the elvis branch and hides it. apply returns its
        // non-null receiver, so the elvis branch can only be reached when takeIf returns null.
        vip?.takeIf { it.showVip }
                ?.apply {
                    vipRemindView?.show()
                    vipRemindView?.bindData(this)
                }
                ?: kotlin.run {
                    vipRemindView?.gone()
                }
    }

    override fun showMineInfo(mine: MineInfo?) {
        mine?.let {
            nameView?.text = mine?.nickName
            // setCompoundDrawables draws the icon using the bounds already set on it, which is why
            // a 16dp by 16dp square is set first; the icon goes at the end of the name with 10dp
            // padding.
            val drawable = ContextCompat.getDrawable(context!!, R.drawable.user_icon_edit)
            drawable?.setBounds(0, 0, DeviceUtil.dp2px(context!!, 16f), DeviceUtil.dp2px(context!!, 16f))
            nameView?.setCompoundDrawables(null, null, drawable, null)
            nameView?.compoundDrawablePadding = DeviceUtil.dp2px(context, 10f)
        }
    }

    override fun showTravelDataEntrance(info: TravelDataEntranceInfo?) {
        initTravelEnergy()
        // The card is looked up from mRootView again on every call. The exposure event is sent
        // every time, even when info is null.
        travelDataCard = mRootView?.findViewById(R.id.travelDataCardV2)
        travelDataCard?.setup(info)
        travelDataCard?.show()
        trackPlatformExposeEvent("app_myAccount", "platform_my_traveling_data", "platform_my_traveling_data")
    }

    override fun setHeaderVisible(visible: Boolean) {
        gameView?.showOrGone(visible)
    }

    /**
     * Only the first two items are used. With three items, entrance1 gets item 0, entrance2 gets
     * item 1, and item 2 is ignored. With one item, only entrance1 is shown. A null or empty list
     * hides both entrances.
     */
    override fun showRecentGames(list: List<GridInfo>?) {
        list?.takeIf { it.isNotEmpty() }
                ?.let {
                    if (it.size >= 2) {
                        entrance1View?.show()
                        entrance2View?.show()
                        entrance1View?.bindData(it.first())
                        entrance2View?.bindData(it[1])
                    } else {
                        entrance1View?.show()
                        entrance2View?.gone()
                        entrance1View?.bindData(it.first())
                    }
                }
                ?: kotlin.run {
                    entrance1View?.gone()
                    entrance2View?.gone()
                }
    }

    override fun setTravelVisible(visible: Boolean) {
        recentMoreText?.showOrGone(visible)
    }

    /**
     * The image is loaded only if the game view was found; the URL is passed through unchanged.
     */
    override fun showGameIcon(url: String) {
        gameView?.let { ImageLoaderManager.loadImageFromUrl(url, it) }
    }

    override fun showBottomGrid(list: List<GridInfo>) {
        recentGameGrid?.setData(list)
    }

    override fun showGameGrid(list: List<GridInfo>) {
        moreGrid?.setData(list)
    }

    override fun setGameVisible(visible: Boolean) {
        recentGameLayout?.showOrGone(visible)
    }

    override fun showMainGrid(list: List<GridInfo>) {
        recommendGrid?.setData(list)
    }

    override fun setMayiVisible(visible: Boolean) {
        recommendLayout?.showOrGone(visible)
    }

    override fun setVipVisible(visible: Boolean) {
        moreLayout?.showOrGone(visible)
    }

    override fun showVipRemind(info: MeVipInfo?) {
        // Stored before the page-in tracking call so that the later page-out call in
        // onFragmentHide reports the same value.
        vipInfo = info
        vipRemindView?.pageInVipRemindTrack(info)
    }

    /**
     * Only whether the notice is empty matters; the text itself is never handed to the view. For
     * example, "" gives isEmpty true, takeIf drops it, and the elvis branch hides the view. "abc"
     * passes takeIf, and also returns a non-null true, so the view is only shown. null goes
     * straight to the hide branch.
     */
    override fun showNotice(notice: String?) {
        notice?.isEmpty()
                ?.takeIf {
                    !it
                }
                ?.also {
                    noticeView?.show()
                }
                ?: kotlin.run {
                    noticeView?.gone()
                }
    }

    override fun showHeaderFunctions(functions: List<HeaderFunctionInfo>) {
        userFunctionGrid?.setData(functions)
        // The listener is set again on every call, replacing the previous one; it forwards the
        // tapped position to the presenter.
        userFunctionGrid?.setOnSingleLineItemClickListener { position ->
            singleClick {
                presenter?.onTabSelected(position)
            }
        }
    }

    /**
     * The lookup happens at most once: after travelEnergyRootView is found, later calls only show
     * it. If mRootView is still null, both fields stay null and the lookup is tried again on the
     * next call.
     */
    private fun initTravelEnergy() {
        if (travelEnergyRootView == null) {
            mRootView?.let {
                travelEnergyRootView = it.findViewById(R.id.travelEnergyRootView)
                mayiEnergyView = it.findViewById(R.id.mayiEnergyView)
            }
        }
        travelEnergyRootView?.show()
    }

    override fun onFragmentHide() {
        super.onFragmentHide()
        noticeView?.onPageOut()
        vipRemindView?.pageOutVipRemindTrack(vipInfo)
        // Restores a white status bar that fits system windows with dark icons, undoing the
        // transparent style set in onFragmentShow.
        ImmersionBar.with(requireActivity())
                .statusBarColor(R.color.color_white_bg)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .keyboardEnable(false)
                .init()
        // Closes the page view that onFragmentShow opened under the same key.
        UbtUtil.addPlatformPageViewOut("app_myAccount")
    }

    override fun onTitleHide() {
        titleLayout?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.transparent))
        // invisible rather than gone keeps the status-bar-sized spacer in the layout, so content
        // under the title does not shift when the title hides.
        fakeStatusView?.invisible()
        titleText?.gone()
    }

    override fun onTitleShow() {
        presenter?.onTravelDataClick()
        titleText?.show()
        titleLayout?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_0096FF))
        fakeStatusView?.show()
    }

    override fun showSubtitle(subTitle: String?) {
        titleText?.text = "我的"
    }

    override fun onFragmentShow() {
        super.onFragmentShow()
        // Makes the status bar transparent and lets content draw under it; the fake status view,
        // sized in applyStatusBarHeight, takes the bar's height.
        ImmersionBar.with(requireActivity())
                .fitsSystemWindows(false)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .keyboardEnable(false)
                .init()
        noticeView?.onPageIn()
        UbtUtil.addPlatformPageView("app_myAccount")
    }

    private fun initStatusBarPadding() {
        applyStatusBarHeight()
    }

    private fun applyStatusBarHeight() {
        // Below API level 19 the spacer gets height 0; from 19 upward it matches the system status
        // bar height.
        val h: Int = if (Build.VERSION.SDK_INT >= 19) getStatusBarHeight() else 0
        val params = fakeStatusView?.layoutParams
        params?.height = h
        fakeStatusView?.layoutParams = params
    }

    fun getStatusBarHeight(): Int {
        var result = 0
        //获取status_bar_height资源的ID
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the platform has no such dimension, so the result stays 0
        // and the spacer collapses.
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts the load timer before the base class builds the view; the timer is stopped in
        // clearAll.
        HuskyAPM.pageLoadStartTime(this)
    }

}
