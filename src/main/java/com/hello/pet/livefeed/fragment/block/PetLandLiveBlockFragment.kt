/*
 * Runs a scripted landing flow inside a block page: it sets up a player, plays a top asset video
 * and, after fixed delays, reveals guide overlays that lead to a front video and then a feeding
 * guide. A tap on the feed guide either routes to login or opens a chain of alerts: feeding, then
 * complete, then a subscribe activity. The login route and the subscribe route each arm a one-shot
 * flag that onResume consumes to continue the flow. The flow ends in reportStartupTime, which
 * clears the shared isLanding flag, broadcasts the landing-finish action and refreshes the
 * recommend fragment. The fragment registers itself with PetConfigService while its view exists,
 * and fills a chat list that loads older history when scrolled to the top.
 */
package com.hello.pet.livefeed.fragment.block

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.hello.pet.R
import com.hello.pet.livefeed.activity.BlockSubscribeTextureActivity
import com.hello.pet.livefeed.adapter.PetLiveChatAdapter
import com.hello.pet.livefeed.base.PetLoadingState
import com.hello.pet.livefeed.dataservice.model.BlockChatMessageItemData
import com.hello.pet.livefeed.dataservice.model.BlockRoomData
import com.hello.pet.livefeed.fragment.presenter.PetLandViewModel
import com.hello.pet.livefeed.widget.RecyclerviewAtViewPager2
import com.hello.pet.livefeed.widget.highlight.HighlightPro
import com.hello.pet.support.alert.IPetAlertCallback
import com.hello.pet.support.alert.wukong.PetLandCompleteAlert
import com.hello.pet.support.alert.wukong.PetLandFeedingAlert
import com.hello.pet.support.alert.wukong.PetLandNotificationAlert
import com.hello.pet.support.service.land.IPetLandService
import com.hello.pet.support.service.land.PetConfigService
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetClickEvent
import com.hello.pet.support.ubt.event.PetExposeEvent
import com.hello.pet.support.ubt.event.PetPageEvent
import com.hello.pet.support.ubt.event.PetPageOutEvent
import com.hello.pet.support.utils.PetNotificationUtils
import com.hello.petplayer.IPlayer
import com.hello.petplayer.PlayerParams
import com.hello.petplayer.impl.PetExoPlayerImpl
import com.hello.petplayer.ubt.PetLiveUbt
import com.cytavel.adapter.compose.utils.DpUtils
import com.cytavel.ads.ext.clickWithTrigger
import com.cytavel.ads.ext.gone
import com.cytavel.ads.ext.invisible
import com.cytavel.ads.ext.visible
import com.cytavel.platform.service.account.IAccountService
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.publicbundle.utils.ScreenUtils
import com.cytavel.router.HelloRouter
import com.cytavel.routerprotocol.service.pet.config.PetConfigInstance
import com.makeramen.roundedimageview.RoundedImageView
import com.superluo.textbannerlibrary.TextBannerView

/**
 * Implements IPetLandService so PetConfigService can reach this fragment between addLandService in
 * onViewCreated and removeLandService in onDestroyView; isLandAllowed answers true with no
 * condition.
 */
class PetLandLiveBlockFragment : PetBaseBlockFragment(), IPetLandService {
    /**
     * Built on first access through a custom factory because PetLandViewModel takes the activity
     * as a constructor argument; the unchecked cast holds because this factory only ever builds
     * that one class.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return PetLandViewModel(mActivity) as T
            }
        })[PetLandViewModel::class.java]
    }
    /**
     * Assigned in onViewCreated and unregistered in onDestroyView, so onViewCreated must run
     * before onDestroyView touches it, or the lateinit access throws.
     */
    private lateinit var loginObserver:IAccountService.Observer
    /**
     * When it equals 3, onPageStateChanged cancels the pending room request, and respCancel puts
     * it back to 0.
     */
    private  var mPageIndex = 0
    private  var mTopHighlight : HighlightPro?=null
    private var currentHighlight :HighlightPro?=null
    /**
     * One-shot flag armed by openSubscribeActivity; the next onResume, on return from that
     * activity, clears it and runs the notification-permission step.
     */
    private var showNotificationOnResume = false
    /**
     * One-shot flag armed when a feed tap sends the user to login; the next onResume clears it and
     * checks whether the login succeeded.
     */
    private var isLoginLaunch = false
    private lateinit var mChatAdapter: PetLiveChatAdapter
    /**
     * Created once in parseArguments behind an isInitialized guard, so it outlives view
     * recreation; it must exist before onDestroyView, showFeedingAlert or the guide methods use
     * it.
     */
    private lateinit var player : IPlayer
    private var hasPendingAutoScroll: Boolean = false
    /**
     * Gates the fixed 2-second guide reveal after a video starts; the ready callbacks set it to
     * true and resetSwitchView clears it so the front video gets its own reveal.
     */
    private var isPlayerPrepared: Boolean = false
    private var mLoadingAlert:PetLandFeedingAlert?=null
    private var mFeedCompleteAlert:PetLandCompleteAlert? = null
    private var notifAlert: PetLandNotificationAlert? = null
    /**
     * Cleared whenever the pager settles (SCROLL_STATE_IDLE).
     */
    private var isCurrentPageSelected = false
    /**
     * True from onDestroyView until the next onResume.
     */
    private var isFragmentDestroyed: Boolean = false
    /**
     * Its enterTime is stamped with the wall clock on each onResume.
     */
    private var mPetUbtLiveInfo: PetLiveUbt.PetUbtLiveInfo = PetLiveUbt.PetUbtLiveInfo()
    private var hasEnterAnimShown = false
    /**
     * FIFO queue of entry messages: the head is the one on screen, and hideEnterLive removes it
     * before it starts the next.
     */
    private val mEnterMessages: MutableList<BlockChatMessageItemData> = ArrayList()
    /**
     * True from the start of a slide-in until hideEnterLive hides the banner.
     */
    private var isEnterAnimating = false

    companion object {
        /**
         * Hands the map to the base class's setArguments and returns the base type.
         */
        fun newInstance(map: Map<String,Any>): PetBaseBlockFragment {
            val fragment = PetLandLiveBlockFragment()
            fragment.setArguments(map)
            return fragment
        }
        /**
         * Lives in the companion, so every instance shares it and callers can read it without a
         * fragment reference; onViewCreated sets it to true and reportStartupTime sets it to
         * false.
         */
        private var isLanding: Boolean = false

        fun setLanding(value: Boolean) {
            isLanding = value
        }

        fun isLanding(): Boolean {
            return isLanding
        }
    }

    override fun isLandAllowed(): Boolean? {
        return true
    }

    /**
     * Dismisses any current highlight on every pager state change; once the pager is idle it
     * clears the selection flag and drops a pending auto-scroll if the settled page is not this
     * block.
     */
    override fun onPageStateChanged(state: Int) {
        super.onPageStateChanged(state)
        currentHighlight?.dismiss()
        if (mPageIndex == 3) {
            // The cancel is keyed by catHouseId, with an empty string when there is no room data,
            // and respCancel receives the result.
            blockDataService?.cancelRequest(loadRoomData()?.catHouseId ?: "",::respCancel)
        }
        if(state == ViewPager2.SCROLL_STATE_IDLE){
            isCurrentPageSelected = false
            //滚动完成 并且hasPendingAutoScroll为true，并且不是当前页的position
            if (hasPendingAutoScroll && !isCurrentBlockPosition()) {
                hasPendingAutoScroll = false
            }
        }
    }
    /**
     * Dismisses the top highlight and resets mPageIndex, so later state changes do not cancel the
     * request again.
     */
    private fun respCancel(b:Any?){
        Logger.debugTagged("信息流", "关闭屯粮提示====$b")
        mTopHighlight?.dismiss()
        mPageIndex = 0
    }
    override fun onBlockPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * Ignores its data argument: it writes fixed labels, hides the top live-info views, fills the
     * text banner and hands three fixed avatar URLs to showSubscribeAvatars.
     */
    override fun bindData(data: BlockRoomData?) {
        view?.findViewById<TextView>(R.id.tv_cat_house_name)?.text = "云投喂1号直播间"
        view?.findViewById<TextView>(R.id.tv_current_watch_count)?.text = "9人在看"

        // 隐藏顶部直播信息
        view?.findViewById<TextView>(R.id.tv_current_watch_count)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(R.id.ll_see_layout)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(R.id.tv_live_subscribe)?.visibility = View.GONE
        view?.findViewById<ImageView>(R.id.iv_audio_control)?.visibility = View.GONE

        // 展示"多机位 · 沉浸式吃播"
        view?.findViewById<TextBannerView>(R.id.tv_subscribe_count)?.visibility = View.VISIBLE
        // TextBannerView cycles through these two lines; onResume starts its animator and onStop
        // stops it.
        val values = mutableListOf<String>()
        values.add("多机位·沉浸式吃播·聚众看猫片")
        values.add("邀你一起关爱流浪猫")
        view?.findViewById<TextBannerView>(R.id.tv_subscribe_count)?.setDatas(values)

        // 用 mock 数据替换头像列表
        val mockSubscribeList = mutableListOf<String?>()
        mockSubscribeList.add("https://media.cdn.example/moments_covers/dbd8692f-df10-47a4-9dab-ffcf5e2abeed")
        mockSubscribeList.add("https://images.cdn.example//1676476195665-a0f0afed-8d0f-4b3b.jpg")
        mockSubscribeList.add("https://images.cdn.example//1662442588398-f72449af-eb4d-45b6.jpg")
        showSubscribeAvatars(mockSubscribeList)
    }

    // 展示预约头像
    private fun showSubscribeAvatars(data: List<String?>?) {
        // Returns when the fragment is detached and has no context to build views or Glide
        // requests.
        val ctx = context ?: return
        val headLayout = view?.findViewById<View>(R.id.land_in_subscribe_layout)?.findViewById<LinearLayout>(R.id.ll_head_layout)
        headLayout?.removeAllViews()
        if (data?.isEmpty() == true) {
            return
        }
        val width = DpUtils.dpToPx(28f)
        val margin = DpUtils.dpToPx(4f)
        data?.let {
            for (i in 0 until it.size) {
                if (i > 3) break
                val avatar = it[i]
                if (avatar == null) continue
                val roundedImageView = RoundedImageView(ctx)
                val width1 = LinearLayout.LayoutParams(width, width)
                width1.apply {
                    if (i != 0) {
                        leftMargin = -margin
                    }
                }
                roundedImageView.layoutParams = width1
                // The first avatar gets a 1.5dp border in its own color; the rest get 1dp in
                // another.
                if (i == 0) {
                    roundedImageView.borderWidth = com.cytavel.ads.utils.DpUtils.dp2px(1.5f).toFloat()
                    roundedImageView.borderColor = Color.parseColor("#FFFFE42C")
                } else {
                    roundedImageView.borderWidth = com.cytavel.ads.utils.DpUtils.dp2px(1f).toFloat()
                    roundedImageView.borderColor = Color.parseColor("#FFCCCCCC")
                }
                roundedImageView.cornerRadius = com.cytavel.ads.utils.DpUtils.dp2px(14f).toFloat()
                // Z falls with the index (0, -1, -2 and so on), so earlier avatars draw on top
                // where they overlap later ones.
                roundedImageView.translationZ = (-i + 0.0f)
                // An empty URL loads the default photo directly; failed loads fall back to the
                // same drawable through error().
                val requestOptions = if (TextUtils.isEmpty(avatar)) {
                    Glide.with(ctx).load(R.drawable.pet_live_default_photo)
                } else {
                    Glide.with(ctx).load(avatar)
                }
                requestOptions.dontAnimate().centerCrop()
                    .placeholder(R.drawable.pet_live_default_photo)
                    .error(R.drawable.pet_live_default_photo)
                    .into(roundedImageView)
                // The container is looked up again on each pass; if the view is gone, the image is
                // built but never attached.
                val view2 = view?.findViewById<View>(R.id.land_in_subscribe_layout)
                    ?.findViewById<LinearLayout>(R.id.ll_head_layout)
                view2?.addView(roundedImageView)
            }
        }
    }

    override fun onBlockReady() {}

    override fun onTabSelected(position: Int) {
        super.onTabSelected(position)
    }

    override fun getContentViewId(): Int {
        return R.layout.pet_land_live_fragment_layout
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        // The ad source set here becomes the chat adapter's recTraceSource in initChatList.
        setAdSource("miaowa_app_index_rec_top")
    }

    /**
     * Posts the landing-start local broadcast one second later on this thread's looper; if the
     * fragment is detached by then, requireContext throws and the catch skips the broadcast.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Handler().postDelayed({
            try {
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(Intent("com.hello.pet.landing.start"))
            } catch (_: Exception) {}
        }, 1000)
    }

    /**
     * Order of teardown: unregister the observer, pause and reset the reused player, set the
     * land-forbid status (undoing the false set 500 ms after view creation), unregister the land
     * service, then mark the view destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        accountService?.unregisterObserver(loginObserver)
        player.pause()
        player.reset()
        PetConfigService.dispatchLandForbidStatus(true)
        PetConfigService.removeLandService(this)
        isFragmentDestroyed = true
        Logger.debugTagged("信息流", "生命周期-${this}----onDestroyView--${loadRoomData()?.catHouseName}")
    }

    override fun onResume() {
        super.onResume()
        view?.findViewById<TextBannerView>(R.id.tv_subscribe_count)?.startViewAnimator()
        mPetUbtLiveInfo.enterTime = System.currentTimeMillis()

        isFragmentDestroyed = false
        // 进入头像背景
        val enterLive = view?.findViewById<LinearLayout>(R.id.ll_enter_live)
        // If the entry banner is hidden, its background is hidden too, so none is left behind
        // after an interrupted entry animation.
        if (enterLive != null && enterLive.visibility == View.GONE) {
            view?.findViewById<View>(R.id.pet_enter_bg)?.visibility = View.GONE
        }
        Logger.debugTagged("生命周期", "执行代码enterblock---${loadRoomData()?.catHouseName}")

        // Return from login: on success, a stored boolean decides between resuming the feed flow
        // (showFeedingAlert) and ending the landing (reportStartupTime); if the user is still
        // logged out, nothing happens and the guide stays.
        if (isLoginLaunch) {
            isLoginLaunch = false
            val loggedIn = accountService?.isLogin()
            if (loggedIn == true) {
                Logger.debugTagged("land街猫", "登录成功true")
                val isNeedMock = SPHandle.getInstance(context, "sp_miaowa_shareinfo").getBoolean("key_is_need_mock_video_land")
                if (isNeedMock) {
                    Logger.debugTagged("land街猫", "登录成功true---showFeedLoadingAlert")
                    showFeedingAlert()
                } else {
                    reportStartupTime()
                }
            }
        }

        // The share label is replaced only when the config name is non-empty.
        if (!TextUtils.isEmpty(PetConfigInstance.configName)) {
            view?.findViewById<TextView>(R.id.tv_share_earn_coin)?.setText(PetConfigInstance.configName)
        }

        onFirstPageLoaded()

        // 推送授权
        if (showNotificationOnResume) {
            showNotificationOnResume = false
            // Both branches end in reportStartupTime: at once when notifications are enabled, or
            // when the notification alert is confirmed or dismissed.
            if (!PetNotificationUtils.isNotificationEnabled(context)) {
                showNotificationAlert()
            } else {
                reportStartupTime()
            }
        }
    }

    /**
     * Pairs with startViewAnimator in onResume, so the banner does not cycle while stopped.
     */
    override fun onStop() {
        super.onStop()
        // 停动画
        view?.findViewById<TextBannerView>(R.id.tv_subscribe_count)?.stopViewAnimator()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Marks the landing as active for every instance until reportStartupTime clears it.
        setLanding(true)

        // Must come before bindData and any guide step, because it creates the player and starts
        // the top video whose delayed callback reveals the first guide.
        parseArguments()
        resetGuideViews()
        // Lifts the land-forbid status 500 ms after view creation; if ll_fore_feed is missing,
        // nothing is posted and the status stays as it was.
        view?.findViewById<LinearLayout>(R.id.ll_fore_feed)?.postDelayed({ PetConfigService.dispatchLandForbidStatus(false) }, 500)
        PetConfigService.addLandService(this)

        // 展示数据
        bindData(loadRoomData())

        // Feed tap: the click is tracked, then login is checked through the router's account
        // service. A logged-out user is sent to the login route with isLoginLaunch armed so
        // onResume can resume; a logged-in user goes straight to the feeding alert.
        view?.findViewById<LinearLayout>(R.id.ll_fore_feed)?.clickWithTrigger {
                PetUbt.trackClick(PetClickEvent("app_landing_touwei","app_landing"))
                val isLoggedIn = HelloRouter.getService(IAccountService::class.java)?.isLogin() == true
                if (!isLoggedIn) {
                    isLoginLaunch = true
                    HelloRouter.openPath(context, "/user/login")
                    return@clickWithTrigger
                } else {
                    showFeedingAlert()
                }
        }

        // The feed guide icon behaves exactly like the feed button above.
        view?.findViewById<LinearLayout>(R.id.iv_land_feed_guid_icon)?.clickWithTrigger {
                PetUbt.trackClick(PetClickEvent("app_landing_pic","app_landing"))
                val isLoggedIn = HelloRouter.getService(IAccountService::class.java)?.isLogin() == true
                if (!isLoggedIn) {
                    isLoginLaunch = true
                    HelloRouter.openPath(context, "/user/login")
                    return@clickWithTrigger
                } else {
                    showFeedingAlert()
                }
        }
        view?.findViewById<LinearLayout>(R.id.ll_feed)?.clickWithTrigger {
            //不响应点击
        }
        // 初始化聊天列表
        initChatList()
        // Every callback is empty; the login outcome is handled in onResume through isLoginLaunch
        // instead.
        loginObserver = object :IAccountService.Observer{
            override fun onLoginSuccess() {
            }

            override fun onLoginFailure() {
            }

            override fun onLoginCancel() {
            }

            override fun onLogout() {
            }

        }

        accountService?.registerObserver(loginObserver)
    }

    /**
     * Records in the land SharedPreferences that the landing was shown, hides the guides, restarts
     * playback and shows the feeding alert. Only its "landing_feed" action moves on to the
     * complete alert; doAction returns true for every action.
     */
    private fun showFeedingAlert() {
        SPHandle.getInstance(context, "pet_land_sp").putBoolean2("pet_land_is_display_key", true)
        resetGuideViews()
        player.start() // 开始播放视频
        mLoadingAlert = PetLandFeedingAlert(activity)
        mLoadingAlert?.onAlertClickCallback(object :IPetAlertCallback{
            override fun doAction(action: String, data: Map<String, Any>?): Boolean {
                Logger.debugTagged("land街猫", "loading alert ---$action")
                if (action == "landing_feed") {
                    PetUbt.trackPageOutHash(PetPageOutEvent("app_landingchuliang"), HashMap())
                    showFeedCompleteAlert()
                }
                return true
            }
        })
        PetUbt.trackPage(PetPageEvent("app_landingchuliang"))
        mLoadingAlert?.show()
    }

    /**
     * Dismisses the feeding alert first so only one alert is up. Both the complete action and a
     * generic dismiss lead to the subscribe activity, but only the complete action is tracked as a
     * click.
     */
    private fun showFeedCompleteAlert() {
        mLoadingAlert?.dismiss()
        Logger.debugTagged("land街猫", "登录成功true----showLandFeedCompleteAlert")
        mFeedCompleteAlert = PetLandCompleteAlert(activity)
        mFeedCompleteAlert?.onAlertClickCallback(object :IPetAlertCallback{
            override fun doAction(action: String, data: Map<String, Any>?): Boolean {
                Logger.debugTagged("land街猫", "action loading feed alert¬----$action")
                if(action == "landing_feed_complate" || action == "wukong.dismiss"){
                    mFeedCompleteAlert?.dismiss()
                    if(action == "landing_feed_complate"){
                        PetUbt.trackClick(PetClickEvent("app_landingsuccess_wancheng","app_landingsuccess"))
                    }
                    PetUbt.trackPageOutHash(PetPageOutEvent("app_landingsuccess"), HashMap())
                    openSubscribeActivity()
                }
                return true
            }
        })
        PetUbt.trackPage(PetPageEvent("app_landingsuccess"))
        mFeedCompleteAlert?.show()
    }

    /**
     * Stops playback and arms showNotificationOnResume, so returning from the subscribe activity
     * runs the permission step in onResume.
     */
    private fun openSubscribeActivity() {
        player?.stop()
        showNotificationOnResume = true
        BlockSubscribeTextureActivity.launchIfIdle(requireContext())
    }

    /**
     * The null guard means the notification alert is built and shown at most once per instance,
     * since notifAlert is never reset; later calls only dismiss the complete alert. Playback is
     * paused while the alert is up.
     */
    private fun showNotificationAlert() {
        mFeedCompleteAlert?.dismiss()
        if (notifAlert != null) return
        notifAlert = PetLandNotificationAlert(activity)
        notifAlert?.onAlertClickCallback(object :IPetAlertCallback{
            override fun doAction(action: String, data: Map<String, Any>?): Boolean {
                Logger.debugTagged("land街猫", "通知弹窗----$action")
                if(action == "landing_open_notification" || action == "wukong.dismiss"){
                    Logger.debugTagged("land街猫", "点击我知道了")
                    PetUbt.trackPageOutHash(PetPageOutEvent("app_landingxiaoxi"), HashMap())
                    notifAlert?.dismiss()
                    reportStartupTime()
                }
                return true
            }
        })
        player.pause()
        PetUbt.trackPage(PetPageEvent("app_landingxiaoxi"))
        notifAlert?.show()
    }

    /**
     * Final step of the flow: clears isLanding, broadcasts the landing-finish action and asks the
     * recommend fragment, if one is registered, to refresh. requireContext throws if the fragment
     * is detached.
     */
    fun reportStartupTime() {
        setLanding(false)
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(Intent("com.hello.pet.landing.finish"))
        PetConfigService.recommendFragmentService?.refresh()
    }

    /**
     * Plays the bundled top video; the guide reveal uses a fixed 2000 ms delay rather than a
     * player-ready callback, and is scheduled only while isPlayerPrepared is false.
     */
    private fun playTopMockVideo() {
        player.setDataSourcePath("asset:///mock_video_top_mini.mp4")
        player.prepare()
        player.start()
        if (!isPlayerPrepared) {
            view?.findViewById<PlayerView>(R.id.pet_player_view)?.postDelayed({ onTopMockReady() }, 2000)
        }
    }

    /**
     * Stops the current source before switching to the front video; resetSwitchView clears
     * isPlayerPrepared beforehand, so the delayed onFrontMockReady is scheduled.
     */
    private fun playFrontMockVideo() {
        player.stop()
        player.setDataSourcePath("asset:///mock_video_front_mini.mp4")
        player.prepare()
        player.start()
        if (!isPlayerPrepared) {
            view?.findViewById<PlayerView>(R.id.pet_player_view)?.postDelayed({ onFrontMockReady() }, 2000)
        }
    }

    private fun onTopMockReady() {
        showTopGuide()
        isPlayerPrepared = true
    }

    private fun onFrontMockReady() {
        showFeedGuide()
        isPlayerPrepared = true
    }

    /**
     * Hides the feed overlays and mask, restores ll_feed and records a page-out for the landing
     * page; it runs on view creation and again when the feeding alert opens.
     */
    private fun resetGuideViews() {
        view?.findViewById<LinearLayout>(R.id.iv_land_feed_guid_icon)?.visibility = View.GONE
        view?.findViewById<View>(R.id.pet_land_masker)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(R.id.ll_fore_feed)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(R.id.ll_feed)?.visibility = View.VISIBLE
        PetUbt.trackPageOutHash(PetPageOutEvent("app_landing"), HashMap())
    }

    /**
     * Stops playback, shows the mask and hides the camera switch, then fades ll_fore_switch in
     * over 200 ms; at the fade's end, the switch icon rotates from -60° to 0° over 400 ms around
     * the given pivot and is made visible. Tapping either the switch or the icon moves on to
     * resetSwitchView.
     */
    private fun showTopGuide() {
        PetUbt.trackExposeHash(PetExposeEvent("app_landing", "miaowa_app_mock_qiehuan_show"), HashMap())
        player.stop()
        view?.findViewById<View>(R.id.pet_land_masker)?.visibility = View.VISIBLE
        view?.findViewById<LinearLayout>(R.id.ll_change_camera)?.setVisibility(View.INVISIBLE)

        val animation = AlphaAnimation(0f, 1f)
        animation.duration = 200
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(anim: Animation?) {}
            override fun onAnimationEnd(anim: Animation?) {
                view?.findViewById<LinearLayout>(R.id.ll_fore_switch)?.setVisibility(View.VISIBLE)
                val rotateAnimation = RotateAnimation(-60f, 0f,
                    Animation.RELATIVE_TO_SELF, 0.5779f, Animation.RELATIVE_TO_SELF, 1f)
                rotateAnimation.duration = 400
                rotateAnimation.setAnimationListener(object : Animation.AnimationListener{
                    override fun onAnimationStart(animation: Animation?) {}
                    override fun onAnimationEnd(animation: Animation?) {
                        view?.findViewById<LinearLayout>(R.id.iv_land_switch_guid_icon)?.visible()
                    }
                    override fun onAnimationRepeat(animation: Animation?) {}
                })
                view?.findViewById<LinearLayout>(R.id.iv_land_switch_guid_icon)?.startAnimation(rotateAnimation)
            }
            override fun onAnimationRepeat(anim: Animation?) {}
        })
        view?.findViewById<LinearLayout>(R.id.ll_fore_switch)?.startAnimation(animation)

        view?.findViewById<LinearLayout>(R.id.ll_fore_switch)?.setOnClickListener {
            PetUbt.trackClickHash(PetClickEvent("miaowa_app_mock_qiehuan_min_cli", "app_landing"), HashMap())
            resetSwitchView()
        }
        view?.findViewById<LinearLayout>(R.id.iv_land_switch_guid_icon)?.setOnClickListener {
            PetUbt.trackClickHash(PetClickEvent("miaowa_app_mock_qiehuan_cli", "app_landing"), HashMap())
            resetSwitchView()
        }
    }

    /**
     * Hides every view of the switch stage, brings back the camera switch and clears
     * isPlayerPrepared before starting the front video, whose delayed callback calls
     * showFeedGuide.
     */
    private fun resetSwitchView() {
        view?.findViewById<LinearLayout>(R.id.ll_fore_switch)?.invisible()
        view?.findViewById<LinearLayout>(R.id.iv_land_switch_guid_icon)?.gone()
        view?.findViewById<LinearLayout>(R.id.iv_land_feed_guid_icon)?.invisible()
        view?.findViewById<LinearLayout>(R.id.ll_fore_feed)?.invisible()
        view?.findViewById<View>(R.id.pet_land_masker)?.invisible()
        view?.findViewById<View>(R.id.ll_change_camera)?.visible()
        isPlayerPrepared = false
        playFrontMockVideo()
    }

    /**
     * If the stored guide flag is true, the guide is skipped: only the notification alert is
     * shown, when notifications are off, and the player is left as it is. Otherwise it runs the
     * same 200 ms fade and 400 ms rotation as showTopGuide, applied to ll_fore_feed and the feed
     * icon.
     */
    private fun showFeedGuide() {
        Log.d("pet", "showFeedGuidView")
        val spHasGuid = SPHandle.getInstance(context, "pet_land_sp").getBoolean("pet_show_land_guid")
        if (spHasGuid) {
            if (!PetNotificationUtils.isNotificationEnabled(context)) {
                showNotificationAlert()
            }
            return
        }

        PetUbt.trackPage(PetPageEvent("app_landing"))
        player.stop()
        view?.findViewById<View>(R.id.pet_land_masker)?.visibility = View.VISIBLE
        view?.findViewById<LinearLayout>(R.id.ll_feed)?.setVisibility(View.INVISIBLE)

        val animation = AlphaAnimation(0f, 1f)
        animation.duration = 200
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(anim: Animation?) {}
            override fun onAnimationEnd(anim: Animation?) {
                view?.findViewById<LinearLayout>(R.id.ll_fore_feed)?.setVisibility(View.VISIBLE)
                val rotateAnimation = RotateAnimation(-60f, 0f,
                    Animation.RELATIVE_TO_SELF, 0.7476f, Animation.RELATIVE_TO_SELF, 1f)
                rotateAnimation.duration = 400
                rotateAnimation.setAnimationListener(object : Animation.AnimationListener{
                    override fun onAnimationStart(animation: Animation?) {}
                    override fun onAnimationEnd(animation: Animation?) {
                        view?.findViewById<LinearLayout>(R.id.iv_land_feed_guid_icon)?.visible()
                    }
                    override fun onAnimationRepeat(animation: Animation?) {}
                })
                view?.findViewById<LinearLayout>(R.id.iv_land_feed_guid_icon)?.startAnimation(rotateAnimation)
            }
            override fun onAnimationRepeat(anim: Animation?) {}
        })
        view?.findViewById<LinearLayout>(R.id.ll_fore_feed)?.startAnimation(animation)
    }

    /**
     * The adapter takes the room's message list, which may be null, and the list is scrolled to
     * its last item so the newest message shows first.
     */
    private fun initChatList() {
        mChatAdapter = PetLiveChatAdapter(activity, getRoomData()?.messageList)
        mChatAdapter.catHouseName = getRoomData()?.catHouseName
        mChatAdapter.recTraceSource = adSource
        view?.findViewById<RecyclerviewAtViewPager2>(R.id.rv_chat)?.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        view?.findViewById<RecyclerviewAtViewPager2>(R.id.rv_chat)?.adapter = mChatAdapter
        view?.findViewById<RecyclerviewAtViewPager2>(R.id.rv_chat)?.adapter?.notifyDataSetChanged()
        view?.findViewById<RecyclerviewAtViewPager2>(R.id.rv_chat)?.setPositionInBlockList(position ?: 0)
        view?.findViewById<RecyclerviewAtViewPager2>(R.id.rv_chat)?.scrollToPosition(mChatAdapter.itemCount-1)
        view?.findViewById<RecyclerviewAtViewPager2>(R.id.rv_chat)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // A negative direction asks whether the list can still scroll toward its start.
                // When scrolling stops at the very top, older history is requested, so each fling
                // to the top that comes to rest triggers one load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && view?.findViewById<RecyclerviewAtViewPager2>(
                        R.id.rv_chat)?.canScrollVertically(-50) == false) {
                    loadHistoryMessages()
                }
            }
        })
    }

    /**
     * The callback may arrive off the main thread, so the update hops to the UI thread. Only
     * SUCCESS prepends history; any other state is ignored, and the result is dropped if the
     * activity is gone.
     */
    private fun loadHistoryMessages() {
        blockDataService?.loadChatHistory(loadRoomData()) { result: PetLoadingState, history: List<BlockChatMessageItemData>? ->
            activity?.runOnUiThread {
                if (result == PetLoadingState.SUCCESS) {
                    mChatAdapter.prependMessages(history)
                }
            }
        }
    }

    /**
     * Expects at least one queued message and works on the head. If the config is ready and the
     * head's userId equals the stored id, the head is dropped without animating and the queue does
     * not advance. Otherwise the banner slides in from -(width + 40px), measuring itself first if
     * not yet laid out. For example, a 200px banner starts at -240 and slides to 0 in 800 ms, then
     * slides out 2500 ms later.
     */
    private fun showEnterAnimation() {
        if (view?.findViewById<View>(R.id.ll_enter_live) == null || view?.findViewById<View>(R.id.tv_enter_name) == null) return
        val msg = mEnterMessages[0]
        val enterName = msg.nickname
        val enterUserId = msg.userId
        val shareInfo = SPHandle.getInstance(context, "sp_miaowa_shareinfo")?.getString("key_miaowa_id") ?: ""
        if (PetConfigInstance.ready && enterUserId == shareInfo) {
            mEnterMessages.removeAt(0)
            return
        } else {
            isEnterAnimating = true
            view?.findViewById<TextView>(R.id.tv_enter_name)?.text = enterName
            view?.findViewById<LinearLayout>(R.id.ll_enter_live)?.visibility = View.VISIBLE
        }
        val nameWidth = view?.findViewById<LinearLayout>(R.id.ll_enter_live)?.width?.toFloat() ?: 0f
        var totalWidth = nameWidth + 40f
        if (view?.findViewById<LinearLayout>(R.id.ll_enter_live)?.width == 0) {
            view?.findViewById<LinearLayout>(R.id.ll_enter_live)?.measure(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            totalWidth = (view?.findViewById<LinearLayout>(R.id.ll_enter_live)?.measuredWidth ?: 0) + 40f
        }
        view?.findViewById<View>(R.id.pet_enter_bg)?.visibility = View.VISIBLE
        val animator = ObjectAnimator.ofFloat(view?.findViewById<View>(R.id.ll_enter_live), "translationX", -totalWidth, 0.0f)
        animator.setDuration(800L).start()
        // Set only after the first shown entry, so the own-user check above skips nothing before
        // it.
        PetConfigInstance.ready = true
        view?.findViewById<LinearLayout>(R.id.ll_enter_live)?.postDelayed({
            animateEnterLive()
        }, 2500L)
    }

    /**
     * Slides the banner off by one screen width over 500 ms, and hides it after the same 500 ms so
     * the hide lines up with the animation's end.
     */
    private fun animateEnterLive() {
        if (view?.findViewById<View>(R.id.ll_enter_live) == null) return
        ObjectAnimator.ofFloat(view?.findViewById<View>(R.id.ll_enter_live), "translationX", 0.0f, -ScreenUtils.getScreenWidth(context).toFloat())
            .setDuration(500L).start()
        view?.findViewById<LinearLayout>(R.id.ll_enter_live)?.postDelayed({
            hideEnterLive()
        }, 500L)
    }

    /**
     * Pops the finished head and starts the next one if any remain, so each entry takes about 3000
     * ms from slide-in to hide.
     */
    private fun hideEnterLive() {
        view?.findViewById<LinearLayout>(R.id.ll_enter_live)?.visibility = View.GONE
        view?.findViewById<View>(R.id.pet_enter_bg)?.visibility = View.GONE
        isEnterAnimating = false
        mEnterMessages.removeAt(0)
        if (mEnterMessages.size > 0) {
            showEnterAnimation()
        }
    }

    /**
     * Creates the player once without cache, attaches it to the PlayerView in zoom mode with every
     * control hidden, then starts the top video.
     */
    fun parseArguments() {
        if(!this::player.isInitialized){
            val params = PlayerParams()
            params.useCache = false
            player = PetExoPlayerImpl(requireContext(), params)
        }
        view?.findViewById<PlayerView>(R.id.pet_player_view)?.player = player.getExoPlayer()
        view?.findViewById<PlayerView>(R.id.pet_player_view)?.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
        val hoyaPlayerView = view?.findViewById<PlayerView>(R.id.pet_player_view)
        // Turns the controller off and hides all its buttons, so touches cannot bring up seek or
        // skip controls.
        hoyaPlayerView?.apply {  
            controllerAutoShow = false  
            hideController()  
            useController = false  
            controllerHideOnTouch = true  
            controllerAutoShow = false
            setShowRewindButton(false)  
            setShowFastForwardButton(false)  
            setShowNextButton(false)  
            setShowPreviousButton(false)  
            setShowMultiWindowTimeBar(false)
        }
        playTopMockVideo()
    }

}
