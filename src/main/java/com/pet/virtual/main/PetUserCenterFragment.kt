/*
 * Shows a user's profile page, either the logged-in user's own page or another user's, and
 * registers that page as the "petMe" bottom tab. When the fragment is created, initData resolves
 * the target user from the launching intent and decides host mode by comparing it with the
 * logged-in user. initByRootView then picks the connected or offline layout from the current
 * network state. The connected path starts the user-info, cat-house and TNR requests and binds
 * three tab fragments to a ViewPager. Relation changes, broadcasts and fragment shows all refetch
 * through updateUserInfo, which posts the request on a main-thread Handler. The static
 * userCenterFragment reference lets the tab callbacks refresh whichever instance last ran
 * initData.
 */
package com.pet.virtual.main

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.gyf.barlibrary.ImmersionBar
import com.hello.pet.R
import com.hello.pet.support.cache.PetDataCache
import com.hello.pet.support.service.land.PetConfigService
import com.hello.pet.support.servicemanager.PetServiceManager
import com.hello.pet.support.ubt.PetRecTraceManager
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetClickEvent
import com.hello.pet.support.ubt.event.PetPageEvent
import com.hello.pet.support.ubt.event.PetPageOutEvent
import com.cytavel.ads.ext.gone
import com.cytavel.ads.ext.visible
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.cytavel.bundlelibrary.util.FragmentManagementUtil
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.startupprotect.utils.isNotBlankText
import com.cytavel.magiccube.v2.click.IOnCubeCallNativeListener
import com.cytavel.magiccube.v2.configs.MagicInfo
import com.cytavel.magiccube.widget.MagicBoxLayout
import com.cytavel.middleware.tablibrary.manager.RegisterManager
import com.cytavel.middleware.tablibrary.manager.data.RegisterData
import com.cytavel.middleware.tablibrary.manager.data.RegisterItemData
import com.cytavel.middleware.tablibrary.register.AbstractTabRegisterCallback
import com.cytavel.networking.http.core.await
import com.cytavel.platform.service.account.IAccountService
import com.cytavel.platform.service.bottomtab.BottomDotStyle
import com.cytavel.platform.service.bottomtab.IBottomTabService
import com.cytavel.router.HelloRouter
import com.cytavel.routerprotocol.service.homepage.IHomePageRegisterTabService
import com.pet.virtual.main.model.api.IsHaveAuditingOrderRequest
import com.pet.virtual.main.model.api.OperateIconConfigRequest
import com.pet.virtual.main.net.MineNetClient
import com.pet.virtual.main.service.IPetUserRelativeDataService
import com.pet.virtual.main.service.model.PetCatHouseData
import com.pet.virtual.main.service.model.PetUserInfo
import com.pet.virtual.main.setting.SettingActivity
import com.pet.virtual.main.utils.ConfigData
import com.pet.virtual.main.utils.HiUbtHelper
import com.pet.virtual.main.utils.MineAccountUtils
import com.pet.virtual.main.utils.NetUtils
import com.pet.virtual.main.widget.CatHouseBusinessView
import com.pet.virtual.main.widget.PetUserBlockAlert
import com.pet.virtual.main.widget.PetUserConfirmBlockAlert
import com.pet.virtual.main.widget.PetUserInfoView
import com.pet.virtual.main.widget.PetUserLinearLayout
import com.pet.virtual.main.widget.PetUserRecommendView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * As an account observer it only reacts to logout. As a tab service it supplies the bottom-tab
 * icons, titles and select/double-select behaviour for the "petMe" tab.
 */
class PetUserCenterFragment : BaseFragment(), IAccountService.Observer,
    IHomePageRegisterTabService {

    private var rl_top_bar: View? = null

    internal var rl_user_info_group: PetUserInfoView? = null
    internal var catHouseBusinessView: CatHouseBusinessView? = null
    internal var recommendView: PetUserRecommendView? = null

    internal var rl_user_coins_magicbox: MagicBoxLayout? = null
    private var rl_userinfo_viewpager: ViewPager? = null
    internal var tabLayout: TabLayout? = null
    var collapsingToolbarLayout: CollapsingToolbarLayout? = null
    var appbarlayout: AppBarLayout? = null
    private var userLinearLayout: PetUserLinearLayout? = null
    private var tvNickName: TextView? = null
    /**
     * Guards initData so it runs once; onFragmentShow resets it to force a re-read after the
     * logged-in account changes.
     */
    private var isInited = false
    /**
     * Logged-in user id, or "" when the data service returns null.
     */
    private var mainUserID: String = ""
    /**
     * Logged-in user id seen at the previous onFragmentShow; while it is still null the first show
     * never triggers the account-switch reload.
     */
    var lastShowMainUserID: String? = null
    /**
     * Set only when a user id came from the intent; it makes the back button visible in the
     * connected layout.
     */
    internal var isSingleActivityShow = false
    var mRootInitView: View? = null //刷新时使用
    /**
     * Opened by the TNR icon click; while it is null the click does nothing.
     */
    internal var tnrLinkUrl: String? = null


    /**
     * list中的第一个变量对应tabLayout中的第一个tab，需不断的进行对齐
     */
    val tabFragmentList = ArrayList<Fragment>()
    /**
     * Titles are looked up by pager position in getPageTitle, so the order must match
     * tabFragmentList: moments, care records, subscribe.
     */
    val tabTitleList = arrayListOf("猫友圈", "关爱记录", "订阅")

    var catLoveFragment: TabCatLoveRecordsFragment? = null //关爱记录
    var tabMomentsFragment: TabMomentsFragment? = null //猫友圈
    var subscribeFragment: TabCatSubscribeFragment? = null //订阅

    val accountService: IAccountService? by lazy {
        HelloRouter.getService(IAccountService::class.java)
    }

    /**
     * Looked up once by string key when the fragment is constructed; every profile, relation and
     * cat-house request goes through it.
     */
    var userRelativeDataService: IPetUserRelativeDataService =
        PetServiceManager.getService("USERRELATION_DATESERVICE")

    /**
     * Posts the delayed user-info fetches and the delayed bottom-badge reset onto the main thread.
     */
    private var mainHandler: Handler = Handler(Looper.getMainLooper())

    var catHouseData: PetCatHouseData? = null

    var userInfo: PetUserInfo? = null


    /**
     * User whose page is shown; equals mainUserID on the own page.
     */
    internal var targetUserID: String = ""
    internal var isHostMode: Boolean = true
    /**
     * Registered in onCreate and unregistered in onDestroy. A matching broadcast refetches user
     * info immediately with the default flags.
     */
    private val broadcatReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.hello.pet.update.userinfo") {
                Log.d("uc", "on receiver data = ${intent.action}")
                updateUserInfo()
            }
        }
    }



    /**
     * Chooses the layout from the network state at call time. It is called from initView and again
     * from the offline reload button, which passes the stored mRootInitView.
     */
    private fun initByRootView(rootView: View?) {
        val rl_tabs_container: PetUserLinearLayout? = rootView?.findViewById(R.id.rl_tabs_container)
        userLinearLayout = rl_tabs_container
        userLinearLayout?.userRootView = this
        val rl_group_connected: ViewGroup? = rootView?.findViewById(R.id.rl_group_connected)
        val rl_group_disconnected: ViewGroup? =
            rootView?.findViewById(R.id.rl_group_disconnected)
        val rl_userinfo_refreshView: SmartRefreshLayout? =
            rootView?.findViewById(R.id.rl_userinfo_refreshView)
        // Pull-down only. When there is no network the refresh is finished at once, so the header
        // does not stay spinning while no request runs.
        rl_userinfo_refreshView?.setEnableLoadMore(false)
        rl_userinfo_refreshView?.setRefreshHeader(ClassicsHeader(activity))
        rl_userinfo_refreshView?.setOnRefreshListener {
            if (NetUtils.isNetConnection(requireContext())) {
                refreshData()
            } else {
                rl_userinfo_refreshView?.finishRefresh()
            }
        }
        // visibleGroup ends up as whichever group is visible, so the one-shot layout listener below
        // hides the loading indicator after that group is first laid out.
        var visibleGroup = rl_group_connected
        // Read once here; a later change of connectivity does not switch the layout until the
        // reload button calls this method again.
        val isConnectedNet: Boolean = NetUtils.isNetConnection(context)

        isConnectedNet.let {
            if (it) {   //有数据网络连接
                rl_userinfo_refreshView?.visible()
                rl_group_connected?.visible()
                rl_group_disconnected?.gone()
                // Only the connected path builds the tab fragments and the pager; the offline path
                // never does.
                initWithConnected(rootView)
            } else { //无数据网络连接，应该显示错误页面，提示用户刷新
                rl_userinfo_refreshView?.gone()
                rl_group_connected?.gone()
                rl_group_disconnected?.visible()
                initWithDisConnected(rootView)
                visibleGroup = rl_group_disconnected
            }
        }
        // The listener removes itself before hideLoading, so the loading indicator is hidden once
        // per call, after the first layout pass of the visible group.
        visibleGroup?.let {
            it.viewTreeObserver?.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        //布局完成后只处理一次
                        visibleGroup?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                        hideLoading()
                    }
                }
            )
        }
    }


    /**
     * The intent's data URI query parameter "userId" wins over the "userId" extra, and an empty
     * result means the own page. Example: data "…?userId=123" with main user "456" gives
     * targetUserID "123", isSingleActivityShow true and isHostMode false. With no id at all,
     * targetUserID becomes "456" and host mode stays true.
     */
    private fun initData() {
        if (isInited) { //避免多次执行初始化
            return
        }
        // Publishes this instance for checkDoubleSelectStatus in registerPageTab; onDestroy clears
        // it again.
        userCenterFragment = this
        isInited = true
        mainUserID = userRelativeDataService.getMainUserID() ?: ""
        val ac = activity
        if (ac != null) {
            targetUserID = ac.intent.data?.getQueryParameter("userId") ?: ""
            if (targetUserID.isEmpty()) {
                targetUserID = ac.intent.getStringExtra("userId") ?: ""
            }
        }
        if (targetUserID.isEmpty()) {
            targetUserID = mainUserID
        } else {
            // An intent id equal to the logged-in id still counts as a single-activity show (back
            // button), while host mode stays true.
            isSingleActivityShow = true
        }
        if (mainUserID != targetUserID) {
            isHostMode = false
        }
        Log.d("uc", "mainUserID = $mainUserID, client = $targetUserID, ishost = $isHostMode")
    }


    private var ivMoreView: View? = null
    private var ivBackView: View? = null


    private var ivSetting: ImageView? = null
    internal var ivTnrView: ImageView? = null

    /*
    初始connecet的状态
     */
    private fun initWithConnected(rootView: View?) {
        // The calls run in this order: initData is a no-op if already run, the user-info, adopt
        // and TNR requests start, and the tab fragments are created. initTabFragments must come
        // before initTabView further down, because the pager adapter reads tabFragmentList
        // directly.
        initData()
        initUIViewData()
        initTabFragments()
        // Paired with unregisterObserver in onDestroyView.
        accountService?.registerObserver(this)

        rl_top_bar = rootView?.findViewById(R.id.rl_top_bar)
        ivSetting = rootView?.findViewById(R.id.iv_mine_setting)
        ivBackView = rootView?.findViewById(R.id.iv_mine_back)
        ivTnrView = rootView?.findViewById(R.id.rl_tnr_entry_icon)
        ivTnrView?.setOnClickListener {
            tnrLinkUrl?.let { url ->
                WebStarter.with(context)
                    .setUrl(url)
                    .start()
            }
        }
        catHouseBusinessView = rootView?.findViewById(R.id.rl_user_catinfo_group)

        ivBackView?.setOnClickListener {
            activity?.finish()
        }

        ivMoreView = rootView?.findViewById(R.id.iv_mine_more)
        // Another user's page offers the more-menu alert. Its mode is 1 when relationStatus is 50,
        // otherwise 2, including when no userInfo has loaded yet. The confirm action receives this
        // fragment so it can act on the target user.
        ivMoreView?.setOnClickListener {
            //右上方的 更多
            PetUbt.trackClick(
                PetClickEvent(
                    "app_miaowa_mine_other_more_morepop_cli",
                    "app_miaowa_mine_otherpage_show"
                )
            )

            val ui = userInfo
            PetUserBlockAlert(
                activity,
                if (ui?.relationStatus == 50) 1 else 2
            ).run {
                setConfirmCallback(PetUserBlockConfirmAction(this@PetUserCenterFragment))
                show()
            }
        }

        ivSetting?.setOnClickListener { //设置按钮
            val intent = Intent()

            intent.setClass(requireContext(), SettingActivity::class.java)
            startActivity(intent)

            HiUbtHelper.clickUbt("miaowa_app_mine_click_setting", "miaowa_app_mine")
            HiUbtHelper.exposeUbt(
                "miaowa_app_mine_click_setting",
                "miaowa_app_mine_click_setting"
            )
            val pointData = HashMap<String, String>()
            PetUbt.trackClickHash(
                PetClickEvent(
                    buttonName = "app_miaowa_mine_setup_cli",
                    pageId = "app_miaowa_mine_show"
                ), pointData
            )
        }

        rl_user_coins_magicbox = rootView?.findViewById(R.id.rl_user_coins_magicbox)

        //用户信息 主页 其他人页通用
        rl_user_info_group = rootView?.findViewById(R.id.rl_user_info_group)
        recommendView = rootView?.findViewById(R.id.recommend_view)


        val rl_user_coins_group = rootView?.findViewById<ViewGroup>(R.id.rl_user_coins_group)
        // Own page: settings button and coins group. Other user's page: more button and no coins
        // group.
        if (isHostMode) {
            ivSetting?.visible()

            rl_user_coins_group?.visible()
        } else {
            ivMoreView?.visible()

            rl_user_coins_group?.gone()
        }
        if (isSingleActivityShow) {
            ivBackView?.visible()
        }
        // Requires a non-null root view because initTabView takes a non-null View.
        initTabView(rootView!!)
        //初始显示缓存信息，再更新网络服务信息
        rl_user_info_group?.initUserInfoView(null, isHostMode, 0)
        rl_user_info_group?.activity = activity
        // Dispatches by the string the info view sends: "focusClick" follows, "unFocus" asks
        // before unfollowing, "unBlockClick" unblocks, and any other value just refetches user
        // info.
        rl_user_info_group?.setNeedRefreshCallback { it ->
            when (it) {
                "focusClick" -> {
                    //根据ui显示的样式进行判断
                    val useInfo: PetUserInfo? = userInfo
                    // The tracked button type follows what the button shows. It is 1 when no info
                    // is loaded or relationStatus is 10, for example a user not yet followed, and
                    // 2 for any other status.
                    val buttType = if (useInfo === null || useInfo?.relationStatus == 10) {
                        //显示的关注
                        1

                    } else {
                        2
                    }

                    PetUbt.trackClickHash(
                        PetClickEvent(
                            "app_miaowa_mine_other_followpage_butt_cli",
                            "app_miaowa_mine_other_followpage_show"
                        ),
                        hashMapOf(
                            "followButtType" to buttType.toString(),
                            "userId" to targetUserID
                        )
                    )

                    // Loading is hidden whether or not the follow succeeds. Only on success is
                    // user info refetched after 500 ms, with the cat house left as it is.
                    showLoading()
                    userRelativeDataService.focusUser(targetUserID) { type ->
                        if (type.isSuccess()) {
                            updateUserInfo(false, 500)
                        }
                        hideLoading()
                    }
                }
                "unFocus" -> {
                    // Mode 1 of the confirm alert; the unfollow action gets both the fragment and
                    // the alert.
                    val alert = PetUserConfirmBlockAlert(
                        activity,
                        targetUserID, 1
                    ).apply {
                        setConfirmCallback(PetUserUnfollowAction(this@PetUserCenterFragment, this))
                    }
                    alert.show()

                }
                "unBlockClick" -> {
                    unBlockUser()
                }
                else -> {
                    updateUserInfo()
                }
            }
        }
    }


    /*
    初始disconnect的状态
     */
    private fun initWithDisConnected(rootView: View?) {
        val rl_top_bar_dis = rootView?.findViewById<View>(R.id.rl_top_bar_dis)
        val iv_mine_setting_dis: View? = rootView?.findViewById(R.id.iv_mine_setting_dis)
        val iv_mine_back_dis: View? = rootView?.findViewById<View>(R.id.iv_mine_back_dis)
        iv_mine_back_dis?.setOnClickListener {
            activity?.finish()
        }
        val iv_mine_more_dis: View? = rootView?.findViewById<View>(R.id.iv_mine_more_dis)
        iv_mine_more_dis?.setOnClickListener {
            PetUserBlockAlert(
                activity,
                2
            ).show()
        }
        iv_mine_setting_dis?.setOnClickListener { //设置按钮
            PetUbt.trackClick(
                PetClickEvent(
                    "app_miaowa_mine_setup_cli", "app_miaowa_mine_show"
                )
            )

            val intent = Intent()
            intent.setClass(requireContext(), SettingActivity::class.java)
            startActivity(intent)

            HiUbtHelper.clickUbt("miaowa_app_mine_click_setting", "miaowa_app_mine")
            HiUbtHelper.exposeUbt(
                "miaowa_app_mine_click_setting",
                "miaowa_app_mine_click_setting"
            )
        }
        val rl_error_reload = rootView?.findViewById<View>(R.id.rl_error_reload)
        // Re-checks the network on tap and rebuilds through initByRootView only when it is now
        // available; otherwise the tap does nothing.
        rl_error_reload?.setOnClickListener {
            //刷新动作,重新检测网络状态
            if (NetUtils.isNetConnection(context)) {
                showLoading()
                initByRootView(mRootInitView)
            }
        }
        if (isHostMode) {
            iv_mine_setting_dis?.visible()
        } else {
            //self回退按钮
            iv_mine_more_dis?.visible()
            iv_mine_back_dis?.visible()
        }

        var rl_user_info_group =
            rootView?.findViewById<PetUserInfoView>(R.id.rl_user_info_group_dis)
        var catHouseBusinessView =
            rootView?.findViewById<CatHouseBusinessView>(R.id.rl_user_catinfo_group_dis)

        var rl_user_coins_group_dis =
            rootView?.findViewById<FrameLayout>(R.id.rl_user_coins_group_dis)

        var rl_user_coins_magicbox_dis =
            rootView?.findViewById<MagicBoxLayout>(R.id.rl_user_coins_magicbox_dis)
        var item = PetUserInfo()
        // Example: on the own page with a cache, a successful callback replaces the empty item and
        // fills the magic box. A failed callback still shows an empty PetUserInfo in mode 1, and
        // in both cases the coins group is hidden.
        if (isHostMode && userRelativeDataService.hasCacheData()) {

            userRelativeDataService.getUserInfo(targetUserID) { type, info ->
                if (type.isSuccess() && info != null) {
                    item = info
                    showUserCoinsInviteView(rl_user_coins_magicbox_dis, item)
                }
                rl_user_coins_group_dis?.gone()

                item.nickname = ""
                rl_user_info_group?.initUserInfoView(item, isHostMode, 1)
                rl_user_info_group?.activity = activity
            }
        } else {
            item.nickname = ""
            rl_user_info_group?.initUserInfoView(item, isHostMode, 1)
            rl_user_info_group?.activity = activity
        }
    }

    /**
     * Shows loading and refetches user info after 500 ms on success. hideLoading runs for both
     * outcomes.
     */
    internal fun blockUser() {
        showLoading()
        userRelativeDataService.blockUser(targetUserID) { type ->
            if (type.isSuccess()) {
                updateUserInfo(false, 500)
            }
            hideLoading()
        }
    }

    /**
     * Reached from the info view's "unBlockClick"; same loading and refetch pattern as blockUser.
     */
    internal fun unBlockUser() {
        showLoading()
        userRelativeDataService.unBlockUser(targetUserID) { type ->
            if (type.isSuccess()) {
                updateUserInfo(false, 500)

            }
            hideLoading()
        }
    }

    /**
     * Adds one fragment per tab in title order and keeps typed references for reloads and
     * setUserId. Each call appends three more entries to tabFragmentList.
     */
    private fun initTabFragments() {
        //猫友圈
        tabMomentsFragment =
            TabMomentsFragment().apply {
                setUserId(targetUserID)
                // On the first connected init the user-info fetch has only been posted and has not
                // run yet, so unless userInfo was set before, this passes 0.
                setShield(userInfo?.relationStatus ?: 0)
            }
        tabFragmentList.add(tabMomentsFragment as TabMomentsFragment)
        //关爱记录
        catLoveFragment = TabCatLoveRecordsFragment().apply {
            setUserId(targetUserID)
        }
        tabFragmentList.add(catLoveFragment as TabCatLoveRecordsFragment)

        //订阅
        subscribeFragment = TabCatSubscribeFragment().apply {
            userId = targetUserID
        }
        tabFragmentList.add(subscribeFragment as TabCatSubscribeFragment)
    }

    /**
     * updateAll = true makes updateUserInfo fill the cat house view again, even when userInfo is
     * already loaded.
     */
    private fun initUIViewData(updateAll: Boolean = false) {
        updateUserInfo(updateAll)
        getAdoptProgress()  //领养数据
        getTNRInfo()  //TNR数据
    }

    private fun initTabView(rootView: View) {
        tabLayout = rootView.findViewById<TabLayout>((R.id.rl_tab_layout))
        val pager = rootView.findViewById<ViewPager>(R.id.rl_userinfo_viewpager)
        // A limit of 3 keeps all three tab fragments alive, so switching tabs does not recreate
        // them.
        pager.offscreenPageLimit = 3
        collapsingToolbarLayout = rootView.findViewById<CollapsingToolbarLayout>((R.id.coll))
        // Counts and items come straight from tabFragmentList and titles from tabTitleList, so
        // both lists must stay the same length and order.
        var adapter = object : FragmentPagerAdapter(requireActivity().supportFragmentManager) {
            override fun getCount(): Int {
                return tabFragmentList.size
            }

            override fun getItem(position: Int): Fragment {
                return tabFragmentList[position]
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return tabTitleList[position]
            }
        }
        pager.adapter = adapter
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                trackClick(position)
            }

        })
        rl_userinfo_viewpager = pager
        // The tabs take their labels from getPageTitle; MODE_FIXED spreads the three tabs over the
        // full width.
        tabLayout?.setupWithViewPager(pager)

        tabLayout?.tabMode = TabLayout.MODE_FIXED
        appbarlayout = rootView.findViewById<AppBarLayout>(R.id.rl_user_info_appbarlayout)
        //appbarlayout 滑动监听
        var onOffsetChangedListener = object : AppBarLayout.OnOffsetChangedListener {
            private var oldOffsetY = 0

            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                oldOffsetY = verticalOffset
            }
        }
        appbarlayout?.addOnOffsetChangedListener(
            onOffsetChangedListener
        )

    }


    /**
     * Maps pager position to a tab event: 0 moments, 1 care records, 2 subscribe. The self or
     * other variant is chosen by comparing the two ids at selection time. Any other position sends
     * nothing.
     */
    private fun trackClick(position: Int) {
        var isSelfCenter: Boolean = mainUserID == targetUserID
        when (position) {
            0 -> if (isSelfCenter)
                PetUbt.trackClickHash(
                    PetClickEvent("app_miaowa_mine_friendstab_cli", "app_miaowa_mine_show"),
                    hashMapOf()
                ) else {
                PetUbt.trackClickHash(
                    PetClickEvent(
                        "app_miaowa_mine_other_friendtab_cli", "app_miaowa_mine_otherpage_show"
                    ), hashMapOf()
                )
            }
            1 -> if (isSelfCenter) PetUbt.trackClickHash(
                PetClickEvent("app_miaowa_mine_caretab_cli", "app_miaowa_mine_show"),
                hashMapOf()
            ) else {
                PetUbt.trackClickHash(
                    PetClickEvent(
                        "app_miaowa_mine_other_caretab_cli", "app_miaowa_mine_otherpage_show"
                    ), hashMapOf()
                )
            }
            2 -> if (isSelfCenter) PetUbt.trackClickHash(
                PetClickEvent("app_miaowa_mine_subscribetab_cli", "app_miaowa_mine_show"),
                hashMapOf()
            ) else {
                PetUbt.trackClickHash(
                    PetClickEvent(
                        "app_miaowa_mine_other_subscribetab_cli",
                        "app_miaowa_mine_otherpage_show"
                    ), hashMapOf()
                )
            }
        }
    }

    /**
     * The TNR entry icon appears only on the host's own page and only when the server's tnrAlert
     * has showTnr true (showTnrInfo). A failed response leaves the icon and the URL as they were.
     */
    private fun getTNRInfo() {
        if (!isHostMode) { //只在自己的主页显示
            return
        }
        GlobalScope.launch {
            var operateIconConfigRequest = OperateIconConfigRequest()
            operateIconConfigRequest.setUserId(targetUserID)
            val tnrService = MineNetClient.fetchMineService()
            var tnrInfo = tnrService.getOperateIconConfig(operateIconConfigRequest)
            val await = tnrInfo.await()
            withContext(Dispatchers.Main) {
                showTnrInfo(await)
            }
        }
    }

    /**
     * The config centre's "live" module value is used when present. The built-in form address is
     * both the getString default and the fallback for a null result.
     */
    private fun getTNRUrl(): String {
        //TNR申请链接，优先取配置中心的值
        return ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("live")
            .getString("pet_tnr_request_url", "https://forms.example/f/tnr")
            ?: "https://forms.example/f/tnr"
    }

    /**
     * Both a fresh and a cached result update the adopt progress. hideLoading runs for every
     * result, which also ends the loading shown by a reload.
     */
    private fun getAdoptProgress() {
        userRelativeDataService.getCatHouseData(targetUserID) { type, detail ->

            if ((type.isSuccess() || type.isCache())) {
                catHouseBusinessView?.setAdoptProgress(detail, isHostMode)
            }
            hideLoading()
        }
    }

    /**
     * Skipped when the logged-in id is blank. On success the new-fans count, or 0 when missing, is
     * passed on, and any exception from that notification is swallowed.
     */
    private fun getNewFansInfo() {
        val mainUserID = userRelativeDataService.getMainUserID()
        if (mainUserID.isNotBlankText()) {
            userRelativeDataService.getUserFollowFansInfo(mainUserID) { type, detail ->
                if (type.isSuccess()) {
                    try {
                        userRelativeDataService.onNewFansNotify(detail?.newFansNumber ?: 0L)
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    /**
     * Null when the bottom-tab service is not available; compared against "petMe" in the delayed
     * badge reset.
     */
    private fun getCurrentTab(): String? {
        return HelloRouter.getService(IBottomTabService::class.java)?.getCurrentTab()
    }

    private fun clearMaoMaoXiaRedDot(type: Int) {
        GlobalScope.launch {
            Log.d("uc", "clearMaoMaoXiaRedDot $type")
        }
    }

    /**
     * True only when the cached value is exactly "1"; a missing key reads as "0".
     */
    private fun isMaoMaoXiaRedDotShow(key: String): Boolean {
        return PetDataCache.getInstance().getNonEmptyString(key, "0") == "1"
    }

    private fun try2LoadMaoMaoXiaRedDot() {
    }


    /**
     * Maps the service's answer to the magic-box entry. With -1 there is no cat-man entry. With 0
     * the entry is "成为猫猫侠" (type 3), and with 1 or 2 it is "猫猫侠之家" (type 2). Any other value, or a
     * null userInfo, leaves the box unchanged.
     */
    internal fun try2ShowMaoMaoXia() {
        userRelativeDataService.isShowMaoMaoXiaApply { type ->
            when (type) {
                -1 -> {
                    showUserCoinsInviteView(
                        rl_user_coins_magicbox,
                        userInfo,
                        providerEventType = type
                    )
                }
                0 -> {
                    showUserCoinsInviteView(rl_user_coins_magicbox, userInfo, 3, type)
                }
                1, 2 -> {
                    showUserCoinsInviteView(rl_user_coins_magicbox, userInfo, 2, type)
                }
            }
        }
    }

    /**
     * initData runs before the root is stored, so the layout choice below already knows host mode
     * and the target user.
     */
    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        initData()
        mRootInitView = rootView//给刷新使用
        initByRootView(rootView)
    }

    /**
     * From API 23 it sets a light status-bar colour with dark icons, which needs API 23. Older
     * versions only apply fitsSystemWindows. Failures are printed and ignored.
     */
    private fun initNavigation(activity: Activity?, isAddPadding: Boolean) {
        if (activity == null) {
            return
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ImmersionBar.with(activity)
                    .statusBarColor(R.color.pet_color_f9f9f9)
                    .statusBarDarkFont(true)
                    .fitsSystemWindows(isAddPadding).init()
            } else {
                ImmersionBar.with(activity)
                    .fitsSystemWindows(isAddPadding).init()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Runs on every resume. The "source" query parameter of the "originUrl" extra is checked, and
     * only "userCenter" records the trace event. A missing extra parses as an empty URI and gives
     * "". The user config and the cat-man entry are then refreshed.
     */
    override fun onResume() {
        super.onResume()
        mActivity?.let {
            var source: String = it.intent.getStringExtra("originUrl") ?: ""
            source = Uri.parse(source).getQueryParameter("source") ?: ""
            if (source == "userCenter") {
                PetRecTraceManager.trackEventWithPointForType(source)
            }
            //开关状态更新
            userRelativeDataService.fetchUserConfigData { _, _ -> }
            //猫猫相关按钮可用性
            try2ShowMaoMaoXia()
        }
    }

    /**
     * The page name here matches the page-out name sent in onDestroy for the same mode.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isHostMode) {
            PetUbt.trackPage(PetPageEvent("miaowa_app_mine"))
        } else {
            PetUbt.trackPage(PetPageEvent("app_miaowa_mine_otherpage_show"))
        }
    }

    /**
     * Clears the static reference, removes the receiver from the same LocalBroadcastManager it was
     * added to, and sends the page-out event for the current mode.
     */
    override fun onDestroy() {
        super.onDestroy()
        userCenterFragment = null
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(broadcatReceiver)
        if (isHostMode) {
            PetUbt.trackPageOutHash(PetPageOutEvent("miaowa_app_mine"), null)
        } else {
            //他人主页离开事件
            PetUbt.trackPageOutHash(PetPageOutEvent("app_miaowa_mine_otherpage_show"), null)
        }
    }

    /**
     * Removes the account observer added in initWithConnected.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        accountService?.unregisterObserver(this)
    }


    override fun onLoginCancel() {
    }

    /**
     * The filter action is the same string onReceive checks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intentFilter = IntentFilter("com.hello.pet.update.userinfo")
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(broadcatReceiver, intentFilter)
    }

    override fun onLoginFailure() {
    }

    override fun onLoginSuccess() {
    }

    /**
     * Relation changes call this with delayed 500. Example: updateUserInfo(false, 500) with
     * userInfo already loaded gives last false, and the fetch runs half a second later without
     * refilling the cat house. Calls with the default arguments post the fetch at once.
     */
    internal fun updateUserInfo(updateAll: Boolean = false, delayed: Long = 0L) {
        // The value is captured before the delay. It is true when no user info is loaded yet or a
        // full refresh was asked for, and only then is the cat house view filled again.
        val last = userInfo == null || updateAll //是否需要整体刷新
        mainHandler.postDelayed({
            userRelativeDataService.getUserInfo(targetUserID, PetUserInfoUpdateCallback(this, last))
        }, delayed)
    }

    /**
     * Called on every fragment show; it refetches user info with the default flags.
     */
    private fun updateAvatarInfo() {
        updateUserInfo()
    }

    /**
     * Flags the tabs container as hidden, pauses playback in the moments tab and ends page-view
     * tracking.
     */
    override fun onFragmentHide() {
        super.onFragmentHide()
        userLinearLayout?.isAfterHide = true
        tabMomentsFragment?.playerPause()//停止猫友圈播放
        HiUbtHelper.pageViewUbt(false)
    }

    /**
     * Example: the first show only records the id. A later show where the id changed from "A" to
     * "B" resets isInited, so initData reads the target again, and refreshData reloads everything
     * with the app bar scrolled to the top.
     */
    override fun onFragmentShow() {
        super.onFragmentShow()
        Log.d("uc", "on fragmentshow = ${userRelativeDataService.getMainUserID()}")
        if (lastShowMainUserID != null) {
            if (lastShowMainUserID != userRelativeDataService.getMainUserID()) {
                //切换登录时重新加载新数据
                isInited = false
                initData()
                refreshData()
            }
        }
        MineAccountUtils.isLogin()
        HiUbtHelper.pageViewUbt(true)
        catLoveFragment?.onLocalFragmentShow()

        // Recorded after the comparison, so the next show compares against this value.
        lastShowMainUserID = userRelativeDataService.getMainUserID()
        updateAvatarInfo()
    }

    /*
    主要是更新数据
     */
    fun refreshData(scroll2Top: Boolean = true) {

        catLoveFragment?.setUserId(targetUserID) //重新配置加载数据
        tabMomentsFragment?.setUserId(targetUserID)  //重新配置加载数据
        subscribeFragment?.userId = targetUserID
        initUIViewData(true)
        var params = appbarlayout?.layoutParams
        // The behavior is null if the app bar is missing or is not inside a CoordinatorLayout.
        var behavior = (params as? CoordinatorLayout.LayoutParams)?.behavior
        if (behavior is AppBarLayout.Behavior && scroll2Top) {
            //进行appbarlayout的位移
            behavior.topAndBottomOffset = 0
        }
        tabMomentsFragment?.reloadData()//刷新猫友圈数据内容
        catLoveFragment?.reloadData()
        subscribeFragment?.reloadData()
        recommendView?.setViewVisibility(View.GONE) //隐藏推荐动态
    }

    //获取动态消息接口
    private fun getUserTabNotifyInfo() {
        GlobalScope.launch {
            //创建消息请求数据
            val isHaveAuditingOrderRequest = IsHaveAuditingOrderRequest()
            isHaveAuditingOrderRequest.page = 1
            val mineService = MineNetClient.fetchMineService()
            val checkOrder = mineService.getIsHaveAuditingOrder(isHaveAuditingOrderRequest)
            val await = checkOrder.await()
            //是否有语音订单
            if (await.isSuccess) {
                Log.d("pet1", "haveAuditOrder = ${await.data?.haveAuditOrder}")
                if (await.data?.haveAuditOrder == true) {
                    PetDataCache.getInstance()
                        .put("KEY_PROMPT_AUDIO_ORDER_MY", "1")
                }
            }
            getNewFansInfo()
        }
    }

    override fun getContentViewId(): Int {

        ConfigData.initWuKongUrl()
        return R.layout.pet_user_center_fragment_layout
    }

    /**
     * Registers the "我的" tab at bottom index 4 under tag "petMe", which registerPageTab later
     * looks up.
     */
    override fun registerTabBasicInfo(context: Context) {
        context?.let {
            registerTabBasicInfo(
                it,
                "我的", R.mipmap.pet_mine_unselect_icon,
                R.mipmap.pet_mine_select_icon, 4, "petMe"
            )
        }
    }

    /**
     * The callbacks depend on registerTabBasicInfo having added "petMe" first, because both the
     * inactive and active lookups use !!. This call also starts the new-message check.
     */
    override fun registerPageTab(context: Context) {

        RegisterManager.getInstance().getRegisterByName("petMe")
            .setCallback(object : AbstractTabRegisterCallback() {
                override fun checkDefaultStatus(
                    context: Context,
                    selectedPosition: Int
                ): RegisterItemData {
                    val registerData =
                        RegisterManager.getInstance().getRegisterByName("petMe")
                            .data!!
                    return registerData.inactiveItem!!
                }

                override fun checkSelectStatus(
                    context: Context,
                    selectedPosition: Int
                ): RegisterItemData? {
                    // When any land is allowed it returns null before switching fragments or
                    // clearing badges.
                    if (PetConfigService.isAnyLandAllowed() == true) {
                        return null
                    }
                    val accountService = HelloRouter.getService(IAccountService::class.java)
                    // Logged in: show this fragment class at the selected position, apply the
                    // immersive bar, clear stored badge counters and return the active item. Not
                    // logged in: open login and return null.
                    if (accountService != null && accountService.isLogin()) {
                        if (context is FragmentActivity) {
                            FragmentManagementUtil.showFragmentByClass(
                                context,
                                context.supportFragmentManager,
                                selectedPosition,
                                PetUserCenterFragment::class.java, false
                            )
                            //进入到页面的沉浸属性
                            initNavigation(context, true)
                        }
                        //消除角标消息
                        try {
                            // Example: a stored count of "3" is removed and then copied to
                            // "fans_tab_prompt_clear_Count". "0" or a blank value copies nothing.
                            // A non-numeric value throws in toInt after the removals, and the
                            // catch ignores it.
                            val lastShowNumber =
                                PetDataCache.getInstance().getNonEmptyString(
                                    "fans_userinfo_tab_count",
                                    "0"
                                )

                            PetDataCache.getInstance().remove(
                                "fans_userinfo_tab_count"
                            )

                            PetDataCache.getInstance().remove(
                                "key_prompt_invited_tab_count"
                            )
                            PetDataCache.getInstance().remove(
                                "KEY_PROMPT_AUDIO_ORDER_MY"
                            )

                            if ((lastShowNumber.isNotBlankText()) && (lastShowNumber.toInt() > 0)) {

                                PetDataCache.getInstance().put(
                                    "fans_tab_prompt_clear_Count",
                                    lastShowNumber
                                )
                            }
                        } catch (e: Exception) {
                        }
                        HelloRouter.getService(IBottomTabService::class.java)
                            ?.showMsgNumberByTag("petMe", 0, BottomDotStyle.NUMBER)
                        // Clears the badge again after 2000 ms, but only if "petMe" is still the
                        // current tab.
                        mainHandler.postDelayed(Runnable {
                            if (getCurrentTab() == "petMe") {
                                HelloRouter.getService(IBottomTabService::class.java)
                                    ?.showMsgNumberByTag("petMe", 0, BottomDotStyle.NUMBER)
                            }
                        }, 2000)
                        //把选中的进行返回
                        var registerData =
                            RegisterManager.getInstance().getRegisterByName("petMe")
                                .data!!
                        return registerData.activeItem!!
                    }
                    HelloRouter.openPath(context, "/user/login")
                    return null
                }

                override fun checkDoubleSelectStatus(context: Context, index: Int): RegisterItemData? {
                    //双击刷新数据
                    Log.d("uc", "checkDoubleSelectStatus$index")
                    // Refreshes only when there is a network, and only through the static
                    // instance, which is null before initData or after onDestroy.
                    if (NetUtils.isNetConnection(context)) {//只有当有网络时才进行刷新
                        userCenterFragment?.refreshData()
                    }
                    return null
                }
            })
        //获取我的新消息
        getUserTabNotifyInfo()
    }


    /**
     * Builds an inactive and an active item with the same title. Each item's height holds the
     * resolved tab colour, its position the icon resource and its width 10. Both are registered
     * under pageTag at the given bottom index.
     */
    private fun registerTabBasicInfo(
        context: Context,
        titleStr: String,
        unSelectID: Int,
        selectID: Int,
        index: Int,
        pageTag: String
    ) {
        val resource = context.resources
        val inactiveItem = RegisterItemData()
        inactiveItem.height = ResourcesCompat.getColor(resource, R.color.mine_tab_unselect_color, null)
        inactiveItem.title = titleStr
        inactiveItem.width = 10
        inactiveItem.position = unSelectID
        val activeItem = RegisterItemData()
        activeItem.height = ResourcesCompat.getColor(resource, R.color.mine_tab_select_color, null)
        activeItem.title = titleStr
        activeItem.width = 10
        activeItem.position = selectID

        //注册tab管理
        val registerData = RegisterData()
        registerData.tabIndex = index  //底部下标
        registerData.pageName = pageTag
        registerData.activeItem = activeItem
        registerData.inactiveItem = inactiveItem
        RegisterManager.getInstance().addRegister(registerData)
    }

    /**
     * Does nothing when tmp is null. Counts default to 0 as Long. providerEventType must be
     * non-null, because !! turns an explicit null into an exception that the catch silently drops.
     * Example: try2ShowMaoMaoXia with answer 0 sends isCatMan 1, catManInfo {type 3, title
     * "成为猫猫侠"} and providerEventType 0.
     */
    internal fun showUserCoinsInviteView(
        rl_user_coins_magicbox: MagicBoxLayout?,
        tmp: PetUserInfo?,
        type: Int? = null,
        providerEventType: Int? = -2
    ) {
        tmp?.let {
            try {
                val dynamicDataMap = hashMapOf<String, Any>(
                    "loveCoinNum" to (tmp.totalCoin?.toLong() ?: 0L),
                    "inviteNum" to (tmp.invitedUserCount?.toLong() ?: 0L),
                    "invitedUserNewCount" to (tmp.invitedUserNewCount?.toLong() ?: 0L)
                )

                dynamicDataMap["isCatMan"] = 0 //是否显示猫猫侠入口
                dynamicDataMap["providerEventType"] = providerEventType!!

                // Only types 2 and 3 add the cat-man entry; any other type leaves isCatMan at 0
                // with no catManInfo.
                if (type != null && (type == 3 || type == 2)) {
                    //猫猫侠入口
                    dynamicDataMap["isCatMan"] = 1
                    val catManInfo = hashMapOf<String, Any>()
                    dynamicDataMap["catManInfo"] = catManInfo//猫猫侠
                    catManInfo["type"] = type
                    if (type == 3) {
                        catManInfo["title"] = "成为猫猫侠"
                    } else if (type == 2) {
                        catManInfo["title"] = "猫猫侠之家"
                    }
                }

                var info = MagicInfo.Builder().setOnCubeCallNativeListener(magicInfoListener()).build()
                // Loading is moved to the main thread and skipped when the fragment is no longer
                // added, because the callback may arrive after it was removed.
                GlobalScope.launch {
                    withContext(Dispatchers.Main) {
                        if (isAdded) {
                            loadUserCoinsInviteLayout(rl_user_coins_magicbox, dynamicDataMap, info, this@PetUserCenterFragment)
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Native calls from the magic box are only logged.
     */
    private fun magicInfoListener() = object : IOnCubeCallNativeListener {
        override fun onCallNative(params: Map<String, Any?>?) {
            Log.d("uc", "onCallNative $params")
        }
    }

    /**
     * Many async callbacks end in hideLoading, so exceptions thrown by the base implementation are
     * swallowed here.
     */
    override fun hideLoading() {
        try {
            super.hideLoading()
        } catch (e: Exception) {
        }
    }


    /**
     * After logout it opens the pet main path.
     */
    override fun onLogout() {
        HelloRouter.openPath(
            activity,
            "/home/pet_main"
        )
    }

    companion object {
        /**
         * Set by initData and cleared in onDestroy; the tab double-tap reaches the fragment
         * through it.
         */
        var userCenterFragment: PetUserCenterFragment? = null
        /**
         * Stores bizScreen and containerType in the arguments Bundle; containerType defaults to 0.
         */
        fun newInstance(bizScreen: String, containerType: Int = 0): PetUserCenterFragment {
            val args = Bundle()
            args.putString("bizScreen", bizScreen)
            args.putInt("containerType", containerType)
            val fragment =
                PetUserCenterFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
