/*
 * Shows a vertical feed of subscribed rooms in a ViewPager2 wrapped by a SmartRefreshLayout,
 * loading pages through the inherited blockDataService and handing them to a PetBlockAdapter.
 * initView sets up the pager and adapter, then onViewCreated wires pull-to-refresh, a login
 * observer and registration with PetLiveTabServiceInstance; onDestroyView undoes all of these
 * registrations. refreshListData replaces the whole list, while loadMoreNetData appends to it. The
 * two share isNoMore, the scroll offset and the watched position. The login state decides whether
 * the refresh layout or the no-login panel is visible.
 */
package com.hello.pet.livefeed.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.fastjson.JSON
import com.hello.pet.R
import com.hello.pet.livefeed.PetLiveTabServiceInstance
import com.hello.pet.livefeed.PetRefreshService
import com.hello.pet.livefeed.adapter.PetBlockAdapter
import com.hello.pet.livefeed.base.PetLoadingState
import com.hello.pet.livefeed.fragment.constants.PetTabConfigConstants
import com.hello.pet.livefeed.fragment.service.IPetBlockService
import com.hello.pet.livefeed.utils.PetBottomTabUtils
import com.hello.pet.support.ubt.PetRecTraceManager
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.cytavel.bundlelibrary.business.presenter.invalid.LogoutCommand
import com.cytavel.bundlelibrary.business.presenter.invalid.LogoutCommandImpl
import com.cytavel.middleware.tablibrary.RegisterTabActivity
import com.cytavel.platform.service.account.IAccountService
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.router.HelloRouter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.util.HashMap

class PetSubscribeFragment : PetBaseTabFragment(), PetRefreshService {

    /**
     * Resolved lazily from the router and may be null; every use is null-safe, and handleNoLogin
     * treats a null service as logged out.
     */
    private val accountService: IAccountService? by lazy { HelloRouter.getService(IAccountService::class.java) }
    private var petBlockAdapter: PetBlockAdapter? = null

    /**
     * Both lateinit fields are assigned in onViewCreated and read in onDestroyView, so a view
     * destroyed before onViewCreated ran would throw UninitializedPropertyAccessException.
     */
    private lateinit var loginObserver: IAccountService.Observer
    private lateinit var subscribeBlockListener: ViewPager2.OnPageChangeCallback

    /**
     * viewPager 当前页滑动的偏移像素
     */
    private var positionOffsetPixels: Int = 0
    /**
     * Set by loadMoreNetData when a page holds fewer than 5 rooms or none; each refresh callback
     * resets it to false.
     */
    private var isNoMore: Boolean? = false

    // 定义当前滑动停留的位置
    private var currentWatchPosition: Int? = 0

    /**
     * Picks a default ad source if none is set, registers a trace manager under it, and gives its
     * traceId to the block service as room key. It then builds the adapter with the child fragment
     * manager and the fragment lifecycle, registering every IPetBlockService the router returns.
     */
    private fun initData() {
        if (mAdSource.isNullOrEmpty()) {
            mAdSource = "miaowa_app_index_rec_subscribe"
        }
        PetRecTraceManager.setRecTraceManagerMap(mAdSource)
        blockDataService?.setRoomKey(PetRecTraceManager.getRecTraceManager(mAdSource)?.traceId, mAdSource)
        petBlockAdapter = PetBlockAdapter(childFragmentManager, lifecycle, blockDataServiceKey, false, 0).apply {
            val services = HelloRouter.getServices(IPetBlockService::class.java)
            registerServices(services)
        }
        petBlockAdapter?.adSource = mAdSource
        viewPager2?.let {
            // Keeps one page on each side of the current one alive.
            it.offscreenPageLimit = 1
            it.adapter = petBlockAdapter
        }
        Logger.debugTagged("信息流", viewPager2?.currentItem.toString())
    }

    /**
     * Casts whatever adapter the pager holds, so a non-PetBlockAdapter would throw; returns null
     * when the pager or its adapter is missing.
     */
    override fun fetchAdapter(): PetBlockAdapter? {
        return viewPager2?.adapter?.let {
            it as PetBlockAdapter
        }
    }

    override fun onViewpage2PageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        super.onViewpage2PageScrolled(position, positionOffset, positionOffsetPixels)
        // Remembered so the load-more callback can scroll the pager back by this many pixels.
        this.positionOffsetPixels = positionOffsetPixels
    }

    /**
     * Does nothing without a context. Otherwise it clears the list first, then runs the logout
     * command and shows the logged-out state once logout finishes. Failures are ignored.
     */
    private fun invalidToken() {
        context?.let {
            petBlockAdapter?.replaceBlocks(mutableListOf())
            LogoutCommandImpl(it, object : LogoutCommand.Callback {
                override fun isDestroy(): Boolean {
                    return true
                }

                override fun onLogoutFinish() {
                    handleNoLogin()
                }

                override fun onFailed(errCode: Int, msg: String?) {
                }
            }).execute()
        }
    }

    /**
     * Returns early, only stopping the spinner, once isNoMore is set. Otherwise it requests the
     * next page; the callback stops the spinner for every result type.
     */
    override fun loadMoreNetData() {
        super.loadMoreNetData()
        if (isNoMore == true) {
            view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.finishLoadMore()
            view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.setNoMoreData(true)
            return
        }
        blockDataService?.loadRooms { type, dataList ->
            view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.finishLoadMore()
            when (type) {
                PetLoadingState.SUCCESS -> {
                    dataList?.let { list ->
                        for (data in list) {
                            Logger.debugTagged("猫屋数据", "猫屋名称--" + data.catHouseName)
                        }
                    }
                    dataList?.let {
                        // A page of 5 rooms keeps isNoMore false, but 4 sets it true, so the next
                        // call returns without a request; a null list also sets it true.
                        isNoMore = it.size < 5
                    } ?: let {
                        isNoMore = true
                    }
                    // A null list appends nothing but still reaches the adapter as an empty list.
                    petBlockAdapter?.appendBlocks(dataList?.toMutableList() ?: mutableListOf())
                    if (isNoMore == true) {
                        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.setNoMoreData(true)
                    }
                }
                PetLoadingState.FAILED -> {
                }
                PetLoadingState.INVALID_TOKEN -> {
                    invalidToken()
                }
                else -> {
                }
            }
            // Runs 800 ms after every result, not just success. It scrolls the pager's first
            // child, its RecyclerView, vertically by the negated stored offset.
            view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.postDelayed({
                // 滚动到订阅滑动距离
                if (positionOffsetPixels != 0) {
                    val recyclerView = viewPager2!!.getChildAt(0) as RecyclerView
                    // 滚动距离竖直方向上滚动像素数
                    recyclerView.scrollBy(0, -positionOffsetPixels)
                }
            }, 800)
        }
    }

    companion object {
        /**
         * Shared by all instances; onFragmentShow clears it and refreshes once when it is true.
         */
        var isAfterShowLandingView: Boolean = false
    }

    override fun registerFragment(): BaseFragment {
        return this
    }

    override fun getContentViewId(): Int {
        return R.layout.pet_home_viewpage_layout
    }


    /**
     * The page-change callback is registered before initData attaches the adapter.
     */
    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        viewPager2 = rootView?.findViewById(R.id.pet_subscribe_view_page)
        initListener()

        initData()
    }

    /**
     * Also the key refreshCatList compares against the incoming "pageName".
     */
    override fun registerTabName(): String {
        return "订阅"
    }

    override fun registerIndex(): Int? {
        return 0
    }

    /**
     * Turns pull-to-refresh on or off without touching load-more.
     */
    override fun enableRefreshPull(allow: Boolean) {
        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.setEnableRefresh(allow)
    }

    /**
     * Pull-to-refresh calls refreshListData, whereas load-more is disabled and given an empty
     * listener. Both login success and logout re-init the block service with the context. Success
     * reloads the list; logout shows the no-login state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRefreshView(this.view?.findViewById(R.id.smart_refresh_layout))
        var refreshLayout = this.view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
        refreshLayout?.setOnRefreshListener {
            refreshListData(null, null)
        }
        refreshLayout = this.view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout = this.view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
        refreshLayout?.setOnLoadMoreListener {
        }
        this.loginObserver = object : IAccountService.Observer {
            override fun onLoginCancel() {

            }

            override fun onLoginFailure() {

            }

            override fun onLoginSuccess() {
                Logger.debugTagged("信息流", "登录成功--推荐")
                blockDataService?.let {
                    it.init(this@PetSubscribeFragment.requireContext())
                }
                refreshListData(null, null)
            }

            override fun onLogout() {
                Logger.debugTagged("信息流", "退出登录--推荐")
                blockDataService?.let {
                    it.init(this@PetSubscribeFragment.requireContext())
                }
                handleNoLogin()
            }

        }
        accountService?.registerObserver(loginObserver)
        PetLiveTabServiceInstance.addRefreshService(this)

        // Handed to PetLiveTabServiceInstance rather than to viewPager2; the position it stores is
        // what refreshCatList looks up when asked to stay in place.
        subscribeBlockListener = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentWatchPosition = position
            }
        }
        PetLiveTabServiceInstance.addSceneCallback(subscribeBlockListener)
    }

    fun initListener() {
        viewPager2?.registerOnPageChangeCallback(currentViewPageListener)
    }

    /**
     * No super call, so nothing is written to outState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // 取消 fragment 状态保持
    }

    /**
     * When logged out, it clears the list, shows the no-login panel with a login button and hides
     * both the no-subscribe panel and the refresh layout. When logged in, it only swaps the
     * refresh layout and no-login panel back; the no-subscribe panel is left to handleNoData.
     */
    override fun handleNoLogin() {
        super.handleNoLogin()
        val isLogin = accountService?.isLogin() ?: false
        if (!isLogin) {
            hideLoadingView()
            petBlockAdapter?.replaceBlocks(mutableListOf())
            view?.findViewById<View>(R.id.in_no_login)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.in_no_subscribe)?.visibility = View.GONE
            view?.findViewById<View>(R.id.in_no_login)?.findViewById<TextView>(R.id.tv_login)?.setOnClickListener {
                HelloRouter.openPath(
                    this@PetSubscribeFragment.context, "/user/login"
                )
            }
            view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.visibility = View.GONE
        } else {
            view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.in_no_login)?.visibility = View.GONE
        }
    }

    override fun handleNoData() {
        super.handleNoData()
        // The no-subscribe panel is visible only while the adapter is null or empty.
        view?.findViewById<View>(R.id.in_no_subscribe)?.visibility = if ((petBlockAdapter?.itemCount ?: 0) != 0) View.GONE else View.VISIBLE
        view?.findViewById<View>(R.id.in_no_subscribe)?.findViewById<TextView>(R.id.tv_go_recommend)?.setOnClickListener {
            // The button switches to tab position 1.
            PetLiveTabServiceInstance.changeTabPosition(1)
        }
    }

    /**
     * Type 0 acts only when "pageName" equals this tab's name. If "isStayPosition" is "true", it
     * sends the catHouseId of the watched room, or "" when none, and stays at page 0; otherwise it
     * forwards the incoming map unchanged. Type 1 reloads and jumps to page 0 without animation.
     * Other types are ignored.
     */
    override fun refreshCatList(type: Int, hashMap: java.util.HashMap<String, String>?) {
        if (type == 0 && hashMap?.get("pageName") == registerTabName()) {
            hashMap!!.let {
                if (it["isStayPosition"] == "true") {
                    val idMap: HashMap<String, String> = HashMap<String, String>().apply {
                        put("catHouseId", petBlockAdapter?.getRoomDataAt(currentWatchPosition)?.catHouseId ?: "")
                    }
                    refreshListData(idMap, 0)
                    Logger.debugTagged("信息流",
                            "接受-----${JSON.toJSONString(it)}---传id---${petBlockAdapter?.getRoomDataAt(currentWatchPosition)?.catHouseId
                                    ?: ""}")
                } else {
                    refreshListData(hashMap, null)
                }
            }
        }
        else if (type == 1) {
            refreshListData(null, null)
            viewPager2?.setCurrentItem(0, false)
        }
    }

    private fun refreshListData(idMap: HashMap<String, String>?, stayPosition: Int?) {
        // A refresh is dropped while the block service is loading, so a second pull or tab-change
        // request never starts a parallel load. A pull-down spinner is stopped at once, since the
        // running load may not finish it.
        if (blockDataService?.loadingState == PetLoadingState.LOADING) {
            view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.finishRefresh()
            return
        }
        // Clears the no-more footer and releases the trace manager. The traceId read afterwards
        // becomes the room key for this load.
        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.setNoMoreData(false)
        PetRecTraceManager.getRecTraceManager(mAdSource)?.release(mAdSource)
        var roomKey = PetRecTraceManager.getRecTraceManager(mAdSource)?.traceId
        blockDataService?.setRoomKey(roomKey, mAdSource)
        blockDataService?.loadRoomsByParams(idMap) { type, dataList ->
            view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.finishRefresh()
            // Applies the image style to bottom tab 0 only when the flag is on and the host is a
            // RegisterTabActivity.
            if (PetTabConfigConstants.tabSwitchFlag && (mActivity is RegisterTabActivity)) {
                PetBottomTabUtils.applyImageTab(mActivity as RegisterTabActivity, 0)
            }
            // Reset for every result type, so a later loadMoreNetData requests again.
            this@PetSubscribeFragment.isNoMore = false
            when (type) {
                PetLoadingState.SUCCESS -> {
                    dataList?.let { list ->
                        for (data in list) {
                            Logger.debugTagged("猫屋数据", "猫屋名称--" + data.catHouseName)
                        }
                    }
                    petBlockAdapter?.replaceBlocks(dataList?.toMutableList() ?: mutableListOf())
                    if (stayPosition != null) {
                        // With stayPosition 0 from refreshCatList, this moves to the first page
                        // using the default smooth scroll.
                        viewPager2?.setCurrentItem(stayPosition)
                    }
                    // For example, 4 rooms shows the no-more footer at once, and so does a null
                    // list, which counts as 0.
                    if ((dataList?.size ?: 0) < 5) {
                        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.setNoMoreData(true)
                    }
                }
                PetLoadingState.INVALID_TOKEN -> {
                    showMessage("登录状态失效，请重新登录")
                    invalidToken()
                }
                else -> showMessage("网络开小差了，请稍后再试")
            }
            // Runs after success, token failure and errors alike, so the empty panel always
            // matches the adapter.
            handleNoData()
        }
    }

    /**
     * Uses the same 5-item threshold as refreshListData, applied to whatever the adapter already
     * holds.
     */
    override fun firstLoadDataComplete() {
        super.firstLoadDataComplete()
        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.finishLoadMore()
        if ((fetchAdapter()?.itemCount ?: 0) < 5) {
            view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.setNoMoreData(true)
        }
    }

    /**
     * Ignores id and key and reloads the whole list.
     */
    override fun removeSingleBlock(id: String, key: String) {
        refreshListData(null, null)
    }

    /**
     * Removes the refresh service, the scene callback, the login observer and the pager callback
     * registered in onViewCreated and initListener.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        PetLiveTabServiceInstance.removeRefreshService(this)
        PetLiveTabServiceInstance.removeSceneCallback(subscribeBlockListener)
        accountService?.unregisterObserver(loginObserver)
        viewPager2?.unregisterOnPageChangeCallback(currentViewPageListener)
    }

    /**
     * Re-checks login on each show. The flag is cleared before the posted refresh runs, so a
     * missing view drops that refresh.
     */
    override fun onFragmentShow() {
        super.onFragmentShow()
        Logger.debugTagged("信息流", "PetSubscribeFragment---onFragmentShow")
        handleNoLogin()
        if (isAfterShowLandingView) {
            isAfterShowLandingView = false
            view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.post {
                refreshListData(null, null)
            }
        }
    }

    override fun onFragmentHide() {
        super.onFragmentHide()
        Logger.debugTagged("信息流", "PetSubscribeFragment---onFragmentHide")
    }

    /**
     * autoRefresh plays the pull animation, and its refresh listener from onViewCreated then calls
     * refreshListData.
     */
    fun startRefresh() {
        Logger.debugTagged("刷新", "双击刷新")
        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.autoRefresh()
    }

    override fun allowViewpage2Scroll(tabIndex: Int, allow: Boolean) {
        // Only index 0, the value registerIndex returns, toggles swiping on this pager.
        if (tabIndex == 0) {
            viewPager2?.let {
                it.isUserInputEnabled = allow
            }
        }
    }

}
