/*
 * Hosts the pet home page, whose list is drawn by a Lego engine bound to the fragment's recycler
 * view, together with a pull-to-refresh wrapper, an error/loading overlay, a login banner and
 * share buttons. Data comes from PlatformDataProviderV2 through the engine, which reports back
 * through this fragment's LegoCallback methods (onFetchDataSuccess, onFetchDataFailed) and through
 * extensionCallBack (beforeCompose, onDataDispatchFinish); these hide the overlay and stop the
 * refresh spinner. The withCache field is shared state: once any data has been shown, later
 * failures no longer replace the list with the error view. Pull-down, the reload button, login,
 * logout, showing the page and a first location fix all refetch through legoRefresh. The account
 * observer and tab listener added in onViewCreated are removed again in onDestroyView.
 */
package com.pet.business.main

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.amap.api.location.AMapLocation
import com.blankj.utilcode.util.ToastUtils
import com.gyf.barlibrary.ImmersionBar
import com.hello.pet.R
import com.hello.pet.support.ubt.PetPageUbtLogValues
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetPageOutEvent
import com.cytavel.apm.matrix.HuskyAPM
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.cytavel.bundlelibrary.business.presenter.invalid.LogoutCommand
import com.cytavel.bundlelibrary.business.presenter.invalid.LogoutCommandImpl
import com.cytavel.library.lego.api.model.ModuleEntity
import com.cytavel.library.lego.core.IModuleProvider
import com.cytavel.library.lego.core.LegoRecyclerView
import com.cytavel.library.lego.engine.CacheConfig
import com.cytavel.library.lego.engine.ExtensionCallBack
import com.cytavel.library.lego.engine.Lego
import com.cytavel.library.lego.engine.LegoCallback
import com.cytavel.library.lego.protocol.ICard
import com.cytavel.library.lego.protocol.LegoDataSource
import com.cytavel.library.lego.service.api.PlatformDataProviderV2
import com.cytavel.library.lego.support.LegoFooter
import com.cytavel.library.lego.utils.DpUtils
import com.cytavel.mapbundle.LocationListener
import com.cytavel.mapbundle.LocationManager
import com.cytavel.middleware.tablibrary.manager.RegisterManager
import com.cytavel.middleware.tablibrary.manager.data.RegisterData
import com.cytavel.middleware.tablibrary.manager.data.RegisterItemData
import com.cytavel.middleware.tablibrary.register.OnTabChangeListener
import com.cytavel.platform.service.account.IAccountService
import com.cytavel.platform.service.bottomtab.BottomDotStyle
import com.cytavel.platform.service.bottomtab.IBottomTabService
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.router.HelloRouter
import com.cytavel.routerprotocol.service.homepage.IHomePageRegisterTabService
import com.cytavel.support.kotlin.extensions.visible
import com.cytavel.ui.widget.HMUIToast
import com.pet.business.main.presenter.PetMainPresenterImpl
import com.pet.business.main.view.ErrorOrLoadingView
import com.pet.business.main.vm.PetMainViewModel
import com.pet.business.utils.AccountUtils
import com.pet.business.utils.MPassUtils
import com.pet.business.utils.ViewCompleteTrace
import com.pet.business.widget.PetShadowLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader

/**
 * 宠物模块的页面
 */
class PetMainFragment   : BaseFragment(), LegoCallback, IAccountService.Observer, IHomePageRegisterTabService{

    /**
     * Built in initLegoRecyclerView; it stays null until then, and also if the recycler view is
     * not found, so every use goes through a safe call.
     */
    var lego: Lego? = null
    /**
     * Hidden by beforeCompose on non-empty data and by onFetchDataSuccess; switched to its error
     * state only by failedCallback.onFailed while withCache is not true.
     */
    var errorOrLoadingView: ErrorOrLoadingView? = null
    /**
     * Assigned from inside the builder's apply block, so it refers to the same provider instance
     * the engine uses.
     */
    private var legoDataProvider: PlatformDataProviderV2? = null
    /**
     * Created on first read from the host activity; requireNotNull throws IllegalArgumentException
     * if the fragment is detached at that moment. The first read happens in the window-focus
     * callback set up in initViewTrace.
     */
    private val mPresenter by lazy { PetMainPresenterImpl(requireNotNull(activity)) }
    /**
     * Three states: null means nothing has been shown yet, and true is set by the first non-empty
     * cache result or by any successful fetch. Nothing here sets it back, so after the first
     * success failures keep the current list on screen.
     */
    private var withCache: Boolean? = null
    private var shareLayout: CardView?=null
    private var shareWeXinFriend: View?=null
    private var shareWeXinCircle: View?=null
    private var smartRefreshLayout: SmartRefreshLayout? = null
    private var viewTrace: ViewCompleteTrace? = null
    /**
     * Tracks whether the title shadow is currently applied, so the scroll listener commits a
     * shadow change only when the state actually flips.
     */
    private var hasShadowTitle = false
    private var applyPetHouse:View?=null
    /**
     * Set to true by extensionCallBack once the engine has finished dispatching data.
     */
    private var isLoadPage = false
    /**
     * Kept in a field so onDestroyView can remove exactly the instance that onViewCreated added.
     */
    private var tabChangeListener: OnTabChangeListener? = null


    /**
     * Resolved through the router and possibly null; callers compare isLogin() with true, so a
     * missing service counts as logged out.
     */
    val accountService by lazy { HelloRouter.getService(IAccountService::class.java) }
    /**
     * A custom factory is needed because PetMainViewModel takes the activity as a constructor
     * argument. The cast to T holds because only PetMainViewModel::class is requested. Later reads
     * return the same instance from this fragment's ViewModelStore.
     */
    val viewModel: PetMainViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return PetMainViewModel(mActivity) as T
            }
        }).get(PetMainViewModel::class.java)
    }


    companion object {
        /**
         * Puts bizScreen and containerType (default 0) into the arguments bundle rather than into
         * fields, so the values survive when the system re-creates the fragment.
         */
        fun newInstance(
            bizScreen: String,
            containerType: Int = 0
        ): PetMainFragment {
            val args = Bundle()
            args.putString("bizScreen", bizScreen)
            args.putInt("containerType", containerType)
            val fragment = PetMainFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.pet_main_fragment
    }

    override fun registerPageTab(context: Context) {
    }

    /**
     * Looks up the views that the other methods use, configures pull-to-refresh and sizes the list
     * container.
     */
    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        errorOrLoadingView = rootView?.findViewById(R.id.errorOrLoadingView)
        applyPetHouse=rootView?.findViewById(R.id.tv_apply_pet_house)
        shareLayout=rootView?.findViewById(R.id.cv_share)
        shareWeXinFriend=rootView?.findViewById(R.id.iv_share_wexin)
        shareWeXinCircle=rootView?.findViewById(R.id.iv_share_circle)
        smartRefreshLayout = rootView?.findViewById(R.id.refreshView)
        smartRefreshLayout?.setRefreshHeader(ClassicsHeader(activity))
        smartRefreshLayout?.setRefreshFooter(ClassicsFooter(activity))
        // Only pull-down refresh is active; the footer is attached, but load-more is never
        // triggered here.
        smartRefreshLayout?.setEnableLoadMore(false)
        // Lets the header be dragged to at most twice its own height.
        smartRefreshLayout?.setHeaderMaxDragRate(2f)
        smartRefreshLayout?.setBackgroundColor(resources.getColor(R.color.transparent))
        // The spinner started here is stopped by finishRefresh in either onFetchDataSuccess or
        // onFetchDataFailed.
        smartRefreshLayout?.setOnRefreshListener {
            legoRefresh()
        }
        // Shows the loading state before refetching; the result then hides the overlay or turns it
        // into an error through the same callbacks as any other fetch.
        errorOrLoadingView?.reloadCallback = {
            errorOrLoadingView?.loading()
            legoRefresh()
        }
        val dm = resources.displayMetrics
        if (dm?.heightPixels != null) {
            // Container height is the screen height minus DpUtils.dpToPx(100f); for a 2340 px
            // screen where that call returns 300, the height becomes 2040 px.
            val lp = rootView?.findViewById<FrameLayout>(R.id.fl_pet_container)?.layoutParams
            if (lp != null) {
                lp.height = resources.displayMetrics?.heightPixels!! - DpUtils.dpToPx(100f)
            }
        }
    }

    /**
     * Order matters: initViewTrace and initLegoRecyclerView read the recycler view through view,
     * which is only available from this callback on.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the page-load measurement that onDestroy closes with pageLoadFinishTime.
        HuskyAPM.pageLoadStartTime(this)
        initViewTrace()
        accountService?.registerObserver(this)
        initListener()
        initLegoRecyclerView()
        // The listener ignores all four arguments, so any tab change refreshes the message count,
        // but only for a logged-in user.
        tabChangeListener=OnTabChangeListener{_,_,_,_ ->
            if(accountService?.isLogin() == true){
                viewModel.fetchMsgNumber()
            }
        }
        RegisterManager.getInstance().addTabChangeListener(tabChangeListener)

    }


    private fun initListener() {
        // Opens the apply flow with the host activity; requireActivity throws if the fragment is
        // detached when the click arrives.
        applyPetHouse?.setOnClickListener {
            MPassUtils.goApplyCatHouse(this.requireActivity())
        }
        shareWeXinFriend?.setOnClickListener {
        }
        shareWeXinCircle?.setOnClickListener {
            HMUIToast.toast(this.requireActivity(),"分享微信朋友圈")
        }

        // Starts login. The result comes back through the IAccountService.Observer methods below,
        // registered in onViewCreated.
        mRootView?.findViewById<TextView>(R.id.iv_login)?.setOnClickListener {
            AccountUtils.login(requireContext())
        }
        // Closing only hides the banner for now; onFragmentShow and onLogout make it visible
        // again.
        mRootView?.findViewById<ImageView>(R.id.iv_close_login)?.setOnClickListener {
            mRootView?.findViewById<RelativeLayout>(R.id.rl_login_layout)?.visibility=View.GONE
        }
    }

    private fun initViewTrace() {
        // The !! throws if the view or the list is missing. The lambda reads the adapter count
        // afresh on every call instead of capturing it once.
        val recyclerView: RecyclerView = view?.findViewById<RecyclerView>(R.id.legoRecyclerView)!!
        viewTrace = ViewCompleteTrace(recyclerView, this) {
            view?.findViewById<LegoRecyclerView>(R.id.legoRecyclerView)!!.getAdapterCount()
        }
        // On window focus the presenter's idle work runs, and this is also the point where
        // mPresenter is first created.
        viewTrace?.onWindowFocus = {
            mPresenter.apply {
                viewTrace?.log("first loadModules start")
                handleIdleAction()
            }
        }
    }

    private fun initLegoRecyclerView() {
        val legoRecyclerView = view?.findViewById<LegoRecyclerView>(R.id.legoRecyclerView)
        if (legoRecyclerView != null) {
            // Assembles the engine with the page key, footer, module provider, cache config and
            // data provider, then starts it with this fragment as LegoCallback and
            // extensionCallBack for the compose hooks.
            lego = Lego.Builder(legoRecyclerView)
                .setPageKey("PETHOME")
                .setFooterHolder2(
                    LegoFooter(
                        legoRecyclerView.findViewById(R.id.legoRecyclerView)
                    )
                )
                .setPrimaryProvider(object : IModuleProvider<ICard> {
                    override fun getModule(moduleEntity: ModuleEntity?): ICard? {
                        moduleEntity?.moduleKey
                        return null
                    }
                })
                .setCacheConfig(CacheConfig())
                .setDataProvider(PlatformDataProviderV2(legoRecyclerView.context).apply {
                    // The type parameter is added only when the provider's context is non-null.
                    context?.let {
                        this.putParam("type", 1)
                    }
                    legoDataProvider = this
                })
                .build()
            lego?.start(null, this, back = extensionCallBack)
        }
        view?.findViewById<LegoRecyclerView>(R.id.legoRecyclerView)!!
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE){
                        if (hasShadowTitle) {
                            val shadowTitle = mRootView.findViewById<PetShadowLayout>(R.id.pet_shadow_layout)
                            shadowTitle.getShadowConfig()?.setBlurRadius(0f)?.setYOffset(0f)?.commit()
                            hasShadowTitle = false
                        }
                    }else {
                        if (!hasShadowTitle ){
                            val shadowTitle = mRootView.findViewById<PetShadowLayout>(R.id.pet_shadow_layout)
                            shadowTitle.getShadowConfig()?.setBlurRadius(4f)?.setYOffset(3f)?.commit()
                            hasShadowTitle = true
                            return
                        }
                    }
                }
            })
    }

    /**
     * Runs inside the engine before modules are composed, so the overlay can be hidden as soon as
     * usable data arrives, before the fetch callback fires.
     */
    private var extensionCallBack: ExtensionCallBack = object : ExtensionCallBack() {

        override fun beforeCompose(moduleList: List<ModuleEntity>?, legoDataSource: LegoDataSource) {
            // Only the first non-empty cache result counts: it marks withCache and hides the
            // overlay, and once withCache is set this branch is skipped. An empty cache leaves the
            // loading overlay visible.
            if (withCache == null && LegoDataSource.CACHE_DATA_SOURCE == legoDataSource) {
                if (!moduleList.isNullOrEmpty() ) {
                    withCache = true
                    errorOrLoadingView?.hide()
                }
            }
            // Network results hide the overlay when non-empty but leave withCache alone;
            // onFetchDataSuccess sets it.
            if (LegoDataSource.NET_DATA_SOURCE==legoDataSource){
                if (!moduleList.isNullOrEmpty()) {
                    errorOrLoadingView?.hide()
                }
            }
        }

        override fun onDataDispatchFinish() {
            super.onDataDispatchFinish()

            isLoadPage = true
        }
    }

    /**
     * Stops the spinner first so it never hangs on failure, then sorts the error code.
     */
    override fun onFetchDataFailed(code: Int, msg: String?) {

        smartRefreshLayout?.finishRefresh()
        handleErrorBaseTokenValid(code, msg)
    }

    /**
     * Marks withCache so that later failures keep showing the current list instead of the error
     * view.
     */
    override fun onFetchDataSuccess() {
        errorOrLoadingView?.hide()
        smartRefreshLayout?.let {
            it.visible()
        }
        smartRefreshLayout?.finishRefresh()
        withCache = true
    }

    override fun onDataDispatchFinish() {
    }

    override fun onPageVisible() {

    }

    /**
     * Created once and reused for every failure, so the reLoadCount inside it lasts as long as the
     * fragment.
     */
    private var failedCallback: LogoutCommand.Callback? = null
    private fun handleErrorBaseTokenValid(code: Int, msg: String?) {
        if (failedCallback == null) {
            failedCallback = object : LogoutCommand.Callback {
                // Post-increment: the first onLogoutFinish sees 0, refetches and leaves 1; every
                // later call sees 1 or more and does nothing. This allows one automatic refetch
                // per fragment instance.
                var reLoadCount = 0

                // Lets LogoutCommandImpl check whether the host activity is finishing or
                // destroyed.
                override fun isDestroy(): Boolean {
                    return mActivity.isFinishing || mActivity.isDestroyed
                }

                override fun onFailed(code: Int, msg: String?) {
                    // The error view appears only when nothing has been shown yet; otherwise the
                    // list stays as it is.
                    if (withCache != true) {
                        errorOrLoadingView?.loadError()
                    }
                }

                override fun onLogoutFinish() {
                    if (reLoadCount++ < 1) {
                        lego?.fetchData(true)
                    }
                }
            }
        }
        // For token codes it runs the logout command with the shared callback, updates the page
        // through onLogout and shows the server message. Any other code goes straight to onFailed
        // with a null message.
        if (inValidToken(code)) {
            LogoutCommandImpl(context, failedCallback).execute()
            onLogout()
            ToastUtils.showShort(msg)
        } else {
            failedCallback?.onFailed(code, null)
        }
    }

    private fun inValidToken(code: Int): Boolean {
        // Only these two codes take the logout path; every other code is treated as an ordinary
        // fetch failure.
        return code == 103 || code == -10003
    }

    private fun initNavigation(context: Activity) {
        try {
            val barConfig = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ImmersionBar.with(context).statusBarColor(R.color.statebar_color).statusBarDarkFont(true)
                    .fitsSystemWindows(true)
            } else {
                ImmersionBar.with(context).statusBarColor(R.color.statebar_color)
                    .fitsSystemWindows(true)
            }
            barConfig.init()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun registerTabBasicInfo(
        context: Context,
        title: String,
        unSelectResId: Int,
        selectResId: Int,
        index: Int,
        tag: String
    ) {
        val resources: Resources = context.resources
        val inactiveItem = RegisterItemData()

        inactiveItem.height = ResourcesCompat.getColor(resources, R.color.home_tab_unselect_color, null)
        inactiveItem.title = title
        inactiveItem.width=10
        inactiveItem.position=unSelectResId
        val activeItem = RegisterItemData()
        activeItem.height =
            ResourcesCompat.getColor(resources, R.color.home_tab_select_color, null)
        activeItem.title = title
        activeItem.width=10
        activeItem.position = selectResId

        val registerData = RegisterData()
        registerData.tabIndex = index
        registerData.pageName = tag
        registerData.activeItem = activeItem
        registerData.inactiveItem = inactiveItem

        RegisterManager.getInstance().addRegister(registerData)
    }

    override fun registerTabBasicInfo(context: Context) {
    }

    override fun onStartComposeData() {

    }

    override fun onDestroyView() {
        // Unregisters what onViewCreated registered, so neither the account service nor the tab
        // manager keeps calling into a fragment whose view is gone.
        super.onDestroyView()
        accountService?.unregisterObserver(this)
        RegisterManager.getInstance().removeTabChangeListener(tabChangeListener)
    }

    override fun onDestroy() {
        // Recorded before super.onDestroy, closing the measurement started in onViewCreated.
        HuskyAPM.pageLoadFinishTime(this)
        super.onDestroy()
    }


    private fun mockCalander(): JSONObject{
        var calandarJsonString = "{\n" +
                "    \"baseQuantity\": 80,\n" +
                "    \"keyword\": \"3\",\n" +
                "    \"content\": \"还差1天就连续投喂 3 周啦！\",\n" +
                "    \"dates\": [\n" +
                "        {\n" +
                "            \"date\": \"12.23\",\n" +
                "            \"tips\": \"今天已投喂30克，再投喂30克就能喂饱一只猫！\",\n" +
                "            \"catFeedCount\": 1,\n" +
                "            \"feedQuantity\": 90\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\": \"12.24\",\n" +
                "            \"tips\": \"今天已投喂40克，再投喂30克就能喂饱一只猫！\",\n" +
                "            \"catFeedCount\": 2,\n" +
                "            \"feedQuantity\": 190\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\": \"12.25\",\n" +
                "            \"tips\": \"今天已投喂50克，再投喂30克就能喂饱一只猫！\",\n" +
                "            \"catFeedCount\": 3,\n" +
                "            \"feedQuantity\": 250\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\": \"12.26\",\n" +
                "            \"tips\": \"今天已投喂60克，再投喂30克就能喂饱一只猫！\",\n" +
                "            \"catFeedCount\": 4,\n" +
                "            \"feedQuantity\": 330\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\": \"12.27\",\n" +
                "            \"tips\": \"今天已投喂70克，再投喂30克就能喂饱一只猫！\",\n" +
                "            \"catFeedCount\": 0,\n" +
                "            \"feedQuantity\": 20\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\": \"12.28\",\n" +
                "            \"tips\": \"今天已投喂80克，再投喂30克就能喂饱一只猫！\",\n" +
                "            \"catFeedCount\": 0,\n" +
                "            \"feedQuantity\": 70\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\": \"12.29\",\n" +
                "            \"tips\": \"今天已投喂90克，再投喂30克就能喂饱一只猫！\",\n" +
                "            \"catFeedCount\": 0,\n" +
                "            \"feedQuantity\": 0\n" +
                "        }\n" +
                "    ]\n" +
                "}"
        var jsonObject: JSONObject = JSONObject.parseObject(calandarJsonString)
        jsonObject.put("dslUrl","https://resource.pet-cdn.example/45876055b76c112c320a7d7cf0ab45eb.json?supportVersion=1.0.0&md5=45876055b76c112c320a7d7cf0ab45eb&timestamp=20221224-154555&engine=1&scene=pet_home&subScene=calendar&logic=1")

        return jsonObject
    }

    private fun mockSurvey(): JSONObject{
        var calandarJsonString = "{\n" +
                "    \"name\": \"你希望我们帮忙提供哪些服务呢？\",\n" +
                "    \"optionType\": 1,\n" +
                "    \"isVote\": 0,\n" +
                "    \"id\": \"\",\n" +
                "    \"totalVoteNum\": 10,\n" +
                "    \"options\": [\n" +
                "        {\n" +
                "            \"content\": \"上门救助猫咪\",\n" +
                "            \"voteNum\": 2,\n" +
                "            \"id\": \"\",\n" +
                "            \"percent\": 20\n" +
                "        },\n" +
                "        {\n" +
                "            \"content\": \"专业医院支持\",\n" +
                "            \"voteNum\": 1,\n" +
                "            \"id\": \"\",\n" +
                "            \"percent\": 10\n" +
                "        },\n" +
                "        {\n" +
                "            \"content\": \"上门救助猫咪\",\n" +
                "            \"voteNum\": 3,\n" +
                "            \"id\": \"\",\n" +
                "            \"percent\": 30\n" +
                "        },\n" +
                "        {\n" +
                "            \"content\": \"专业医院支持\",\n" +
                "            \"voteNum\": 1,\n" +
                "            \"id\": \"\",\n" +
                "            \"percent\": 10\n" +
                "        },\n" +
                "        {\n" +
                "            \"content\": \"上门救助猫咪\",\n" +
                "            \"voteNum\": 3,\n" +
                "            \"id\": \"\",\n" +
                "            \"percent\": 30\n" +
                "        },\n" +
                "        {\n" +
                "            \"content\": \"定期知识培训\",\n" +
                "            \"voteNum\": 0,\n" +
                "            \"id\": \"\",\n" +
                "            \"percent\": 0\n" +
                "        }\n" +
                "    ]\n" +
                "}"
        var jsonObject: JSONObject = JSONObject.parseObject(calandarJsonString)
        jsonObject.put("dslUrl","https://resource.pet-cdn.example/497a775f4b00f790f9d3284005a51372.json?supportVersion=1.0.0&md5=497a775f4b00f790f9d3284005a51372&timestamp=20221224-112950&engine=1&scene=pet_home&subScene=survey&logic=1")

        return jsonObject
    }

    private fun legoRefresh() {
        // Shared by pull-down, the reload button, login, logout, the location fix and
        // onFragmentShow.
        lego?.fetchData(true)
    }

    /**
     * Builds a fixed four-module list and turns on caller info and debug logging as a side effect.
     */
    private fun createMockData(): List<ModuleEntity?> {
        Logger.setShowCallerInfo(true)
        Logger.setDebugEnabled(true)
        val list = arrayListOf<ModuleEntity?>()
        //直播list item
        list.add(ModuleEntity(
            "pet_home_liveplayer",
            "宠物直播",
            true,
            Any()
        )
        )

        //日历list item
        list.add(ModuleEntity(
            "pet_home_calendar",
            "宠物日历",
            true,
            mockCalander()
        ) .apply {
            this.moduleType=2
        }
        )

        //问卷list item
        list.add(
            ModuleEntity(
            "pet_home_survey",
            "宠物首页调查问卷",
            true,
            mockSurvey()
            ).apply {
                this.moduleType=2
            }
        )

        //好友排行list item
        list.add(ModuleEntity(
            "pet_home_rank",
            "宠物首页好友排行",
            true,
            Any()
        )
        )
        return list
    }

    //退出登录回调
    override fun onLogout() {
        // Shows the login banner, refetches and sets the petCircle tab's number badge to 0. It is
        // also called directly by handleErrorBaseTokenValid, not only by the account service.
        mRootView?.findViewById<RelativeLayout>(R.id.rl_login_layout)?.visibility=View.VISIBLE
        Logger.debugTagged("登录","退出登录")
        legoRefresh()
        //设置未登录态时消息列表的数字为0
        HelloRouter.getService(IBottomTabService::class.java)?.showMsgNumberByTag(
            "petCircle",
            0,
            BottomDotStyle.NUMBER
        )

    }

    //取消登录
    override fun onLoginCancel() {
        Logger.debugTagged("登录","取消登录")
    }
    //登录失败
    override fun onLoginFailure() {
        Logger.debugTagged("登录","登录失败")
    }
    //登录成功后回调
    override fun onLoginSuccess() {
        Logger.debugTagged("登录","登录成功")
        // Hides the banner, refetches the page and loads the message count now that the user is
        // logged in.
        mRootView?.findViewById<RelativeLayout>(R.id.rl_login_layout)?.visibility=View.GONE
        legoRefresh()
        viewModel.fetchMsgNumber()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the message count on every resume while logged in.
        if(accountService?.isLogin() == true){

            viewModel.fetchMsgNumber()
        }

        var latitude=LocationManager.getInstance().currentLatLng.latitude
        var longitude=LocationManager.getInstance().currentLatLng.longitude
        // A coordinate of exactly 0.0 counts as no location, so (0.0, 121.5) still requests a
        // one-shot fix. The page is refetched only when that fix reports a non-zero latitude.
        if(latitude==0.0|| longitude==0.0){
            Logger.debugTagged("直播模块","onResume无经纬度------")
            LocationManager.getInstance().getOnceLocation(activity, object :
                LocationListener {
                override fun onLocationSuccess(aMapLoc: AMapLocation?) {
                    Logger.debugTagged("直播模块","经纬度信息"+aMapLoc?.latitude+"----"+aMapLoc?.longitude)
                    // A null location or a latitude of 0.0 both fall back to 0.0 here, and neither
                    // triggers a refetch.
                    if ((aMapLoc?.latitude ?: 0.0) != 0.0){
                        legoRefresh()
                    }
                }

                // A failed fix is only logged; the page keeps whatever data it already has.
                override fun onLocationFail(code: Int, msg: String?) {
                    Logger.debugTagged("直播模块","定位获取失败"+code+"----"+msg)
                }

            })
        }
    }

    /**
     * Each time the page is shown it refetches data, resumes the engine's cards and records a page
     * view.
     */
    override fun onFragmentShow() {


        super.onFragmentShow()
        legoRefresh()
        lego?.cardManager?.onPageResume()

        //埋点
        PetUbt.trackPage(PetPageUbtLogValues.PET_HOME_PAGE_UBT)

        // A logged-in user sees the banner hidden at once. Otherwise it is shown after a 1000 ms
        // delay, and the posted runnable looks up the banner again when it runs.
        if(accountService?.isLogin() == true){
            mRootView?.findViewById<RelativeLayout>(R.id.rl_login_layout)?.visibility=View.GONE
        }else{
            mRootView?.findViewById<RelativeLayout>(R.id.rl_login_layout)?.postDelayed({
                mRootView?.findViewById<RelativeLayout>(R.id.rl_login_layout)?.visibility=View.VISIBLE
            }, 1000)

        }
    }

    /**
     * Mirrors onFragmentShow: it pauses the engine's cards and records that the page was left.
     */
    override fun onFragmentHide() {
        super.onFragmentHide()
        lego?.cardManager?.onPagePause()
        PetUbt.trackPageOutHash(PetPageOutEvent("miaowa_app_home"),null)
    }


}
