package com.hello.pet.livefeed

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.NetworkUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.hello.pet.R
import com.hello.pet.livefeed.adapter.PetTabAdapter
import com.hello.pet.livefeed.dataservice.BlockDataMainService
import com.hello.pet.livefeed.fragment.constants.PetLiveConfig
import com.hello.pet.livefeed.fragment.constants.PetTabConfigConstants
import com.hello.pet.livefeed.fragment.service.IPetTabService
import com.hello.pet.livefeed.repo.PetLiveFeedNetClient
import com.hello.pet.livefeed.repo.request.BlockConfigDataRequest
import com.hello.pet.livefeed.repo.request.PetBlockSearchContentRequest
import com.hello.pet.livefeed.repo.request.PetLaunchDataRequest
import com.hello.pet.livefeed.repo.request.PetLiveUnReadMsgNumberRequest
import com.hello.pet.livefeed.repo.response.PetSearchContentResponse
import com.hello.pet.support.config.ViewTraceConfig
import com.hello.pet.support.service.land.IPetLandNotifyService
import com.hello.pet.support.service.land.PetConfigService
import com.hello.pet.support.servicemanager.PetServiceManager
import com.hello.pet.support.ubt.PetBaseUbtInfo
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetClickEvent
import com.hello.pet.ui.widget.PetTabLayout
import com.hello.pet.ui.widget.viewpage.reduceDragSensitivity
import com.cytavel.ads.ext.clickWithTrigger
import com.cytavel.apm.matrix.HuskyAPM
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.amap.api.location.AMapLocation
import com.cytavel.mapbundle.LocationListener
import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.await
import com.cytavel.middleware.tablibrary.manager.RegisterManager
import com.cytavel.middleware.tablibrary.register.OnTabChangeListener
import com.cytavel.platform.service.account.IAccountService
import com.cytavel.platform.service.bottomtab.BottomDotStyle
import com.cytavel.platform.service.bottomtab.IBottomTabService
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.router.HelloRouter
import com.cytavel.routerprotocol.service.pet.config.PetAbConfigConstants
import com.cytavel.routerprotocol.service.pet.config.PetConfigInstance
import com.cytavel.startupprotect.utils.isNotBlankText
import com.cytavel.userbundle.widget.SafeLottieAnimationView
import com.pet.business.utils.ViewCompleteTrace
import com.pet.virtual.main.service.IPetUserRelativeDataService
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import kotlinx.coroutines.launch

class PetHomeBaseFragment : BaseFragment(), PetLiveTabService, IPetLandNotifyService,
    IAccountService.Observer {
    // 记录当前的子tab位置
    private var currentChildPosition: Int = 0
    private var searchBubbleShowPosition: Int = -1
    private var viewPager2: ViewPager2? = null
    private var tabLayout: PetTabLayout? = null
    private var flTabLayout: View? = null
    private var loadingDataView: View? = null

    private lateinit var petBaseAdapter: PetTabAdapter
    private var bottomTabChangeListener: OnTabChangeListener? = null
    private var tabViewPage2Listener: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            PetLiveTabServiceInstance.currentTab = position
            PetLiveTabServiceInstance.dispatchPageSelected(position)
        }
    }
    private var onMultiPurposeListener: OnMultiPurposeListener =
        object : SimpleMultiPurposeListener() {}

    private var petTabServiceList: List<IPetTabService>? = null

    // 创建宽度从 start 变化到 end 的属性动画
    private fun createDropAnimator(v: View, start: Int, end: Int): ValueAnimator {
        val animator = ValueAnimator.ofInt(start, end)
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            v.layoutParams.width = value
            v.layoutParams = v.layoutParams
        }
        return animator
    }

    private fun fetchConfigData() {
        val userId = SPHandle.getInstance(context, "sp_miaowa_shareinfo")?.getString(
            "key_miaowa_id"
        ).orEmpty()
        coroutine.launch { loadConfigDataSuspend(userId) }
    }

    private suspend fun loadConfigDataSuspend(userId: String) {
        PetLiveFeedNetClient.createPetLiveFeedService().fetchBlockConfigData(BlockConfigDataRequest(userId)).await()
    }

    private fun fetchLaunchUbtInfo() {
        coroutine.launch { loadLaunchUbtInfoSuspend() }
    }

    private suspend fun loadLaunchUbtInfoSuspend() {
        PetLiveFeedNetClient.createPetLiveFeedService().fetchPetLaunchData(PetLaunchDataRequest()).await()
    }

    internal fun fetchUserId(): String {
        return SPHandle.getInstance(context, "sp_miaowa_shareinfo").getString(
            "key_miaowa_id"
        ).orEmpty()
    }

    fun fetchMsgNumber() {
        coroutine.launch { loadMsgNumberSuspend() }
    }

    private suspend fun loadMsgNumberSuspend() {
        val response = PetLiveFeedNetClient.createPetLiveFeedService()
            .fetchPetLiveUnReadMsgNumber(PetLiveUnReadMsgNumberRequest()).await()
        if (response.isSuccess) {
            HelloRouter.getService(IBottomTabService::class.java)
                ?.showMsgNumberByTag("petCircle", response.data?.number ?: 0, BottomDotStyle.NUMBER)
        }
    }

    private fun fetchUserInvitedInfo() {
        val service = PetServiceManager.getService("USERRELATION_DATESERVICE") as IPetUserRelativeDataService?
        if (service != null) {
            service.fetchUserConfigData { _, _ ->
            }
        }
    }

    private val accountService: IAccountService? by lazy {
        HelloRouter.getService(IAccountService::class.java)
    }

    private fun loadLandFeedGuid(): Boolean {
        if (!SPHandle.getInstance(context, "sp_miaowa_shareinfo").getBoolean("key_is_need_mock_video_land")) {
            if (accountService?.isLogin() == true) {
                return false
            }
        }
        return !SPHandle.getInstance(context, "").getBoolean("pet_land_is_display_key")
    }

    override fun getContentViewId(): Int {
        return R.layout.pet_base_fragment_layout
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.findViewById<ImageView>(R.id.iv_search_cat_house))?.clickWithTrigger {
            val hasNear = (view?.findViewById<ImageView>(R.id.iv_home_near_cat_icon_bg))?.visibility == View.VISIBLE
            PetUbt.trackClickHash(
                PetClickEvent("miaowa_app_live_search_cli", "miaowa_homepage"),
                hashMapOf("is_nearby" to if (hasNear) "1" else "0"),
                PetBaseUbtInfo()
            )
            showNearHasCatBubble(false, null)
            if (PetConfigService.isAnyLandAllowed() == true) {
                return@clickWithTrigger
            }
            val request = HelloRouter.createPathRequest(activity, "/pet/search/start")
            request.putExtra("channel", 1)
            request.start()
        }

        (view?.findViewById<ImageView>(R.id.iv_search_cat_house))?.postDelayed({
            viewPager2?.currentItem = 1
            tabLayout?.visibility = View.VISIBLE
        }, 300)
    }


    private fun initClick() {
        (view?.findViewById<ImageView>(R.id.iv_search_cat_house_ani))?.clickWithTrigger {
            PetUbt.trackClickHash(
                PetClickEvent("miaowa_app_live_search_cli", "miaowa_homepage"),
                hashMapOf<String, String>(),
                PetBaseUbtInfo()
            )
            if (PetConfigService.isAnyLandAllowed() == true) {
                return@clickWithTrigger
            }
            val request = HelloRouter.createPathRequest(activity, "/pet/search/start")
            request.putExtra("channel", 1)
            request.start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(ViewTraceConfig.traceActive){
            Logger.debugTagged("firstLoadPageFinish","首页第一次启动开始 "+System.currentTimeMillis())
            ViewTraceConfig.recordTimestamp("homepageInitTimestamp")
        }
        PetConfigService.addLandNotifyService(this)
        Logger.setDebugEnabled(true)
        PetConfigInstance.enabled = false
        PetConfigInstance.cached = false
    }

    override fun onDestroy() {
        super.onDestroy()
        HuskyAPM.pageLoadFinishTime(this)
        PetLiveTabServiceInstance.clearAll()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        accountService?.unregisterObserver(this)
        PetConfigService.removeLandNotifyService(this)
        RegisterManager.getInstance().removeTabChangeListener(bottomTabChangeListener)
        viewPager2?.unregisterOnPageChangeCallback(tabViewPage2Listener)
        PetLiveTabServiceInstance.removeTabService(this)
        PetLiveTabServiceInstance.removeRecommendCallback(childViewPage2Listener)
        PetLiveTabServiceInstance.removeSceneCallback(childViewPage2Listener)
        PetLiveTabServiceInstance.removeMultiPurposeListener(onMultiPurposeListener)
    }

    override fun onLoginCancel() {
    }

    override fun onLoginFailure() {
    }

    override fun onLoginSuccess() {
        fetchMsgNumber()
        fetchUserInvitedInfo()
        fetchConfigData()
    }

    // 退出登录的时候需要清空底tab
    override fun onLogout() {
        val iBottomTabService = HelloRouter.getService(IBottomTabService::class.java)
        iBottomTabService?.showMsgNumberByTag("petCircle", 0, BottomDotStyle.NUMBER)
    }

    override fun onResume() {
        super.onResume()
        if (accountService?.isLogin() == true) {
            fetchMsgNumber()
            fetchUserInvitedInfo()
            searchEnterDataLoad()
        }
        // 进入时经纬度任一为 0，重新获取一次定位
        if (LocationManager.getInstance().currentLatLng.latitude == 0.0||LocationManager.getInstance().currentLatLng.longitude == 0.0){
            Logger.debugTagged("", "")
            LocationManager.getInstance().getOnceLocation(activity,object : LocationListener {
                override fun onLocationSuccess(map: AMapLocation?) {
                }

                override fun onLocationFail(errorCode: Int, error: String?) {
                }

            })
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoadingView()
        // 先按屏幕高度设置 ViewPager2 的高度
        val metrics = resources.displayMetrics
        val height = metrics?.heightPixels
        if (height != null) {
            viewPager2?.layoutParams?.height = height
        }
        getView()?.findViewById<ConstraintLayout>(R.id.cl_parent)?.let {
            it.postDelayed({
                if ((getView()?.findViewById<ConstraintLayout>(R.id.cl_parent)?.height ?: 0) == 0) {
                    getView()?.findViewById<ConstraintLayout>(R.id.cl_parent)
                        ?.measure(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                }
                if ((getView()?.findViewById<ConstraintLayout>(R.id.cl_parent)?.height ?: 0) > (height ?: 0) / 2) {
                    viewPager2?.layoutParams?.height =
                        getView()?.findViewById<ConstraintLayout>(R.id.cl_parent)!!.measuredHeight
                }
            }, 100)
        }
        val recyclerView = viewPager2?.getChildAt(0) as RecyclerView?
        HuskyAPM.pageLoadStartTime(this)
        // the home's first complete layout ends the start: the after-home actions run from there
        recyclerView?.let { ViewCompleteTrace(it, this) { petBaseAdapter.itemCount } }
        accountService?.registerObserver(this)
        bottomTabChangeListener = OnTabChangeListener { _, _, _, _ ->
            if (accountService?.isLogin() == true) {
                fetchMsgNumber()
                fetchUserInvitedInfo()
            }
        }
        fetchConfigData()
        RegisterManager.getInstance().addTabChangeListener(bottomTabChangeListener)
        petTabServiceList = HelloRouter.getServices(IPetTabService::class.java)
        PetLiveTabServiceInstance.addRecommendCallback(childViewPage2Listener!!)
        PetLiveTabServiceInstance.addSceneCallback(childViewPage2Listener!!)
        petBaseAdapter = PetTabAdapter(this)
        petBaseAdapter.setFragmentServices(petTabServiceList ?: ArrayList())
        viewPager2?.registerOnPageChangeCallback(tabViewPage2Listener)
        viewPager2?.adapter = petBaseAdapter
        try {
            viewPager2?.reduceDragSensitivity()
        } catch (error: Throwable) {
        }
        TabLayoutMediator(
            tabLayout!!,
            viewPager2!!,
            false,
            true
        ) { tab, pos ->
            petTabServiceList!!.forEach {
                val registerIndex: Int? = it.registerIndex()
                if (registerIndex == null || pos != registerIndex) {
                    return@forEach
                }
                val inflater: LayoutInflater = LayoutInflater.from(activity)
                tab.customView = inflater.inflate(R.layout.pet_top_tab_item, null)
                tab.customView?.findViewById<TextView>(R.id.tv_top_item)?.text = it.registerTabName()
            }
        }.attach()
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                updateTabViewItem(tab, true)
                BlockDataMainService.notifyBlockRoomWillChange("")
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                updateTabViewItem(tab, false)
            }
        })
        tabLayout?.selectedTabPosition
        viewPager2?.adapter?.notifyDataSetChanged()
        PetLiveTabServiceInstance.addTabService(this)

        var tabH = 0
        tabH = getView()?.findViewById<FrameLayout>(R.id.fl_tab_layout)?.height ?: 0
        if(tabH == 0){
            flTabLayout?.measure(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            tabH = getView()?.findViewById<FrameLayout>(R.id.fl_tab_layout)?.measuredHeight ?: 0
        }
        PetTabConfigConstants.savedTabIndex = tabH
        PetLiveTabServiceInstance.addMultiPurposeListener(onMultiPurposeListener)
        // 处理ab
        initAbConfig()
        flTabLayout?.postDelayed({ fetchLaunchUbtInfo() }, 4000)
    }

    private val mHandler: Handler = Handler()
    var isLoading: Boolean? = false
    private fun searchEnterDataLoad() {
        if (isLoading == false) {
            mHandler.postDelayed({
                isLoading = true
                coroutine.launch { loadEnterDataSuspend() }
            }, 0)
        }
    }

    private suspend fun loadEnterDataSuspend() {
        val response = PetLiveFeedNetClient.createPetLiveFeedService()
            .searchPetBlockContent(PetBlockSearchContentRequest()).await()
        if (response.isSuccess && response.data?.text.isNotBlankText()) {
            resetSearchView(response.data)
        } else {
            // nothing to roll in: the next resume asks again
            isLoading = false
        }
    }

    private fun initAbConfig() {
        PetAbConfigConstants.mockEnabled = true
        NetworkUtils.getIPAddressAsync(true) { ipAddress ->
            PetLiveConfig.configValue = ipAddress
            Logger.debugTagged("", "$ipAddress")
        }
    }

    override fun hideTabLayout() {
        flTabLayout?.visibility = View.GONE
        PetLiveTabServiceInstance.allowViewpage2Scroll(tabLayout!!.selectedTabPosition, false)
    }

    private fun updateTabViewItem(tab: TabLayout.Tab?, isSelect: Boolean) {
        tab ?: return
        val tabItemView = tab.customView ?: return
        tabItemView.findViewById<TextView>(R.id.tv_top_item)
            .typeface =
            (if (isSelect) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
    }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        viewPager2 = rootView?.findViewById(R.id.fl_pet_home)
        tabLayout = rootView?.findViewById(R.id.pet_tab_layout)
        flTabLayout = rootView?.findViewById(R.id.fl_tab_layout)
    }

    ///////// 附近有猫冒泡 /////////

    override fun showNearHasCatBubble(isHaunt: Boolean, desc: String?) {

    }

    override fun showCatLoadingStatus(isCatLoading: Boolean, percent: Float) {
        if ((view?.findViewById<ImageView>(R.id.iv_search_cat_house)) != null && view?.findViewById<SafeLottieAnimationView>(
                R.id.pet_lottie_view_refresh
            ) != null
        ) {
            if (isCatLoading) {
                ObjectAnimator.ofFloat(view?.findViewById(R.id.ll_tab_layout), "translationY", 5f)
                    .setDuration(200)
                    .start()
                ObjectAnimator.ofFloat(view?.findViewById<View>(R.id.pet_tab_layout)!!, "alpha", 1f, 0.5f)
                    .setDuration(200)
                    .start()
            } else {
                ObjectAnimator.ofFloat(view?.findViewById(R.id.ll_tab_layout), "translationY", -5f)
                    .setDuration(200)
                    .start()
                ObjectAnimator.ofFloat(view?.findViewById<View>(R.id.pet_tab_layout)!!, "alpha", 0.5f, 1F)
                    .setDuration(200)
                    .start()
            }

            val animatorHouse = ValueAnimator.ofFloat(0f, 1f).setDuration(120)
            val animatorCat = ValueAnimator.ofFloat(0f, 1f).setDuration(180)
            animatorCat.addUpdateListener { animation ->
                val animatedValue = animation.animatedValue as Float
                if (isCatLoading) {
                    view?.findViewById<SafeLottieAnimationView>(R.id.pet_lottie_view_refresh)?.scaleY =
                        animatedValue
                    view?.findViewById<SafeLottieAnimationView>(R.id.pet_lottie_view_refresh)?.scaleX =
                        animatedValue
                } else {
                    view?.findViewById<ImageView>(R.id.iv_search_cat_house)?.scaleX =
                        animatedValue
                    view?.findViewById<ImageView>(R.id.iv_search_cat_house)?.scaleY =
                        animatedValue
                }
            }

            animatorCat.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    if (isCatLoading) {
                        view?.findViewById<ImageView>(R.id.iv_search_cat_house)?.visibility =
                            View.VISIBLE
                    } else {
                        view?.findViewById<SafeLottieAnimationView>(R.id.pet_lottie_view_refresh)?.visibility =
                            View.VISIBLE
                    }
                }

                override fun onAnimationEnd(animation: Animator) {

                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })

            animatorHouse.addUpdateListener { animation ->
                val animatedValue = animation.animatedValue as Float
                if (isCatLoading) {
                    view?.findViewById<ImageView>(R.id.iv_search_cat_house)?.scaleY =
                        1 - animatedValue
                    view?.findViewById<ImageView>(R.id.iv_search_cat_house)?.scaleX =
                        1 - animatedValue
                } else {
                    view?.findViewById<SafeLottieAnimationView>(R.id.pet_lottie_view_refresh)?.scaleX =
                        1 - animatedValue
                    view?.findViewById<SafeLottieAnimationView>(R.id.pet_lottie_view_refresh)?.scaleY =
                        1 - animatedValue
                }
            }

            animatorHouse.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    animatorCat.start()
                }

                override fun onAnimationEnd(animation: Animator) {

                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })

            if (isCatLoading) {
                view?.findViewById<ImageView>(R.id.iv_search_cat_house)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<SafeLottieAnimationView>(R.id.pet_lottie_view_refresh)?.visibility =
                    View.VISIBLE
            }
            showNearHasCatBubble(false, null)
            animatorHouse.start()
        }
    }

    override fun notifyLandForbidStatus(allow: Boolean?) {
        tabLayout?.setDisableClick(allow != true)
        viewPager2?.isUserInputEnabled = allow == true
    }

    private fun show(view: View, tvWidth: Int, delay: Long) {
        view.visibility = View.VISIBLE
        val animator: ValueAnimator = createDropAnimator(view, 0, tvWidth)
        animator.duration = 500 // 设置动画持续时间
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
            }
            override fun onAnimationCancel(animation: Animator) {
            }
            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        animator.start()
    }

    fun resetSearchView(data : PetSearchContentResponse?){
        if ( data != null && data.text.isNotBlankText() ){
            initClick()
            view?.findViewById<TextView>(R.id.pet_search_enter_content)!!.postDelayed({
                try {
                    view?.findViewById<ImageView>(R.id.iv_search_cat_house)!!.visibility =
                        View.GONE
                    view?.findViewById<ImageView>(R.id.iv_search_cat_house_ani)!!.visibility =
                        View.VISIBLE
                    view?.findViewById<TextView>(R.id.pet_search_enter_content)!!.visibility =
                        View.VISIBLE
                    view?.findViewById<TextView>(R.id.pet_search_enter_content)!!.text =
                        data.text
                } catch (e: Exception) {

                }
            }, 300)
            view?.findViewById<TextView>(R.id.pet_search_enter_content)!!.postDelayed({
                try {
                    view?.findViewById<TextView>(R.id.pet_search_enter_content)!!.visibility =
                        View.GONE
                    view?.findViewById<ImageView>(R.id.iv_search_cat_house)!!.visibility =
                        View.VISIBLE
                    view?.findViewById<ImageView>(R.id.iv_search_cat_house_ani)!!.visibility =
                        View.GONE
                    isLoading = false
                } catch (e: Exception) {

                }
            }, 4000)
        }
    }


    //重置text搜猫图标
    private fun searchAnimViewGone(){
        if ((view?.findViewById<TextView>(R.id.pet_search_enter_content))?.visibility == View.GONE) {
            return
        }
        view?.findViewById<TextView>(R.id.pet_search_enter_content)?.visibility = View.GONE
        view?.findViewById<ImageView>(R.id.iv_search_cat_house)?.visibility = View.VISIBLE
        view?.findViewById<ImageView>(R.id.iv_search_cat_house_ani)?.visibility =
            View.GONE
    }

    fun showLoadingView() {
        if (context == null) {
            return
        }
        if (loadingDataView == null) {
            loadingDataView = LayoutInflater.from(context)
                .inflate(R.layout.pet_live_loading_layout, null, false)
            mRootView?.addView(loadingDataView)
        }
        val firstFrameThumb =
            Glide.with(context!!).load(R.drawable.pet_live_loading_icon).asGif()
                .diskCacheStrategy(
                    DiskCacheStrategy.SOURCE
                )
        firstFrameThumb.into(loadingDataView?.findViewById<ImageView>(R.id.iv_loading))
        loadingDataView?.visibility = View.VISIBLE
    }



    override fun showTabLayout() {
        flTabLayout?.visibility = View.VISIBLE
        hideLoadingView()
        PetLiveTabServiceInstance.allowViewpage2Scroll(
            tabLayout!!.selectedTabPosition,
            true
        )
    }

    private var childViewPage2Listener: ViewPager2.OnPageChangeCallback? = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            currentChildPosition = position
            if (currentChildPosition != searchBubbleShowPosition) {
                showNearHasCatBubble(false, null)
            }
            Logger.debugTagged("","PetHomeBaseFragment选中的position--$position")

            if (position > 0) {
                searchAnimViewGone()
            } else {
                getView()?.findViewById<ConstraintLayout>(R.id.ll_tab_layout)?.visibility = View.VISIBLE

                if (PetConfigService.isAnyLandAllowed() != true) {
                    viewPager2?.isUserInputEnabled = true
                }
            }
        }
    }

    override fun changeTabPosition(position: Int, needShowTabVisible: Boolean?) {
        viewPager2?.currentItem = position
        if (needShowTabVisible == true) {
            getView()?.findViewById<ConstraintLayout>(R.id.ll_tab_layout)?.visibility = View.VISIBLE
            viewPager2?.isUserInputEnabled = true
        }
    }

    fun hideLoadingView() {
        loadingDataView?.visibility = View.GONE
    }
}
