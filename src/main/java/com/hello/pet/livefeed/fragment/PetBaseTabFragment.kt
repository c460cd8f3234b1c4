/*
 * Abstract base for a tab fragment that shows a paged feed of blocks in a ViewPager2 and loads
 * them through an IBlockDataService. onCreate reads the arguments and obtains the service from
 * BlockDataServiceFactory, and onViewCreated then calls initNetData, which shows a loading
 * overlay, requests rooms and hands a successful list to the subclass's adapter on the UI thread.
 * The page-change callback forwards scroll, state and selection events to
 * PetLiveTabServiceInstance on one of three channels, and asks for more data near the end of the
 * list. Loading and no-network overlays are inflated into mRootView on first use and only toggled
 * after that, while the gesture guide runs looping animators until the first scroll-state change
 * or a 2 second timeout.
 */
package com.hello.pet.livefeed.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.hello.pet.R
import com.hello.pet.livefeed.PetLiveTabServiceInstance
import com.hello.pet.livefeed.adapter.PetBlockAdapter
import com.hello.pet.livefeed.base.PetLoadingState
import com.hello.pet.livefeed.dataservice.BlockDataMainService
import com.hello.pet.livefeed.dataservice.BlockDataServiceFactory
import com.hello.pet.livefeed.dataservice.IBlockDataService
import com.hello.pet.livefeed.dataservice.model.BlockBuildConfig
import com.hello.pet.livefeed.fragment.service.IPetTabService
import com.hello.pet.livefeed.widget.PetCustomClassicHead
import com.cytavel.ads.utils.DpUtils
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.cytavel.corebundle.utils.NetUtils
import com.cytavel.platform.service.account.IAccountService
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.router.HelloRouter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener

abstract class PetBaseTabFragment : BaseFragment(), IPetTabService {

    /**
     * Set in onCreate from the key that the factory returns, so it is null before then and every
     * use goes through a safe call.
     */
    protected var blockDataService: IBlockDataService? = null
    protected var blockDataServiceKey: String? = null
    private var catHouseId: String? = null
    private var businessId: String? = null
    private var blockType: String? = null
    /**
     * Stays null until runGestureGuid sets it to true, and dismissGestureGuid acts only on true,
     * so a second dismiss call does nothing.
     */
    private var isShowGestureGuid: Boolean? = null

    protected var viewPager2: ViewPager2? = null
    private var loadingView: View? = null
    private var noNetView: View? = null
    protected var viewPageAnimator: ObjectAnimator? = null
    protected var gestureAnimator: ObjectAnimator? = null
    protected var valueAnimator: ValueAnimator? = null
    /**
     * onCreate overwrites this with a plain boolean that is true only when the argument string is
     * exactly "true".
     */
    protected var isInSingleActivity: Boolean? = false
    protected var mAdSource: String? = null
    /**
     * Latch used by the refresh header so that showCatLoadingStatus fires once when the pull
     * starts and once when the header returns, not on every move event.
     */
    protected var showTopTabView = true

    // 手势引导滚动方向，动画每次重复时翻转
    private var isUp = true
    /**
     * Subclasses supply the adapter; a null result makes the itemCount == 0 checks false, so the
     * no-network overlay is not shown.
     */
    abstract fun fetchAdapter(): PetBlockAdapter?

    var currentViewPageListener: ViewPager2.OnPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            // Calls the subclass hook first, then dispatches; isInSingleActivity takes priority
            // over the tab name when choosing the feed, recommend or scene channel.
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                onViewpage2PageScrolled(position, positionOffset, positionOffsetPixels)
                if (isInSingleActivity == true) {
                    PetLiveTabServiceInstance.dispatchFeedScrolled(
                        position,
                        positionOffset,
                        positionOffsetPixels
                    )
                } else if (registerTabName() == "推荐") {
                    PetLiveTabServiceInstance.dispatchRecommendScrolled(
                        position,
                        positionOffset,
                        positionOffsetPixels
                    )
                } else {
                    PetLiveTabServiceInstance.dispatchSceneScrolled(
                        position,
                        positionOffset,
                        positionOffsetPixels
                    )
                }
            }

            // Uses the same three-way channel choice as onPageScrolled, written with the test
            // inverted; any state change, including the return to idle, also ends the gesture
            // guide.
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                onViewpage2ScrollStateChanged(state)
                if (isInSingleActivity != true) {
                    if (registerTabName() == "推荐") {
                        PetLiveTabServiceInstance.dispatchRecommendScrollState(state)
                    } else {
                        PetLiveTabServiceInstance.dispatchSceneScrollState(state)
                    }
                } else {
                    PetLiveTabServiceInstance.dispatchFeedScrollState(state)
                }
                dismissGestureGuid()
            }

            // The selected position is dispatched on the chosen channel, then reported to the data
            // service and announced through BlockDataMainService before the load-more check.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                Logger.debugTagged("生命周期1", "block滑动--${registerTabName()}---$position")
                if (isInSingleActivity == true) {
                    PetLiveTabServiceInstance.dispatchFeedSelected(position)
                } else if (registerTabName() == "推荐") {
                    PetLiveTabServiceInstance.dispatchRecommendSelected(position)
                } else {
                    PetLiveTabServiceInstance.dispatchSceneSelected(position)
                }
                blockDataService?.getPositionStatus(position)
                BlockDataMainService.notifyBlockRoomWillChange("position")
                // Triggers on the second-to-last page, e.g. with 10 items selecting position 8
                // calls loadMoreNetData; with no adapter the target is -2, which a position never
                // equals.
                if (position == (viewPager2?.adapter?.itemCount ?: 0) - 2) {
                    loadMoreNetData()
                }
            }
        }

    protected open fun onViewpage2PageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int,
    ) {

    }

    protected open fun onViewpage2ScrollStateChanged(state: Int) {

    }

    /**
     * On the tab named "订阅" the load is skipped when the account service is missing or reports no
     * login, leaving both overlays as they were.
     */
    fun initNetData() {
        Logger.debugTagged("信息流", "获取数据tabbase中--initNetData---" + registerIndex())
        if (registerTabName() == "订阅") {
            val iAccountService = HelloRouter.getService(IAccountService::class.java)
            if (iAccountService?.isLogin() != true) {
                return
            }
        }
        hideNoNetView()
        showLoadingView()
        Logger.debugTagged("信息流", "获取数据tabbase中--startLoadBlockDataWithPrefix")
        // Cat house and business ids are put into the request only when non-empty, while the block
        // type is always sent, as an empty string when absent.
        blockDataService?.loadBlockRooms(requireActivity(), HashMap<String, String>().apply {
            if (!TextUtils.isEmpty(catHouseId)) {
                put(KEY_CAT_HOUSE_ID, catHouseId ?: "")
            }
            if (!TextUtils.isEmpty(businessId)) {
                put(KEY_BUSINESS_ID, businessId ?: "")
            }
            put(KEY_BLOCK_TYPE, blockType ?: "")
        }, callback = { state, dataList ->
            activity?.runOnUiThread {
                hideLoadingView()

                if (!NetUtils.isNetworkConnected(context) && fetchAdapter()?.itemCount == 0) {
                    showNoNetView()
                }
            }
            Logger.debugTagged("catdata", blockDataService?.getRoomList()?.size.toString())
            when (state) {
                PetLoadingState.SUCCESS -> {
                    // The rooms shown are read back from getRoomList() rather than taken from the
                    // callback's list argument.
                    val dataList = blockDataService?.getRoomList()
                    dataList?.forEach {
                        Logger.debugTagged("猫屋数据", "猫屋名称--${it.catHouseName}")
                    }
                    activity?.runOnUiThread {
                        // A null or empty list leaves whatever the adapter already holds in place.
                        if (dataList != null && dataList.isNotEmpty()) {
                            Log.d(
                                "DataService", "set data to adapter = " + dataList.size
                            )
                            fetchAdapter()?.replaceBlocks(dataList.toMutableList())
                            activity?.window?.decorView?.requestLayout()
                        }
                    }
                }
                PetLoadingState.FAILED -> {
                    activity?.runOnUiThread {
                        showMessage("网络开小差,请稍后再试")
                    }
                }
                PetLoadingState.INVALID_TOKEN -> {
                    // Runs on the callback's own thread, not posted to the UI thread like the
                    // other branches.
                    handleNoLogin()
                }
                else -> {
                }
            }

            handleNoData()
            PetLiveTabServiceInstance.showAllTabs()
            if (registerIndex() == 1) {
                firstLoadDataComplete()
            }
        })
    }

    protected open fun firstLoadDataComplete() {

    }

    protected open fun handleNoData() {
        Logger.debugTagged("信息流", "处理无数据界面")
    }

    protected open fun handleNoLogin() {
        Logger.debugTagged("信息流", "登录失效")
    }

    protected open fun loadMoreNetData() {
        Logger.debugTagged("信息流", "加载更多执行--loadMoreNetData")
    }

    /**
     * Content is not pushed down by the header, and load-more is switched on with a classic
     * footer.
     */
    protected open fun initRefreshView(refreshLayout: SmartRefreshLayout?) {
        val ballPulseHeader = PetCustomClassicHead(activity)

        refreshLayout?.apply {
            setRefreshHeader(ballPulseHeader)
            setRefreshFooter(ClassicsFooter(activity))
            setEnableLoadMore(true)
            setEnableHeaderTranslationContent(false)
            setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
                override fun onHeaderReleased(header: RefreshHeader, headerHeight: Int, maxDragHeight: Int) {
                    super.onHeaderReleased(header, headerHeight, maxDragHeight)
                    Logger.debugTagged("刷新","on onHeaderReleased 隐藏----${headerHeight}----$maxDragHeight")
                }
                override fun onHeaderFinish(header: RefreshHeader?, success: Boolean) {
                    super.onHeaderFinish(header, success)
                }

                override fun onHeaderMoving(header: RefreshHeader, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
                    super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, maxDragHeight)
                    // E.g. a drag to offset 60 hides the top tab once and switches on the cat
                    // loading status; it is restored only when the offset comes back to exactly 0,
                    // and every move is also forwarded to the shared listeners.
                    if (showTopTabView && offset > 50 && isDragging) {
                        showTopTabView = false
                        PetLiveTabServiceInstance.showCatLoadingStatus(true, 1f)
                        Logger.debugTagged("刷新", "on head 隐藏--$offset")
                    }
                    if (!showTopTabView && offset == 0) {
                        PetLiveTabServiceInstance.showCatLoadingStatus(false, 0f)
                        showTopTabView = true
                    }
                    PetLiveTabServiceInstance.multiPurposeListeners.forEach {
                        it.onHeaderMoving(header, isDragging, percent, offset, headerHeight, maxDragHeight)
                    }
                }
            })
        }

    }


    /**
     * The argument keys from the companion object are read here, before the view exists, so
     * initNetData can use them from onViewCreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        catHouseId = arguments?.getString(KEY_CAT_HOUSE_ID)
        businessId = arguments?.getString(KEY_BUSINESS_ID)
        blockType = arguments?.getString(KEY_BLOCK_TYPE)
        isInSingleActivity = arguments?.getString(KEY_IS_IN_SINGLE_ACTIVITY) == "true"
        mAdSource = arguments?.getString(KEY_AD_SOURCE)
        Logger.debugTagged("二级页面", "$isInSingleActivity---标识")
        Logger.debugTagged(
            "信息流", "PetRecommendFragment获取的猫屋id---$catHouseId---registerIndex--${registerIndex()}--${registerTabName()}"
        )
        // Maps the tab index to a build config: 0 becomes 1, 1 becomes 2, any other index is kept
        // as is (3 stays 3), and a null index falls back to 1.
        blockDataServiceKey = BlockDataServiceFactory.registerService(
            BlockBuildConfig(
                if (registerIndex() == 0) {
                    1
                } else if (registerIndex() == 1) {
                    2
                } else {
                    registerIndex() ?: 1
                }
            )
        )
        // The !! assumes registerService always returns a key.
        blockDataService = BlockDataServiceFactory.getService(blockDataServiceKey!!)
        activity?.let { blockDataService?.release(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initNetData()
    }

    /**
     * When there is no connection and nothing to show, swiping is turned off along with showing
     * the overlay; otherwise the overlay is hidden and swiping turned back on.
     */
    override fun onFragmentShow() {
        super.onFragmentShow()
        if (!NetUtils.isNetworkConnected(context) && fetchAdapter()?.itemCount == 0) {
            showNoNetView()
            viewPager2?.isUserInputEnabled = false
            return
        }
        hideNoNetView()
        viewPager2?.isUserInputEnabled = true
    }

    override fun onDestroy() {
        super.onDestroy()
        blockDataService?.startRefresh()
    }

    /**
     * Inflated without a parent and then added to mRootView the first time; later calls only make
     * it visible again, and the Glide request needs a non-null context.
     */
    protected fun showLoadingView() {
        if (loadingView == null) {
            loadingView = LayoutInflater.from(context)
                .inflate(R.layout.pet_live_loading_layout, null, false)
            val ivLoading = loadingView?.findViewById<ImageView>(R.id.iv_loading)
            Glide.with(context!!).load(R.drawable.pet_live_loading_icon)
                .asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivLoading)
            mRootView.addView(loadingView)
        } else {
            loadingView?.visibility = View.VISIBLE
        }
        Logger.debugTagged("信息流", "${registerTabName()}--显示加载中")
    }

    protected fun hideLoadingView() {
        loadingView?.visibility = View.GONE
        Logger.debugTagged("信息流", "${registerTabName()}--隐藏加载中")
    }

    /**
     * The retry listener is looked up through mRootView after the overlay is added, and only on
     * first inflation.
     */
    protected fun showNoNetView() {
        if (noNetView == null) {
            noNetView = LayoutInflater.from(context).inflate(R.layout.pet_live_no_net_layout, null, false)
            mRootView.addView(noNetView)
            mRootView.findViewById<View>(R.id.tv_retry)?.setOnClickListener {
                noNetRetry()
            }
        } else {
            noNetView?.visibility = View.VISIBLE
        }
    }

    protected fun hideNoNetView() {
        noNetView?.visibility = View.GONE
    }


    /**
     * Cancels all three animators and resets the pager's scrollY so the page is left where the
     * guide started.
     */
    protected fun dismissGestureGuid() {
        //滑动后隐藏引导动画
        if (isShowGestureGuid == true) {
            isShowGestureGuid = false
            viewPageAnimator?.cancel()
            gestureAnimator?.cancel()
            valueAnimator?.cancel()
            //容错关闭
            view?.findViewById<View>(R.id.in_gesture_guid)?.visibility = View.GONE
            viewPager2?.scrollY = 0
        }
    }

    /**
     * Needs the view with the in_gesture_guid layout and a non-null viewPager2, otherwise the !!
     * calls throw.
     */
    protected fun runGestureGuid() {
        isShowGestureGuid = true
        //启动手势动画
        val gestureView = view?.findViewById<View>(R.id.in_gesture_guid)!!.findViewById<ImageView>(R.id.iv_gesture)

        // The hand icon moves up 90dp and back, one second each way, until cancelled.
        gestureAnimator = ObjectAnimator.ofFloat(
            gestureView, "translationY", 0f, DpUtils.dip2px(-90f).toFloat()
        )
            .setDuration(1000).apply {
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ValueAnimator.INFINITE
            }

        gestureAnimator?.start()

        // ViewPager2 keeps its internal RecyclerView as its first child, which is what the guide
        // scrolls.
        val rv = viewPager2!!.getChildAt(0) as RecyclerView

        valueAnimator = ValueAnimator.ofFloat(0f, DpUtils.dip2px(90f).toFloat()).apply {
            addUpdateListener {
                // Each frame scrolls a fixed 3dp in the current direction regardless of the
                // animated value, and onAnimationRepeat flips isUp so the next pass scrolls back.
                val value = 3
                rv.scrollBy(0, if (isUp) DpUtils.dip2px(value.toFloat()) else -DpUtils.dip2px(value.toFloat()))
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {

                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {
                    isUp = !isUp
                }

            })
            interpolator = LinearInterpolator()
            duration = 1000
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            start()
        }
        //2s后隐藏动画，不需要用户手动干预，
        view?.findViewById<View>(R.id.in_gesture_guid)?.postDelayed({
            dismissGestureGuid()
        }, 2000)
    }


    /**
     * Retry reruns the whole initial load, including the login check and the loading overlay.
     */
    open fun noNetRetry() {
        initNetData()
    }

    /**
     * The data service is stopped whenever the fragment leaves the foreground.
     */
    override fun onStop() {
        super.onStop()
        blockDataService?.stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Argument keys read in onCreate; the first three are also used as keys in the load request
     * map.
     */
    companion object {
        const val KEY_CAT_HOUSE_ID = "catHouseId"
        const val KEY_BUSINESS_ID = "businessId"
        const val KEY_BLOCK_TYPE = "blockType"
        const val KEY_IS_IN_SINGLE_ACTIVITY = "isInSingleActivity"
        const val KEY_AD_SOURCE = "key_ad_source"
    }

}
