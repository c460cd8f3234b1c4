/*
 * Base fragment for one block in a paged live feed, which tracks whether it is the block the user
 * is currently looking at. Its settings come from a plain map passed to setArguments before
 * onCreate. parseArguments reads that map once, then registers ViewPager2 callbacks and a tab
 * change listener with shared singletons. Those callbacks update currentBlockPosition,
 * currentTabPosition and blockStatus, which isCurrentBlockPosition compares to decide whether
 * onResume activates the block. Helper methods add placeholder overlays to mRootView.
 */
package com.hello.pet.livefeed.fragment.block

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.hello.pet.R
import com.hello.pet.livefeed.PetBlockPauseListener
import com.hello.pet.livefeed.PetLiveTabServiceInstance
import com.hello.pet.livefeed.dataservice.BlockDataMainService
import com.hello.pet.livefeed.dataservice.BlockDataServiceFactory
import com.hello.pet.livefeed.dataservice.IBlockDataService
import com.hello.pet.livefeed.dataservice.model.BlockRoomData
import com.hello.pet.support.config.ViewTraceConfig
import com.hello.pet.support.ubt.PetUbt
import com.cytavel.apm.matrix.HuskyAPM
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.cytavel.hiubt.event.BasePointUbtEvent
import com.cytavel.middleware.tablibrary.manager.RegisterManager
import com.cytavel.middleware.tablibrary.register.OnTabChangeListener
import com.cytavel.platform.service.account.IAccountService
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.router.HelloRouter
import java.util.HashMap

abstract class PetBaseBlockFragment : BaseFragment() {

    /**
     * Starts at 0, so before any page-selected event the block at position 0 counts as current.
     */
    internal var currentBlockPosition: Int? = 0
    /**
     * Seeded from the shared tab service when the fragment is constructed; later updated by
     * tabPageCallback.
     */
    internal var currentTabPosition: Int? = PetLiveTabServiceInstance.currentTab
    internal var position: Int? = null
    internal var tabIndex: Int? = null
    private var isInSingleActivity: Boolean? = null
    internal var roomData: BlockRoomData? = null
    /**
     * Supplied through setArguments and read by parseArguments and loadRoomData; it is not the
     * Android Bundle.
     */
    private var arguments: Map<String, Any>? = null

    internal var adSource: String? = null

    //无数据占位图，或占位图容器
    private var noContentView: View? = null

    //正在加载数据占位图
    private var loadingView: View? = null

    //初始化了数据吗
    private var dataInited = false

    private var isActive = false
    internal var blockDataService: IBlockDataService? = null
    private var pageCallback: ViewPager2.OnPageChangeCallback? = null
    private var tabPageCallback: ViewPager2.OnPageChangeCallback? = null
    private var tabChangeListener: OnTabChangeListener? = null
    private var blockPauseListener: PetBlockPauseListener? = null

    protected val accountService: IAccountService? by lazy { HelloRouter.getService(IAccountService::class.java) }

    /**
     * Last tab status stored by tabChangeListener; any nonzero value makes isCurrentBlockPosition
     * false in the multi-tab case.
     */
    private var blockStatus: Int = 0

    companion object {
        const val KEY_BLOCK_DATA = "blockDataKey"
        const val KEY_POSITION = "position"
        const val KEY_TAB_INDEX = "tabIndex"
        const val KEY_IS_IN_SINGLE_ACTIVITY = "isInSingleActivity"
        const val KEY_DATA = "data"
        const val KEY_APPLICATION_LOADING_PROCESS = "application_loading_process"
        const val EMPTY = ""

        const val KEY_AD_SOURCE = "key_ad_source"
    }


    /**
     * Each block subclass implements this to render the given room data; the signature allows
     * null.
     */
    abstract fun bindData(data: BlockRoomData?)


    /**
     * parseArguments is also called from onViewCreated, but the dataInited guard makes whichever
     * call comes first the only one that takes effect.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parseArguments()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        parseArguments()
    }

    /**
     * Removes pageCallback from the same list that isLandAllowed chose, using the same branches,
     * so the two must stay in sync. The `!!` requires that isLandAllowed has already run.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (isInSingleActivity == true) {
            PetLiveTabServiceInstance.removeFeedCallback(pageCallback)
        } else {
            if (tabIndex == 1) {
                PetLiveTabServiceInstance.removeRecommendCallback(pageCallback)
            } else {
                PetLiveTabServiceInstance.removeSceneCallback(pageCallback)
            }
        }
        RegisterManager.getInstance().removeTabChangeListener(tabChangeListener)
        PetLiveTabServiceInstance.removePageCallback(tabPageCallback!!)
    }

    /**
     * onHide fires only when the block was active, so repeated pauses from the lifecycle and from
     * the tab listener call it once per active period.
     */
    override fun onPause() {
        super.onPause()
        if (!isActive) {
            return
        }
        isActive = false
        onHide()
    }

    /**
     * Only a current block becomes active, but onShow is called either way, so subclasses should
     * check isBlockActive.
     */
    override fun onResume() {
        super.onResume()
        Logger.debugTagged("", "${this}--onResume--${loadRoomData()?.catHouseName}---currentTabPosition:${currentTabPosition}-tabindex:${tabIndex}$position---当前显示的block位置:${currentBlockPosition}-")
        Logger.debugTagged("", "${loadRoomData()?.catHouseName}---${isCurrentBlockPosition()}")
        if (isCurrentBlockPosition()) {
            isActive = true
        }
        onShow()
    }


    /**
     * Example in the multi-tab case: currentTab 1, tabIndex 1, currentBlock 3, position 3 and
     * blockStatus 0 give true, while blockStatus 2 gives false. In single-activity mode only the
     * positions are compared. If either tab value is null, the tab comparison is skipped.
     */
    protected open fun isCurrentBlockPosition(): Boolean {
        Logger.debugTagged("", "测试isCurrentBlockPosition---${isInSingleActivity}---${currentBlockPosition}----${position}---${currentTabPosition}---${tabIndex}----$blockStatus")
        if (isInSingleActivity == true) {
            if (currentBlockPosition != position) {
                return false
            }
        } else {
            if (currentTabPosition != null && tabIndex != null) {
                if (currentTabPosition != tabIndex) {
                    return false
                }
            }
            if (currentBlockPosition != position) {
                return false
            }
            if (blockStatus != 0) {
                return false
            }
        }
        return true
    }


    /**
     * The casts require the position and tab index to be Int and the single-activity flag to be
     * Boolean, otherwise ClassCastException is thrown. The block data key must be a String.
     * Because of the guard, the callbacks are registered only once per instance.
     */
    private fun parseArguments() {
        if (dataInited) {
            return
        }
        dataInited = true
        // A missing block data key leaves blockDataService null.
        if (arguments?.get(KEY_BLOCK_DATA) != null) {
            blockDataService = BlockDataServiceFactory.getService(arguments?.get(KEY_BLOCK_DATA) as String)
        }
        position = arguments?.get(KEY_POSITION) as Int?
        tabIndex = arguments?.get(KEY_TAB_INDEX) as Int?
        isInSingleActivity = arguments?.get(KEY_IS_IN_SINGLE_ACTIVITY) as Boolean?
        adSource = arguments?.get(KEY_AD_SOURCE)?.toString()
        Logger.debugTagged("", "$isInSingleActivity---block中")
        Logger.debugTagged("", "获取到数据服务${blockDataService != null}${position}${arguments?.get(KEY_BLOCK_DATA)}")
        isLandAllowed()
    }

    /**
     * Sends the startup event with an empty property map.
     */
    private fun reportStartupTime() {
        PetUbt.trackEventWithPoint(
            BasePointUbtEvent(
                "apm_miaowa_startup_time", "miaowa"
            ), HashMap()
        )
    }


    /**
     * Builds and registers the listeners. The pager callback feeds position changes into
     * setCurrentBlockPosition and the subclass hooks.
     */
    private fun isLandAllowed() {
        pageCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                onPageStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                onBlockPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            // The new position is stored before the hook runs, so onBlockPageSelected sees it
            // through getCurrentBlockPosition.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                setCurrentBlockPosition(position)
                onBlockPageSelected(position)
            }

        }
        // Single-activity blocks use the feed list, tabIndex 1 uses the recommend list, and any
        // other tabIndex, including null, uses the scene list.
        if (isInSingleActivity == true) {
            PetLiveTabServiceInstance.addFeedCallback(pageCallback!!)
        } else if (tabIndex == 1) {
            Logger.debugTagged("", "${tabIndex}")
            PetLiveTabServiceInstance.addRecommendCallback(pageCallback!!)
        } else {
            Logger.debugTagged("", "${tabIndex}")
            PetLiveTabServiceInstance.addSceneCallback(pageCallback!!)
        }

        // Follows the outer tab pager so the tab check in isCurrentBlockPosition uses the selected
        // tab.
        tabPageCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(tabPosition: Int) {
                super.onPageSelected(tabPosition)
                setCurrentTabPosition(tabPosition)
                onTabSelected(tabPosition)
            }
        }
        PetLiveTabServiceInstance.addPageCallback(tabPageCallback!!)

        //tab状态变化：为0时恢复当前block，其余状态暂停当前block
        tabChangeListener = OnTabChangeListener { _, _, status, _ ->
            if (status != 0) {
                // The pause happens before blockStatus changes, because a nonzero blockStatus
                // would make this check false and skip the pause.
                if (isCurrentBlockPosition()) {
                    Logger.debugTagged("", "")
                    onPause()
                }
                // Status 3 pauses the block but leaves blockStatus as it was, so the block still
                // counts as current afterwards.
                if (status != 3) {
                    if (status == 1 || status == 4) {
                        // With status 1 or 4 and no logged-in user, the listener returns without
                        // storing the status, so the block stays eligible to resume.
                        if (accountService?.isLogin() != true) {
                            return@OnTabChangeListener
                        }
                    }
                    blockStatus = status
                }
            } else {
                // Status 0 is stored before the check so that isCurrentBlockPosition can pass;
                // onResume then sets isActive again and calls onShow.
                BlockDataMainService.notifyBlockRoomWillChange(EMPTY)
                blockStatus = status
                if (isCurrentBlockPosition()) {
                    onResume()
                }
            }
        }
        RegisterManager.getInstance().addTabChangeListener(tabChangeListener)
    }


    /**
     * Reporting happens only while traceActive is set and then clears the flag, so later calls
     * only log. The timestamp is recorded before evaluateStartup and before the timestamps are
     * saved.
     */
    open fun onFirstPageLoaded() {
        Logger.debugTagged("firstLoadPageFinish", "首页启动完成--${System.currentTimeMillis()}")
        if (ViewTraceConfig.traceActive) {
            Logger.debugTagged("firstLoadPageFinish", "首页第一次启动完成 ")
            //埋点上传
            reportStartupTime()
            ViewTraceConfig.recordTimestamp("homepageFinishTimestamp")
            ViewTraceConfig.evaluateStartup()
            if (!ViewTraceConfig.isIgnored()) {
                HuskyAPM.saveCustomLog(KEY_APPLICATION_LOADING_PROCESS,
                    ViewTraceConfig.timestamps)
            }
            ViewTraceConfig.traceActive = false
        }
    }

    protected open fun onRetry() {}


    open fun onBlockReady() {
    }

    protected open fun onPageStateChanged(state: Int) {}

    protected open fun onBlockPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    protected open fun onBlockPageSelected(position: Int) {}

    open fun onShow() {
    }

    open fun onHide() {
    }

    protected open fun onTabSelected(tabPosition: Int) {}

    /**
     * Returns an empty string when the stored id is absent.
     */
    fun getMiaowaId(): String {
        return SPHandle.getInstance(context, "sp_miaowa_shareinfo").getString("key_miaowa_id")
            ?: ""
    }

    fun getArgumentMap(): Map<String, Any>? {
        return arguments
    }

    /**
     * The room data is cached on the first non-null read from the map. Its position is rewritten
     * on every call and falls back to 0 when position is null.
     */
    fun loadRoomData(): BlockRoomData? {
        if (roomData == null) {
            roomData = arguments?.get(KEY_DATA) as BlockRoomData?
        }
        roomData?.position = getPosition() ?: 0
        return roomData
    }

    protected fun getRoomData(): BlockRoomData? {
        return roomData
    }

    /**
     * Inflates the overlay into mRootView on the first call only; later calls just make it
     * visible. Does nothing when the fragment has no context.
     */
    protected fun showNoContent() {
        if (context == null) return
        if (noContentView == null) {
            noContentView = LayoutInflater.from(context!!).inflate(R.layout.pet_live_no_content_layout, null, false)
            mRootView.addView(noContentView)
        } else {
            noContentView?.visibility = View.VISIBLE
        }
    }

    protected fun hideNoContent() {
        noContentView?.visibility = View.GONE
    }

    /**
     * When there is no context and no view yet, this takes the else branch, which does nothing
     * because loadingView is null. The GIF is loaded with Glide into iv_loading once, at inflation
     * time.
     */
    protected fun showLoadingView() {
        if (loadingView == null && context != null) {
            loadingView = LayoutInflater.from(context!!).inflate(R.layout.pet_live_loading_layout, null, false)
            val loadingIv = loadingView?.findViewById<ImageView>(R.id.iv_loading)
            Glide.with(context!!)
                .load(R.drawable.pet_live_loading_icon)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(loadingIv)
            mRootView.addView(loadingView)
        } else {
            loadingView?.visibility = View.VISIBLE
        }
    }

    protected fun hideLoadingView() {
        loadingView?.visibility = View.GONE
    }

    private var noNetView: View? = null

    /**
     * The retry click is wired only when the view is first inflated. The lookup searches all of
     * mRootView for the first tv_retry.
     */
    protected fun showNoNet() {
        if (context == null) return
        if (noNetView == null) {
            noNetView = LayoutInflater.from(context!!).inflate(R.layout.pet_live_no_net_layout, null, false)
            mRootView.addView(noNetView)
            mRootView.findViewById<View>(R.id.tv_retry)?.setOnClickListener {
                onRetry()
            }
        } else {
            noNetView?.visibility = View.VISIBLE
        }
    }

    protected fun hideNoNet() {
        noNetView?.visibility = View.GONE
    }

    /**
     * True only after the no-network view has been inflated and while it is visible.
     */
    protected fun isNoNetShowing(): Boolean {
        return noNetView != null && noNetView?.visibility == View.VISIBLE
    }

    protected fun setRoomData(roomData: BlockRoomData?) {
        this.roomData = roomData
    }

    protected fun setPosition(position: Int?) {
        this.position = position
    }

    protected fun setTabIndex(tabIndex: Int?) {
        this.tabIndex = tabIndex
    }

    protected fun setSingleActivity(isInSingleActivity: Boolean?) {
        this.isInSingleActivity = isInSingleActivity
    }

    protected fun setAdSource(adSource: String?) {
        this.adSource = adSource
    }

    protected fun getAdSource(): String? {
        return adSource
    }

    /**
     * Must be called before onCreate or onViewCreated; after parseArguments has run, only
     * loadRoomData still reads the map, and only while roomData is null.
     */
    fun setArguments(arguments: Map<String, Any>?) {
        this.arguments = arguments
    }

    /**
     * Sets the flag directly, bypassing the position check in onResume.
     */
    protected fun setActive(active: Boolean) {
        isActive = active
    }

    /**
     * Also called from pageCallback on each page selection.
     */
    protected fun setCurrentBlockPosition(currentBlockPosition: Int?) {
        this.currentBlockPosition = currentBlockPosition
    }

    protected fun getCurrentBlockPosition(): Int? {
        return currentBlockPosition
    }

    protected fun getCurrentTabPosition(): Int? {
        return currentTabPosition
    }

    protected fun setCurrentTabPosition(currentTabPosition: Int?) {
        this.currentTabPosition = currentTabPosition
    }

    protected fun getBlockDataService(): IBlockDataService? {
        return blockDataService
    }

    protected fun setBlockDataService(blockDataService: IBlockDataService?) {
        this.blockDataService = blockDataService
    }

    protected fun setPageCallback(pageCallback: ViewPager2.OnPageChangeCallback?) {
        this.pageCallback = pageCallback
    }

    protected fun setTabPageCallback(tabPageCallback: ViewPager2.OnPageChangeCallback?) {
        this.tabPageCallback = tabPageCallback
    }

    protected fun getTabChangeListener(): OnTabChangeListener? {
        return tabChangeListener
    }

    protected fun setTabChangeListener(tabChangeListener: OnTabChangeListener?) {
        this.tabChangeListener = tabChangeListener
    }

    protected fun getPageCallback(): ViewPager2.OnPageChangeCallback? {
        return pageCallback
    }


    protected fun getTabPageCallback(): ViewPager2.OnPageChangeCallback? {
        return tabPageCallback
    }

    protected fun getPosition(): Int? {
        return position
    }

    protected fun getTabIndex(): Int? {
        return tabIndex
    }

    protected fun getSingleActivity(): Boolean? {
        return isInSingleActivity
    }

    protected fun isBlockActive(): Boolean {
        return isActive
    }
}
