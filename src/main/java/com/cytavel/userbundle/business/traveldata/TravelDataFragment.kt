/*
 * Drives a travel-data page with a scene header and two Lego lists, one for driver data and one
 * for passenger data. setupLego builds a data provider and a Lego for each list. Only the driver
 * Lego starts at once, and at first it asks only for the scene module. When the scene arrives,
 * moduleProvider stores it and builds both chart cards. It then either loads the driver modules or
 * switches to the passenger identity, and that switch starts the passenger Lego the first time it
 * is needed. sceneInfo, the parsed summaries, driverIdentity and userLoaded are shared between the
 * Lego callbacks, the share methods and the tracking calls.
 */
package com.cytavel.userbundle.business.traveldata

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.barlibrary.ImmersionBar
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.cytavel.bundlelibrary.business.presenter.invalid.LogoutCommand
import com.cytavel.bundlelibrary.business.presenter.invalid.LogoutCommandImpl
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
import com.cytavel.library.lego.protocol.ICard
import com.cytavel.library.lego.provider.cardprovider.CardProvider
import com.cytavel.library.lego.provider.cardprovider.PrimaryCardProvider
import com.cytavel.library.lego.service.api.PlatformDataProviderV2
import com.cytavel.library.lego.support.LegoFooter
import com.cytavel.router.HelloRouter
import com.cytavel.support.kotlin.extensions.avoidFastClick
import com.cytavel.user.service.services.localcity.ILocalCityInfoService
import com.cytavel.user.service.services.localcity.model.LocalCityInfo
import com.cytavel.userbundle.business.traveldata.card.TravelChartCard
import com.cytavel.userbundle.business.traveldata.card.TravelDataSummaryCard
import com.cytavel.userbundle.business.traveldata.model.entity.TravelDataDriverSummaryInfo
import com.cytavel.userbundle.business.traveldata.model.entity.TravelDataSceneInfo
import com.cytavel.userbundle.business.traveldata.model.entity.TravelDataUserSummaryInfo
import com.cytavel.userbundle.business.traveldata.view.TravelChartView
import com.cytavel.userbundle.business.traveldata.view.TravelDataSceneView
import com.cytavel.userbundle.business.view.UserEmptyView
import java.text.SimpleDateFormat
import java.util.Date

class TravelDataFragment : BaseFragment(), LogoutCommand.Callback, LegoCallback,
    TravelDataSceneView.OnClickListener {
    /**
     * Keys matched against ModuleEntity.moduleKey in moduleProvider. The user provider asks for
     * the three user keys from the start. The driver provider asks only for SCENE_MODULE until the
     * scene shows more than one identity.
     */
    companion object {
        const val SCENE_MODULE = "scene_module"
        const val DRIVER_SUMMARY_MODULE = "driver_summary_module"
        const val USER_SUMMARY_MODULE = "user_summary_module"
        const val DRIVER_DETAIL_MODULE = "driver_detail_module"
        const val USER_DETAIL_MODULE = "user_detail_module"
        const val DRIVER_SPECIAL_MOMENT_MODULE = "driver_special_moment_module"
        const val USER_SPECIAL_MOMENT_MODULE = "user_special_moment_module"
    }

    /**
     * Filled from the summary module data when it is dispatched, and passed to the summary share
     * screen. It stays null until then, or if Gson parsing fails.
     */
    private var driverSummaryInfo: TravelDataDriverSummaryInfo? = null
    private var userSummaryInfo: TravelDataUserSummaryInfo? = null
    /**
     * Both lists are looked up in initView before setupLego runs, because setupLego and the module
     * callbacks dereference them with !!.
     */
    private var driverRecyclerView: LegoRecyclerView? = null
    private var userRecyclerView: LegoRecyclerView? = null
    private var emptyView: UserEmptyView? = null
    private var sceneView: TravelDataSceneView? = null
    /**
     * The driver Lego is started inside setupLego. The user Lego is only built there and is
     * started on the first switch to the passenger identity while userLoaded is false.
     */
    private var driverLego: Lego? = null
    private var userLego: Lego? = null
    private var driverDataProvider: PlatformDataProviderV2? = null
    private var userDataProvider: PlatformDataProviderV2? = null
    /**
     * Built from the scene module's register dates and default tabs. The detail modules return
     * these cards, or a default TravelChartCard if no scene has been parsed yet.
     */
    private var userChartCard: TravelChartCard? = null
    private var driverChartCard: TravelChartCard? = null
    /**
     * Set to true as soon as any user summary or detail module is dispatched. switchIdentity uses
     * it to choose between just showing the user list and starting the user Lego.
     */
    private var userLoaded = false
    private var sceneInfo: TravelDataSceneInfo? = null
    private var firstShow = true
    /**
     * 参数化来源
     */
    private var adSource = ""

    /**
     * true : 司机身份  false ： 乘客身份
     */
    private var driverIdentity = true

    /**
     * Sends the Lego failure code as a string; a null message is sent as an empty string.
     */
    private fun reportNetworkError(code: Int, msg: String?) {
        HiUBT.getInstance().trackEvent(
            CustomUbtEvent("lego网络异常", "lego")
                .putBusinessInfo("pageKey", "TRAVEL_DATA_V2")
                .putBusinessInfo(
                    "code", "$code"
                )
                .putBusinessInfo(
                    "msg", """${msg ?: ""}"""
                )
        )
    }

    override fun getContentViewId(): Int {
        return R.layout.user_fragment_traveldata
    }

    override fun onPageVisible() {}

    /**
     * Finds the views and wires the scene view's listener before setupLego, which needs the
     * recycler views. adSource is read from the arguments after that.
     */
    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        rootView?.apply {
            driverRecyclerView = findViewById(R.id.rvDriver)
            userRecyclerView = findViewById(R.id.rvUser)
            emptyView = findViewById(R.id.user_traveldata_empty_view)
            sceneView = findViewById(R.id.sceneView)
            sceneView?.mOnClickListener = this@TravelDataFragment
            val backNetless = findViewById<ImageView>(R.id.ivBackNetless)
            // The back button on the network error header closes the page; avoidFastClick wraps it
            // against repeated taps.
            backNetless?.setOnClickListener {
                avoidFastClick {
                    closePage()
                }
            }
            setupLego()
        }

        adSource = arguments?.getString("adSource", "") ?: ""
    }

    /**
     * Turns a Lego share link's params into a Bundle for the order share screen. params must be a
     * non-null HashMap and dataIdentity must be non-null, because of the cast and the !!. Missing
     * map entries are stored as null strings.
     */
    private fun startShare(
        context: Context?,
        url: String?,
        source: String?,
        params: Any?,
        dataIdentity: Int?
    ) {
        val shareParams = params as HashMap<String?, Any?>

        val bundle = Bundle()
        bundle.putString("shareIcon", shareParams["shareIcon"]?.toString())
        bundle.putString(
            "tripShareCardTitle",
            shareParams["tripShareCardTitle"]?.toString()
        )
        bundle.putString("shareWechatContent", shareParams["shareWechatContent"]?.toString())
        bundle.putString("start", shareParams["start"]?.toString())
        bundle.putString("end", shareParams["end"]?.toString())
        bundle.putString("copywriting", shareParams["copywriting"]?.toString())
        bundle.putString("unit", shareParams["unit"]?.toString())
        bundle.putString("shareQRCode", shareParams["shareQRCode"]?.toString())
        bundle.putString("shareTrackUrl", shareParams["shareTrackUrl"]?.toString())
        bundle.putString("feedTagGuid", shareParams["feedTagGuid"]?.toString())
        bundle.putString("feedTagName", shareParams["feedTagName"]?.toString())
        // The identity comes from the list whose Lego caught the link: TRACK_KEY_DRIVER or
        // TRACK_KEY_USER.
        bundle.putInt("dataIdentity", dataIdentity!!)
        // 存入单卡片类型，此处是根据卡片title进行的硬编码
        bundle.putString("dslType", parseDslType(shareParams["title"]?.toString()))

        // 数据埋点处理
        HiUBT.getInstance().trackEvent(ClickButtonEvent(
            "platform",
            "app_TravelDataInside",
            "TravelDataInside_dslCardShareClick"
        ).apply {
            // The same dslType and identity are sent with the share click event, so the event
            // matches the bundle.
            putBusinessInfo("dslType", parseDslType(shareParams["title"]?.toString()))
            putBusinessInfo("dataIdentity", dataIdentity)
        })

        // headUrl is added only once a scene with a head image has been parsed; otherwise the key
        // is absent.
        if (sceneInfo?.headImageUrl != null) {
            bundle.putString("headUrl", sceneInfo?.headImageUrl)
        }

        // Starts the activity with the fragment's own context, not the context passed in by the
        // Lego callback.
        TravelShareActivity.start(
            this.context,
            TravelShareActivity.orderShareType(),
            bundle
        )
    }

    /**
     * 隐藏错误页面
     */
    private fun hideErrorView() {
        // Used when a Lego fetch or compose starts or succeeds. It clears the loading state and
        // hides both the empty view and the network error header.
        hideLoading()
        emptyView?.visibility = View.GONE
        view?.findViewById<ConstraintLayout>(R.id.clHeader4Network)?.visibility = View.GONE
    }

    /**
     * 设置lego表单
     */
    private fun setupLego() {
        // The city service or its info may be absent; in that case cityCode and adCode are sent as
        // empty strings.
        val localCityInfoService: ILocalCityInfoService? = HelloRouter.getService(ILocalCityInfoService::class.java)
        val localCityInfo: LocalCityInfo? = localCityInfoService?.getLocalCityInfo(requireContext())
        // The query date is today in eight-digit year, month, day form. Both providers send the
        // same date with the WEEK detail tab.
        val sdf = SimpleDateFormat("yyyyMMdd")
        val curDate = sdf.format(Date()) //默认时间是当天

        // The driver provider starts with only the scene module, so the first driver fetch yields
        // the header and no driver cards.
        driverDataProvider = PlatformDataProviderV2(mActivity).apply {
            putParam("detailTab", "WEEK")
            putParam("queryDate", curDate)
            putParam("cityCode", localCityInfo?.cityCode ?: "")
            putParam("adCode", localCityInfo?.adCode ?: "")
            withModuleKeys(SCENE_MODULE)
        }
        // The user provider asks for all user modules at once, because it is only started after
        // the identity is known.
        userDataProvider = PlatformDataProviderV2(mActivity).apply {
            putParam("detailTab", "WEEK")
            putParam("queryDate", curDate)
            putParam("cityCode", localCityInfo?.cityCode ?: "")
            putParam("adCode", localCityInfo?.adCode ?: "")
            withModuleKeys(USER_SUMMARY_MODULE, USER_DETAIL_MODULE, USER_SPECIAL_MOMENT_MODULE)
        }

        // Each Lego gets its own LayoutConfig so that share and order-list links can be tagged
        // with the right identity. Both Legos share the same moduleProvider.
        driverLego = Lego.Builder(driverRecyclerView!!).setPageKey("TRAVEL_DATA_V2").setLayoutConfig(
            object : LayoutConfig() {
                override fun interceptStartUrl(
                    context: Context,
                    url: String,
                    source: String,
                    params: Any?
                ): Boolean {
                    // URLs ending in "share" are handled here and consumed by returning true. The
                    // order list URL is only tracked and then passed on to the default handling,
                    // as is every other URL.
                    if (null != url && url.endsWith("share")) {
                        startShare(
                            context,
                            url,
                            source,
                            params,
                            TravelChartView.TRACK_KEY_DRIVER
                        )
                        return true
                    } else if (null != url && url == "cytavel://cytavel.com/order_list") {
                        //司机端点击订单列表事件
                        HiUBT.getInstance().trackEvent(ClickButtonEvent(
                            "platform",
                            "app_TravelDataInside",
                            "TravelDataInside_orderListClick"
                        ).apply {
                            putBusinessInfo("dataIdentity", TravelChartView.TRACK_KEY_DRIVER)
                        })
                    }
                    return super.interceptStartUrl(context, url, source, params)
                }
            }.apply {
                // The layout mode comes from the "Platform" config module. It falls back to 12
                // when the key has no value.
                setLayoutMode(
                    ConfigCenterManager.getInstanceOrThrow()
                        .getModuleConfigAccessor("Platform")
                        .getNumber(
                            "lego_travel_config",
                            12
                        )?.toInt() ?: 12
                )
            }
        ).setModuleProvider(PrimaryCardProvider(CardProvider(), moduleProvider))
            .setDataProvider(driverDataProvider!!).setFooterHolder2(LegoFooter(driverRecyclerView!!)).build().start(
                callback = this, back = object : ExtensionCallBack() {})

        // Same set-up as the driver Lego, but with no start call here. switchIdentity(false)
        // starts it when the user list is first needed.
        userLego = Lego.Builder(userRecyclerView!!).setPageKey("TRAVEL_DATA_V2").setLayoutConfig(
            object : LayoutConfig() {
                override fun interceptStartUrl(
                    context: Context,
                    url: String,
                    source: String,
                    params: Any?
                ): Boolean {
                    if (null != url && url.endsWith("share")) {
                        startShare(context, url, source, params, TravelChartView.TRACK_KEY_USER)
                        return true
                    } else if (null != url && url == "cytavel://cytavel.com/order_list") {
                        //用户点击查看全部订单埋点
                        HiUBT.getInstance().trackEvent(ClickButtonEvent(
                            "platform",
                            "app_TravelDataInside",
                            "TravelDataInside_orderListClick"
                        ).apply {
                            putBusinessInfo("dataIdentity", TravelChartView.TRACK_KEY_USER)
                        })
                    }
                    return super.interceptStartUrl(context, url, source, params)
                }
            }.apply {
                setLayoutMode(
                    ConfigCenterManager.getInstanceOrThrow()
                        .getModuleConfigAccessor("Platform")
                        .getNumber(
                            "lego_travel_config",
                            12
                        )?.toInt() ?: 12
                )
            }
        ).setModuleProvider(PrimaryCardProvider(CardProvider(), moduleProvider))
            .setDataProvider(userDataProvider!!).setFooterHolder2(LegoFooter(userRecyclerView!!)).build()

    }

    /**
     * Each summary card is created once and returned on every dispatch of its summary module; the
     * boolean picks the driver or passenger card.
     */
    private val driverSummaryCard by lazy { TravelDataSummaryCard(true) }
    private val userSummaryCard by lazy { TravelDataSummaryCard(false) }

    fun getUserChartCard(): TravelChartCard? {
        return userChartCard
    }

    fun setUserChartCard(card: TravelChartCard?) {
        userChartCard = card
    }

    fun getDriverChartCard(): TravelChartCard? {
        return driverChartCard
    }

    fun setDriverChartCard(card: TravelChartCard?) {
        driverChartCard = card
    }

    /**
     * Maps each dispatched module to a card. Module data is converted by a Gson round trip: it is
     * written to JSON and read back as the typed class, and any parse exception turns into null.
     * The scene module yields no card and only updates the header and state. Unknown keys and a
     * null entity also give null.
     */
    private val moduleProvider: IModuleProvider<ICard> by lazy {
        object : IModuleProvider<ICard> {
            override fun getModule(entity: ModuleEntity?): ICard? {
                entity?.let {
                    when (it.moduleKey) {
                        SCENE_MODULE -> {
                            sceneInfo = it.moduleData?.let { data ->
                                val gson = Gson()
                                try {
                                    gson.fromJson<TravelDataSceneInfo>(
                                        gson.toJson(data),
                                        object : TypeToken<TravelDataSceneInfo?>() {}.type
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    null
                                }
                            }

                            // The chart cards are created here, before any driver detail module is
                            // requested, so DRIVER_DETAIL_MODULE can return the card set up with
                            // the scene's register date and default tab.
                            sceneInfo?.let { sceneInfo ->
                                sceneView?.visibility = View.VISIBLE
                                sceneView?.setData(sceneInfo)
                                setDriverChartCard(TravelChartCard(sceneInfo.driverRegisterDate, sceneInfo.driverDefaultTab))
                                setUserChartCard(TravelChartCard(sceneInfo.userRegisterDate, sceneInfo.userDefaultTab))
                                // With more than one identity, the driver provider gets the three
                                // driver keys, the driver Lego refetches with true and the driver
                                // list is shown. With one identity or none, the page switches to
                                // the passenger list.
                                if (sceneInfo.userIdentity.size > 1) {
                                    driverDataProvider?.withModuleKeys(
                                        DRIVER_SUMMARY_MODULE,
                                        DRIVER_DETAIL_MODULE,
                                        DRIVER_SPECIAL_MOMENT_MODULE
                                    )
                                    driverLego?.fetchData(true)
                                    switchIdentity(true)
                                } else {
                                    switchIdentity(false)
                                }
                            } ?: run {
                                // INVISIBLE keeps the header's layout space while hiding it when
                                // there is no scene data or it cannot be parsed.
                                sceneView?.visibility = View.INVISIBLE
                            }
                        }
                        DRIVER_SUMMARY_MODULE -> {
                            // The null-background check makes this swap happen only on the first
                            // dispatch. The list gets the page background, and the container's
                            // loading background is removed.
                            if(driverRecyclerView!!.background == null) {
                                driverRecyclerView!!.background = ContextCompat.getDrawable(context!!, R.drawable.bg_traveldata_page_main)
                                view?.findViewById<FrameLayout>(R.id.containerView)?.background = null
                            }
                            driverSummaryInfo = it.moduleData?.let { data ->
                                val gson = Gson()
                                try {
                                    gson.fromJson<TravelDataDriverSummaryInfo>(
                                        gson.toJson(data),
                                        object : TypeToken<TravelDataDriverSummaryInfo?>() {}.type
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    null
                                }
                            }
                            return driverSummaryCard
                        }
                        DRIVER_DETAIL_MODULE -> {
                            // Falls back to a default chart card if no scene has been parsed yet.
                            return getDriverChartCard() ?: TravelChartCard()
                        }
                        USER_SUMMARY_MODULE -> {
                            userLoaded = true
                            // On the first user summary, the user list also replaces the driver
                            // list on screen. This finishes the switch that switchIdentity(false)
                            // started by only launching the user Lego.
                            if(userRecyclerView!!.background == null) {
                                userRecyclerView!!.background = ContextCompat.getDrawable(context!!, R.drawable.bg_traveldata_page_main)
                                view?.findViewById<FrameLayout>(R.id.containerView)?.background = null
                                driverRecyclerView!!.visibility = View.GONE
                                userRecyclerView!!.visibility = View.VISIBLE
                            }
                            userSummaryInfo = it.moduleData?.let { data ->
                                val gson = Gson()
                                try {
                                    gson.fromJson<TravelDataUserSummaryInfo>(
                                        gson.toJson(data),
                                        object : TypeToken<TravelDataUserSummaryInfo?>() {}.type
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    null
                                }
                            }

                            return userSummaryCard
                        }
                        USER_DETAIL_MODULE -> {
                            userLoaded = true
                            // Marking userLoaded here too means a later switch to the passenger
                            // identity only toggles visibility and does not start the user Lego
                            // again.
                            return getUserChartCard() ?: TravelChartCard()
                        }
                        else -> {
                            return null
                        }
                    }
                }
                return null
            }
        }
    }

    /**
     * Opens the login activity by class name with isFromTokenInValid set. NEW_TASK is added when
     * the context is not an Activity. Any exception, including a null context, is swallowed.
     */
    override fun onLogoutFinish() {
        try {
            val intent = Intent()
            intent.setClassName(
                context!!,
                "com.cytavel.userbundle.business.login.LoginActivity"
            )
            intent.putExtra("isFromTokenInValid", true)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context!!.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    /**
     * Re-applies the transparent status bar with dark font each time the fragment is shown, then
     * reports a page view.
     */
    override fun onFragmentShow() {
        super.onFragmentShow()
        //沉浸式状态栏
        ImmersionBar.with(requireActivity()).fitsSystemWindows(false)
            .transparentStatusBar().statusBarDarkFont(true).keyboardEnable(false).init()

        if (firstShow) {
            firstShow = false
        }

        reportPageView()
    }

    /**
     * 进入当前model时发送埋点事件
     */
    private fun reportPageView() {
        try {
            val pageView = PageViewEvent(
                "platform",
                "app_TravelDataInside"
            )
            pageView.putBusinessInfo("adSource", adSource)
            pageView.putBusinessInfo(
                "dataIdentity",
                if (driverIdentity) 0 else 1
            )

            HiUBT.getInstance().trackEvent(pageView)
        } catch (e: Exception) {
        }
    }

    /**
     * 离开页面时发送埋点事件
     */
    private fun reportPageViewOut() {
        try {
            val pageViewOut = PageViewOutEvent(
                "platform",
                "app_TravelDataInside"
            )
            pageViewOut.putBusinessInfo("adSource", adSource)
            pageViewOut.putBusinessInfo(
                "dataIdentity",
                if (driverIdentity) 0 else 1
            )

            HiUBT.getInstance().trackEvent(pageViewOut)
        } catch (e: Exception) {
        }
    }

    override fun onFragmentHide() {
        super.onFragmentHide()
        reportPageViewOut()
    }

    /**
     * Lego callbacks for compose start and fetch success both just hide the error view and loading
     * state.
     */
    override fun onStartComposeData() {
        hideErrorView()
    }

    override fun onFailed(code: Int, msg: String?) {


    }

    override fun onFetchDataSuccess() {
        hideErrorView()
    }

    override fun onDataDispatchFinish() {

    }

    /**
     * On a failed fetch, the loading background is cleared and the driver list is hidden if the
     * passenger identity is selected. The failure is tracked, and the empty view with the network
     * header is shown.
     */
    override fun onFetchDataFailed(code: Int, msg: String?) {
        hideLoading()
        view?.findViewById<FrameLayout>(R.id.containerView)?.background = null
        if(!driverIdentity && driverRecyclerView?.visibility == View.VISIBLE){
            driverRecyclerView?.visibility = View.GONE
        }
        reportNetworkError(code, msg)
        // Code 103 starts the logout command with this fragment as its callback; onLogoutFinish
        // then opens the login screen.
        if (code == 103) {
            LogoutCommandImpl(context, this).execute()
        }
        emptyView?.let { emptyView->
            emptyView.visibility = View.VISIBLE
            view?.findViewById<ConstraintLayout>(R.id.clHeader4Network)?.visibility = View.VISIBLE
            // The refresh callback is set again on every failure. Each tap shows loading and
            // refetches only the Lego of the current identity.
            emptyView.setViewClickCallback(object : UserEmptyView.ViewClickCallback {
                override fun onClickRefreshBtn() {
                    showLoading()
                    if (driverIdentity) {
                        driverLego?.fetchData()
                    } else {
                        userLego?.fetchData()
                    }
                }
            })
        }
    }

    /**
     * The loading background is set only when the empty view is missing or not visible, so it is
     * not drawn over the error page.
     */
    override fun showLoading() {
        if (emptyView == null || emptyView?.visibility != View.VISIBLE) {
            view?.findViewById<FrameLayout>(R.id.containerView)?.setBackgroundResource(R.drawable.bg_traveldata_loading)
        }
        super.showLoading()
    }

    override fun hideLoading() {
        super.hideLoading()
    }

    fun clearData() {

    }

    /**
     * Finishes the host only when the fragment's context is an Activity; otherwise nothing
     * happens.
     */
    override fun closePage() {
        (this.context as? Activity)?.finish()
    }


    override fun isDestroy() = isActivityFinish()

    /**
     * 分享图片，按当前显示的身份带上数据身份
     */
    fun shareImage(imgPath: String) {
        val bundle = Bundle()
        bundle.putString("imgPath", imgPath)
        bundle.putInt(
            "dataIdentity",
            if (userRecyclerView!!.visibility == View.VISIBLE) TravelChartView.TRACK_KEY_USER else TravelChartView.TRACK_KEY_DRIVER
        )
        bundle.putParcelable("summary_scene_data", sceneInfo)
        TravelShareActivity.start(
            context,
            TravelShareActivity.imageShareType(),
            bundle
        )
    }

    /**
     * @param
     * driverTrueUserFalse : true 代表司机酱分享，false:代表乘客酱分享
     */
    override fun shareSummary(driverTrueUserFalse: Boolean) {
        val bundle = Bundle()
        bundle.putParcelable("summary_scene_data", sceneInfo)
        bundle.putBoolean("driverTrueUserFalse", driverTrueUserFalse)
        bundle.putParcelable("summary_driver_data", driverSummaryInfo)
        bundle.putParcelable("summary_user_data", userSummaryInfo)
        bundle.putInt(
            "dataIdentity",
            if (driverTrueUserFalse) TravelChartView.TRACK_KEY_DRIVER else TravelChartView.TRACK_KEY_USER
        )
        //dslType
        bundle.putString("dslType", "")
        TravelShareActivity.start(
            this.context,
            TravelShareActivity.summaryShareType(),
            bundle
        )

        try {
            val click = ClickButtonEvent(
                "platform",
                "app_TravelDataInside",
                "TravelDataInside_shareClick"
            )
            click.putBusinessInfo(
                "dataIdentity",
                if (driverTrueUserFalse) 0 else 1
            )

            HiUBT.getInstance().trackEvent(click)
        } catch (e: Exception) {
        }
    }
    /**
     * @param
     *
     * 如果有多身份，
     * driverIdentity==true 代表司机酱，否则是乘客酱
     */
    override fun switchIdentity(driverTrueUserFalse: Boolean) {
        // Called by the scene module handler and through the TravelDataSceneView listener. It
        // updates driverIdentity first, so later tracking and refresh use the new identity.
        driverIdentity = driverTrueUserFalse
        if(driverTrueUserFalse){
            driverRecyclerView!!.visibility = View.VISIBLE
            userRecyclerView!!.visibility = View.GONE
            sceneView?.setRecyclerViewAndMore(driverRecyclerView!!)
        }else{
            // Before the user modules arrive, the user list is not shown here. The container gets
            // the loading background, the user Lego starts, and the USER_SUMMARY_MODULE dispatch
            // makes the list visible later.
            if(userLoaded){
                driverRecyclerView!!.visibility = View.GONE
                userRecyclerView!!.visibility = View.VISIBLE
            }else{
                view?.findViewById<FrameLayout>(R.id.containerView)?.setBackgroundResource(R.drawable.bg_traveldata_loading)
                userLego?.start(callback = this, back = object : ExtensionCallBack() {})
            }
            // The scene view is pointed at the list for the chosen identity, even while the user
            // list is still loading.
            sceneView?.setRecyclerViewAndMore(userRecyclerView!!)
        }
        // Vibration on the driver summary card is cancelled on every switch, in either direction.
        driverSummaryCard.cancelVibration()
        try {
            val click = ClickButtonEvent(
                "platform",
                "app_TravelDataInside",
                "TravelDataInside_changeIdentityTabClick"
            )
            click.putBusinessInfo(
                "dataIdentity",
                if (!driverTrueUserFalse) 1 else 0
            )

            HiUBT.getInstance().trackEvent(click)
        } catch (e: Exception) {
        }
    }

    /**
     * Checks the keywords in order and the first match wins: a title with both "最早" and "最远" gives
     * "0". Null or empty titles, and titles with none of the keywords, give "".
     */
    fun parseDslType(title: String?): String{
        var dslType = ""
        if(!TextUtils.isEmpty(title)){
            title!!
            dslType =  when {
                title.contains("最早") -> {
                    "0"
                }
                title.contains("最晚") -> {
                    "1"
                }
                title.contains("最远") -> {
                    "2"
                }
                title.contains("最多消耗") -> {
                    "3"
                }
                title.contains("最多减排") -> {
                    "4"
                }
                title.contains("最多赚") -> {
                    "5"
                }
                else -> {
                    ""
                }
            }
        }
        return dslType
    }

}
