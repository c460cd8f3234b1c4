/*
 * Runs a location onboarding flow and then a stacked-card landing screen. Each onResume re-enters
 * checkGpsPermission, a state machine over gpsStep that shows a service dialog or search alert as
 * needed and reaches STEP_DONE. There it either finishes (permission-only launch) or requests one
 * location and calls loadSubscribeData. That method fetches cards in a coroutine and posts one
 * MSG_ADD_CARD per card to CardRenderHandler on the main looper, which builds widgets and, after
 * the last one, starts the entrance animation. Clicks pop the top card (the last in cardList),
 * stackCard shifts the others up one slot, and the activity finishes once cardList is empty.
 */
package com.hello.pet.livefeed.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.amap.api.location.AMapLocation
import com.bumptech.glide.Glide
import com.hello.pet.R
import com.hello.pet.livefeed.fragment.block.render.PetBlockCardRender
import com.hello.pet.livefeed.repo.PetLiveFeedNetClient
import com.hello.pet.livefeed.repo.model.BlockLandingCardItem
import com.hello.pet.livefeed.repo.request.BlockHouseLandingCardsRequest
import com.hello.pet.livefeed.widget.PetBlockCardWidget
import com.hello.pet.support.alert.IPetAlertCallback
import com.hello.pet.support.alert.wukong.AbstractWuKongAlert
import com.hello.pet.support.alert.wukong.PetSearchLocationAlert
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetClickEvent
import com.hello.pet.support.ubt.event.PetExposeEvent
import com.hello.pet.support.ubt.event.PetPageEvent
import com.hello.pet.support.ubt.event.PetPageOutEvent
import com.hello.pet.support.utils.LocationUtils
import com.hello.pet.support.utils.PetDialogUtil
import com.hello.pet.support.utils.dpToPx
import com.cytavel.ads.ext.invisible
import com.cytavel.ads.ext.visible
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.mapbundle.BackgroundLocationManager
import com.cytavel.mapbundle.LocationListener
import com.cytavel.mapbundle.LocationManager
import com.cytavel.middleware.tablibrary.view.TabSafeLottieAnimationView
import com.cytavel.networking.http.core.await
import com.cytavel.publicbundle.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** 宠窝落地页引导页 */
class BlockSubscribeTextureActivity : AppCompatActivity() {

    companion object {

        /**
         * Message code that CardRenderHandler answers; arg1 carries the card index and obj the
         * BlockLandingCardItem.
         */
        const val MSG_ADD_CARD = 99
        /**
         * The four gpsStep values used by checkGpsPermission; the flow only moves forward, from 0
         * through 1 or 2 to 3.
         */
        const val STEP_INITIAL = 0
        const val STEP_LOCATION_OFF = 1
        const val STEP_RETURNED_FROM_SETTINGS = 2 //定位开关弹窗按钮，进入过定位
        const val STEP_DONE = 3
        /**
         * When this extra is true, STEP_DONE saves the permission date and finishes without
         * loading any cards, and onCreate skips the card geometry and handler setup.
         */
        const val EXTRA_ONLY_CHECK_PERMISSION = "KEY_ONLY_CHECK_PERMISSION"
        /**
         * Companion state, so it is shared by every launch in the process and is not tied to one
         * activity instance.
         */
        var lastLaunchTime = 0L

        /**
         * Debounced launcher: it starts the activity only if more than 2000 ms have passed since
         * the previous call.
         */
        fun launchIfIdle(context: Context){
            val now = System.currentTimeMillis()
            val nowTime = now - lastLaunchTime
            if (nowTime > 2000L){
                val intent = Intent(context, BlockSubscribeTextureActivity::class.java)
                context.startActivity(intent)
            }
            // This is updated on every call, including suppressed ones. With calls at t=10000,
            // 11500 and 13000, only the first launches: 11500 is 1500 ms after 10000, and 13000 is
            // 1500 ms after 11500.
            lastLaunchTime=now
        }

        /**
         * Does nothing for a null context. It launches in permission-only mode only when login
         * info is non-empty, location is not ready, and the GPS setting prompt may be shown.
         */
        fun launchPermissionCheck(context: Context?) {
            context?.let {
                val loginInfo = DBAccessor.getInstance().userAccessor.loginInfo
                if (!loginInfo.isNullOrEmpty()&&!LocationUtils.isLocationReady(context)&&LocationUtils.isGpsSettingAllowShow(context)) {
                    val intent = Intent(context, BlockSubscribeTextureActivity::class.java)
                    intent.putExtra(EXTRA_ONLY_CHECK_PERMISSION, true)
                    context.startActivity(intent)
                }
            }
        }
    }

    /**
     * Render items in index order. The last element is the top card, because its widget was added
     * to the group last and so draws over the others.
     */
    var cardList: ArrayList<PetBlockCardRender> = arrayListOf()
    /**
     * Set to the card count before any card exists. popTopCard removes at cardIndex - 1 and then
     * resets this to cardList.size, so it tracks the top card.
     */
    var cardIndex = 0
    /**
     * Both location callbacks call loadSubscribeData; this flag makes the fetch run only once.
     */
    var subscribeLoaded = false // 是否已开始加载卡片
    var gpsStep = STEP_INITIAL
    /**
     * Non-null while the search alert is showing; onResume does not re-run the flow while it or
     * gpsDialog is set.
     */
    var searchAlert: AbstractWuKongAlert? = null
    var gpsDialog: Dialog? = null
    var onlyCheckPermission = false
    /**
     * Set when STEP_INITIAL shows the service dialog. STEP_LOCATION_OFF uses it to choose between
     * the search alert and showing the service dialog itself.
     */
    var locationAlertShown = false // 是否弹出过定位开关弹窗
    /**
     * Stays null in permission-only mode, so the messages posted through handler?. are simply
     * skipped there.
     */
    private var handler: CardRenderHandler? = null
    private val renderThread = HandlerThread("pet_block_render")

    /**
     * Reveals its target view when a card animation ends. For a PetBlockCardWidget, 250 ms later
     * it sets the notify image by showNotify and, when that is true, plays the title animation.
     */
    private inner class CardAnimationListener : Animation.AnimationListener {

        var showNotify = false
        var targetView: View? = null

        override fun onAnimationStart(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            targetView?.visible()
            val view = targetView as? PetBlockCardWidget
            if (view != null) {
                view.postDelayed({
                    view.showNotifyImgView(showNotify)
                    if (showNotify) {
                        showTitleAnimation()
                    }
                }, 250)
            }
        }

        override fun onAnimationRepeat(animation: Animation?) {

        }

    }

    /**
     * Builds one card per MSG_ADD_CARD message on the main looper. The PetBlockCardRender for
     * index arg1 supplies the geometry; the widget is sized and placed from it, added to the
     * group, given its click handlers and image, and hidden until its entrance animation.
     */
    private inner class CardRenderHandler(looper: Looper) : Handler(looper) {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_ADD_CARD) {
                val item = msg.obj as? BlockLandingCardItem
                val renderItem = PetBlockCardRender(baseContext, msg.arg1).apply {
                    this.item = item
                }
                val widget = PetBlockCardWidget(baseContext).apply {
                    layoutParams = FrameLayout.LayoutParams(renderItem.width, renderItem.height).apply {
                        leftMargin = renderItem.left
                        topMargin = renderItem.top
                    }
                    updateImageView(renderItem.width, renderItem.height)
                    alpha = renderItem.alpha
                }
                renderItem.widget = widget
                findViewById<FrameLayout>(R.id.pet_block_card_group).addView(widget)
                widget.updateWidgetData(renderItem)
                bindNextClick(widget)
                bindSubscribeClick(widget)
                // Stays hidden so the card does not appear at its final position before
                // postAnimateCards slides it in; CardAnimationListener makes it visible.
                widget.invisible()
                Glide.with(baseContext).load(item?.image).into(widget.getBlockImageView() as ImageView)
                cardList.add(renderItem)
                // cardCount is set in loadSubscribeData before any message is sent. Because
                // messages arrive in index order, reaching the last index means every card is in
                // cardList.
                if (renderItem.index == PetBlockCardRender.cardCount - 1) {
                    postAnimateCards()
                }
            }
        }

    }

    /**
     * With back disabled, the screen closes only through the finish calls in the flow or when the
     * cards run out.
     */
    override fun onBackPressed() {
        // disable back
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and setContentView so that the layout is inflated
        // with it.
        setTheme(R.style.PetTransparentActivity)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pet_subscribe_landing_layout)
        // color1 is shown during the permission flow; loadSubscribeData switches to color2 once
        // the cards start loading.
        findViewById<FrameLayout>(R.id.pet_block_card_group)?.setBackgroundColor(resources.getColor(R.color.pet_landing_subscribe_color1))
        onlyCheckPermission = intent.getBooleanExtra(EXTRA_ONLY_CHECK_PERMISSION, false)
        // The static card geometry and the handler are set up only when cards will be shown.
        if (onlyCheckPermission == false) {
            val display = this.windowManager.defaultDisplay
            PetBlockCardRender.screenWidth = display.width
            PetBlockCardRender.leftStep = dpToPx(8)
            PetBlockCardRender.topStep = dpToPx(8)
            PetBlockCardRender.topOffset = dpToPx(100)
            handler = CardRenderHandler(Looper.getMainLooper())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        renderThread.quit()
    }

    override fun onResume() {
        super.onResume()
        // This re-entry is what continues the flow after the user returns from the system location
        // settings opened in STEP_INITIAL.
        if (searchAlert == null && gpsDialog == null) { //弹出了searchAlert时不再监听
            checkGpsPermission()
        }
    }

    /**
     * 定位权限、GPS权限检测流程
     */
    private fun checkGpsPermission() {
        // Each branch either finishes its step or sets gpsStep and calls itself, so a single call
        // may run through several steps. Each branch returns early, and a dialog callback or the
        // next onResume continues the flow.
        Logger.debugTagged("", "checkGpsPermission, step = $gpsStep")
        when (gpsStep) {
            STEP_INITIAL -> { // 0, 定位可用时执行,检测GPS权限开关
                // If location is already usable, or the GPS prompt may not be shown, it jumps
                // straight to STEP_DONE without any UI.
                if (LocationUtils.isLocationReady(this)) {
                    gpsStep = STEP_DONE
                    checkGpsPermission()
                    return
                } else {
                    if (!LocationUtils.isGpsSettingAllowShow(this)) {
                        gpsStep = STEP_DONE
                        checkGpsPermission()
                        return
                    } else {
                        PetUbt.trackPageHash(
                            PetPageEvent(
                                "miaowa_location"
                            ), HashMap<String, String>()
                        )
                    }
                }
                // Location service is on, so only the permission is left to check, in
                // STEP_LOCATION_OFF.
                if (LocationUtils.isLocationServiceEnabled(this)) { // location service is ok
                    gpsStep = STEP_LOCATION_OFF
                    checkGpsPermission()
                } else {
                    PetUbt.trackExposeHash(
                        PetExposeEvent(
                            "miaowa_location",
                            "miaowa_location_click"
                        ), hashMapOf("FromPage" to if (!onlyCheckPermission) "1" else "2")
                    )
                    locationAlertShown = true
                    gpsDialog =
                            PetDialogUtil.showLocationServiceDialog(this, {
                                PetUbt.trackClickHash(
                                    PetClickEvent(
                                        "miaowa_location_click",
                                        "miaowa_location"
                                    ), HashMap<String, String>()
                                )
                                // The step is advanced and gpsDialog cleared before leaving for
                                // the settings screen, so the guard in onResume lets the flow
                                // resume at STEP_LOCATION_OFF.
                                gpsStep = STEP_LOCATION_OFF
                                gpsDialog = null
                                LocationUtils.openLocationSettings(this@BlockSubscribeTextureActivity)
                            }, {
                                gpsDialog = null
                                // If the user declines the service dialog, the flow skips the
                                // permission request and goes straight to loading.
                                gpsStep = STEP_DONE
                                checkGpsPermission()
                            })
                }
                return
            }
            STEP_LOCATION_OFF -> { // 1, 检查定位否开启，定位权限
                // Prompts only when the service is on but fine-location permission is missing; in
                // every other case it moves on to STEP_DONE.
                if (LocationUtils.isLocationServiceEnabled(this) && !LocationUtils.hasFineLocationPermission(this)) { // service enabled, no permission
                    if (locationAlertShown) { // 弹窗定位开关后，返回页面需要提示获取定位
                        searchAlert = PetSearchLocationAlert(this)
                        searchAlert?.onAlertClickCallback(object : IPetAlertCallback {
                            override fun doAction(
                                action: String,
                                data: Map<String, Any>?
                            ) = when (action) {
                                "search_open_location" -> {
                                    searchAlert?.dismiss()
                                    searchAlert = null
                                    // The step is set before the permission request, so the
                                    // callback's re-entry lands in STEP_RETURNED_FROM_SETTINGS and
                                    // then STEP_DONE.
                                    gpsStep = STEP_RETURNED_FROM_SETTINGS
                                    LocationUtils.requestLocationPermissionWithGps(this@BlockSubscribeTextureActivity) {
                                        checkGpsPermission()
                                    }
                                    true
                                }
                                "search_cancel_alert" -> {
                                    searchAlert?.dismiss()
                                    searchAlert = null
                                    gpsStep = STEP_RETURNED_FROM_SETTINGS
                                    checkGpsPermission()
                                    true
                                }
                                else -> true
                            }
                        })
                        (searchAlert ?: return).show()
                    } else { // 未显示过系统定位开关弹窗
                        PetUbt.trackExposeHash(
                                PetExposeEvent(
                                        "miaowa_location",
                                        "miaowa_location_click"
                                ), hashMapOf("FromPage" to if (!onlyCheckPermission) "1" else "2")
                        )
                        gpsDialog = PetDialogUtil.showLocationServiceDialog(this, {
                            PetUbt.trackClickHash(
                                PetClickEvent(
                                    "miaowa_location_click",
                                    "miaowa_location"
                                ), HashMap<String, String>()
                            )
                            gpsDialog = null
                            // Confirming asks for permission with GPS, and both buttons move on to
                            // STEP_RETURNED_FROM_SETTINGS, so the flow cannot get stuck in this
                            // step.
                            gpsStep = STEP_RETURNED_FROM_SETTINGS
                            LocationUtils.requestLocationPermissionWithGps(this@BlockSubscribeTextureActivity) {
                                checkGpsPermission()
                            }
                        }, {
                            gpsDialog = null
                            gpsStep = STEP_RETURNED_FROM_SETTINGS
                            checkGpsPermission()
                        })
                    }
                } else { // service disabled or permission granted, go to last step
                    gpsStep = STEP_DONE
                    checkGpsPermission()
                }
                return
            }
            STEP_RETURNED_FROM_SETTINGS -> { // 2， 从GPS，定位开关弹窗跳转回步骤处
                // The recursive call to STEP_DONE runs before the page-out event is tracked, so in
                // permission-only mode finish() has already been called when that event is sent.
                gpsStep = STEP_DONE
                checkGpsPermission()
                PetUbt.trackPageOutHash(
                    PetPageOutEvent(
                        "miaowa_location"
                    ), HashMap<String, String>()
                )
                return
            }
            STEP_DONE -> { // 3, 开始getOnceLocation
                // A permission-only launch ends here: it saves the date and closes without
                // requesting a location.
                if (onlyCheckPermission) {
                    LocationUtils.saveSearchPermissionDate(this)
                    finish()
                    return
                }
                BackgroundLocationManager.state = ""
                // Success and failure both load the cards, so the cards load even without a
                // location fix; the request then uses whatever LocationManager reports as current.
                LocationManager.getInstance().getOnceLocation(this@BlockSubscribeTextureActivity, object : LocationListener {
                    override fun onLocationSuccess(location: AMapLocation?) {
                        Logger.debugTagged("", "获取成功卡片")
                        loadSubscribeData()
                    }

                    override fun onLocationFail(errorCode: Int, msg: String?) {
                        Logger.debugTagged("", "$errorCode----$msg")
                        loadSubscribeData()
                    }
                })
            }
        }
    }

    /**
     * Runs at most once. It saves the permission date, switches the background, and fetches the
     * cards in a GlobalScope coroutine; the location fields are filled in only when
     * LocationManager.getInstance() is non-null. On success it posts one render message per card;
     * on failure or an empty list it finishes on the main thread.
     */
    private fun loadSubscribeData() {
        if (subscribeLoaded) {
            return
        }

        LocationUtils.saveSearchPermissionDate(this)

        findViewById<FrameLayout>(R.id.pet_block_card_group)?.setBackgroundColor(resources.getColor(R.color.pet_landing_subscribe_color2))
        // 加载卡片
        subscribeLoaded = true
        GlobalScope.launch {
            val request = BlockHouseLandingCardsRequest().also {
                val locationManager = LocationManager.getInstance()
                if (locationManager != null) {
                    it.latitude = locationManager.getCurrentLatLng().latitude.toString()
                    it.longitude = locationManager.getCurrentLatLng().longitude.toString()
                    it.cityCode = locationManager.cityCode
                }
            }

            val response = PetLiveFeedNetClient.createPetLiveFeedService().fetchBlockHouseLandingCards(request).await()
            if (response.isSuccess && !response.data.isNullOrEmpty()) {
                // The list is reversed so that the first item in the response gets the highest
                // index and becomes the top card. For [A, B, C] the indices are C=0, B=1, A=2, so
                // A is added last and shown on top.
                val items = response.data?.reversed() ?: return@launch
                PetBlockCardRender.cardCount = items.size
                // cardCount and cardIndex are set before the messages are sent, because the
                // handler compares each index with cardCount - 1.
                cardIndex = items.size
                items.forEachIndexed { index, item ->
                    Log.d("", "item ${item.image}")
                    handler?.obtainMessage(MSG_ADD_CARD)?.apply {
                        arg1 = index
                        obj = item
                    }?.sendToTarget()
                }
            } else {
                // cardList is still empty at this point, so finishIfNoCards closes the activity.
                runOnUIThread { finishIfNoCards() }
            }
        }
    }

    /**
     * Runs the block on Dispatchers.Main, for code running on a background coroutine.
     */
    private fun runOnUIThread(block: () -> Unit) {
        GlobalScope.launch(Dispatchers.Main) {
            block()
        }
    }

    /**
     * The next button fades out the top card. popTopCard removes it from cardList right away, so
     * the tracking below reports the card that has just become the top one, using empty strings
     * when its item or fields are null.
     */
    private fun bindNextClick(widget: PetBlockCardWidget) {
        widget.setNextClickListener {
            Logger.debugTagged("", "setNextClickListener")
            popTopCard(false)
            if (cardList.size > 0) {
                //移动到下一个小区的卡片，曝光埋点
                val houseId = cardList[cardList.size - 1].item
                PetUbt.trackExposeHash(
                    PetExposeEvent(
                        "", "miaowa_subscribe_nearby"
                    ), hashMapOf(
                        "cat_house_id" to (houseId?.catHouseId ?: ""),
                        "cart_type" to (houseId?.sameCityFlag?.toString() ?: "")
                    ))
                //显示到下个点击，换下个小区的卡片，点击埋点上报
                PetUbt.trackClickHash(
                    PetClickEvent(
                        "miaowa_subscribe_nearby_jump", ""
                    ), hashMapOf(
                        "cat_house_id" to (houseId?.catHouseId ?: ""),
                        "cart_type" to (houseId?.sameCityFlag?.toString() ?: "")
                    ))
            }
        }
    }

    /**
     * The subscribe button closes the screen when no card is left; otherwise it pops the top card
     * with the shrink-and-fly-away animation on the main thread.
     */
    private fun bindSubscribeClick(widget: PetBlockCardWidget) {
        widget.setSubscribeClickListener {
            Logger.debugTagged("", "setSubscribeClickListener")
            if (cardList.size == 0) { // no card
                finish()
                return@setSubscribeClickListener
            }
            GlobalScope.launch {
                runOnUIThread {
                    popTopCard(true)
                }
            }
        }
    }

    /**
     * Animates the new top card from one slot higher and inset into its own geometry. With
     * screenWidth 1080, left 16 and leftStep 8: toLeft is 24 and fromWidth 1032, so the x scale
     * starts at 1032/width and the y scale at 1.4×1032/height. Translation starts at (+leftStep,
     * -topStep), with the scale pivot at the top-left.
     */
    private fun startNextHouseAnimation() {
        Logger.debugTagged("", "startNextHouseAnimation = $cardIndex")
        if (cardList.size == 0) {
            finishIfNoCards()
            return
        }

        val item = cardList[cardList.size - 1]
        val fromTop = item.top - PetBlockCardRender.topStep
        val toLeft = item.left + PetBlockCardRender.leftStep
        val fromWidth = PetBlockCardRender.screenWidth - 2 * toLeft
        val fromRatio = fromWidth.toDouble()
        val viewAnimationSet = AnimationSet(true)
        val cardAnimationListener = CardAnimationListener()
        cardAnimationListener.targetView = item.widget
        val scale = ScaleAnimation(
                fromWidth.toFloat() / item.width,
                1F,
                (fromRatio + 0.4 * fromRatio).toFloat() / item.height,
                1F,
                Animation.RELATIVE_TO_SELF,
                0F,
                Animation.RELATIVE_TO_SELF,
                0F
        )
        scale.duration = 500
        // The listener has showNotify set to false, so it only makes the card visible again at the
        // end; stackCard hid it just before.
        scale.setAnimationListener(cardAnimationListener)
        viewAnimationSet.addAnimation(scale)
        val translate = TranslateAnimation((toLeft - item.left).toFloat(), 0F, (fromTop - item.top).toFloat(), 0F)
        translate.duration = 500
        viewAnimationSet.addAnimation(translate)
        Logger.debugTagged("", "startNextHouseAnimation = item.view = ${item.widget}")
        item.widget?.startAnimation(viewAnimationSet)
    }

    /**
     * Called from several paths; it finishes only when no card remains.
     */
    fun finishIfNoCards() {
        Logger.debugTagged("", "check finish = ${cardList.size}")
        if (cardList.size == 0) {
            finish()
        }
    }

    /**
     * Plays the title Lottie only when the top card's item is non-null and isNormalItem is false;
     * a null item counts as normal and plays nothing.
     */
    fun showTitleAnimation() {
        if (cardList.size == 0) {
            return
        }

        val item = cardList[cardList.size - 1]
        if (!(item.item?.isNormalItem ?: true)) {
            findViewById<TabSafeLottieAnimationView>(R.id.pet_block_card_title_anim)?.visible()
            findViewById<TabSafeLottieAnimationView>(R.id.pet_block_card_title_anim)?.playAnimation()
        }
    }

    /**
     * Posted to the group so that its height is measured before the offsets are computed. Each
     * card slides up over 300 ms, delayed by index×80 ms. With a group height of 1800, top 300 and
     * 100dp = 300 px, the card at index 2 starts 1200 px low after 160 ms. Only the last index
     * shows the notify image and title.
     */
    fun postAnimateCards() {
        findViewById<FrameLayout>(R.id.pet_block_card_group).post {
            for (item in cardList) {
                val delay = item.index * 80L
                val offset = findViewById<FrameLayout>(R.id.pet_block_card_group).height - (item.top) - dpToPx(100)
                item.widget?.postDelayed({
                    val animation = TranslateAnimation(0F, 0F, offset.toFloat(), 0F)
                    animation.interpolator = DecelerateInterpolator()
                    animation.duration = 300
                    val cardAnimationListener = CardAnimationListener()
                    cardAnimationListener.targetView = item.widget
                    cardAnimationListener.showNotify = item.index == PetBlockCardRender.cardCount - 1
                    animation.setAnimationListener(cardAnimationListener)
                    item.widget?.startAnimation(animation)
                }, delay)
            }
        }
    }

    fun onCardsCleared() {

    }

    /**
     * 删除顶部的卡片
     */
    private fun popTopCard(smallAndTranslate: Boolean) {
        // cardIndex 0 means no card, so nothing happens.
        val index = cardIndex - 1
        if (index < 0) {
            return
        }
        val targetCard = cardList[index]
        val targetView = targetCard.widget
        targetView?.invisible()
        cardList.removeAt(index)
        // Resetting cardIndex to the new size keeps cardIndex - 1 pointing at the new top card.
        cardIndex = cardList.size
        val tempAni:Animation = if (smallAndTranslate) {
            // Subscribe path: a 150 ms shrink to 10% around (50%, 70%) of the card. Then the
            // fly-away animation runs and the stack shifts.
            ScaleAnimation(1f,  0.1f,  1f,  0.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f).apply {
                duration = 150
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {

                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        // The new top card is hidden so that stackCard's relayout and
                        // startNextHouseAnimation can reveal it in its new slot.
                        if (cardList.size > 0) {
                            val view = cardList[cardList.size - 1].widget
                            view?.invisible()
                        }
                        startSmallAndTranslateAnimation(targetView)
                        stackCard(targetCard)
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }

                })
            }
        } else {
            // Next path: a 500 ms fade-out, then the stack shifts, with no fly-away animation.
            AlphaAnimation(1f, 0f).apply {
            duration = 500
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {

                }

                override fun onAnimationEnd(animation: Animation?) {
                    if (cardList.size > 0) {
                        val view = cardList[cardList.size - 1].widget
                        view?.invisible()
                    }
                    stackCard(targetCard)
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

            })
            }
        }
        targetView?.startAnimation(tempAni)
    }

    /**
     * Holds the removed card at 10% scale while it fades out and moves upward over 500 ms.
     * toYDelta is -groupHeight + 350dp; for example, a group of 2000 px at 3× density gives -2000
     * + 1050 = -950 px.
     */
    private fun startSmallAndTranslateAnimation(targetView: View?) {
        //搜索卡片缩小且移动动画
        val scaleAni = ScaleAnimation(0.1f,  0.1f,  0.1f,  0.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f).apply {
            duration = 500
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        }
        val aniSet = AnimationSet(true)
        aniSet.addAnimation(scaleAni)
        val toYDelta = (-findViewById<FrameLayout>(R.id.pet_block_card_group).height.toFloat() + dpToPx(350))

        val translateAni = TranslateAnimation(0.toFloat(), 0.toFloat(), 0.toFloat(), toYDelta)
        translateAni.fillAfter = true
        translateAni.duration = 500
        aniSet.addAnimation(AlphaAnimation(1f, 0f).apply { duration = 500 })
        aniSet.addAnimation(translateAni)
        targetView?.startAnimation(aniSet)
    }

    /**
     * card is the one just removed. Each remaining card at i takes the geometry of card i + 1, and
     * the new top takes the removed card's geometry, so the stack moves up one slot. With slots
     * S0, S1 and S2 and S2 removed: c0 gets S1 and c1 gets S2. An empty list finishes the activity
     * instead.
     */
    private fun stackCard(card: PetBlockCardRender) {
        if (cardList.size == 0) {
            finishIfNoCards()
            return
        }

        val item = cardList[cardList.size - 1]
        item.widget?.alpha = 1.0f
        // 处理卡片删除后，依次向前移位
        var last: PetBlockCardRender? = null
        // Going in ascending order reads cardList[i + 1] before it is overwritten. A descending
        // loop would copy an already-shifted slot down the whole stack.
        for (i in 0 until cardList.size) {
            val current = cardList[i]
            last = current
            if (i + 1 < cardList.size) {
                val curr = cardList[i + 1]
                copyCardLayout(curr, current)
            }
        }
        last?.let { last1 ->
            copyCardLayout(card, last1)
        }
        // Posted so that the new layout params take effect before the top card is hidden and
        // animated in from the slot above.
        findViewById<FrameLayout>(R.id.pet_block_card_group).post {
            item.widget?.invisible()
            startNextHouseAnimation()
        }
    }

    /**
     * Copies the geometry and alpha into dst's render fields, then changes dst's existing widget
     * layout params in place and resizes its image. The cast relies on the
     * FrameLayout.LayoutParams set in CardRenderHandler.
     */
    private fun copyCardLayout(src: PetBlockCardRender, dst: PetBlockCardRender) {
        dst.left = src.left
        dst.top = src.top
        dst.width = src.width
        dst.height = src.height
        dst.alpha = src.alpha
        dst.widget?.also { widget ->
            with(widget.layoutParams as FrameLayout.LayoutParams) {
                width = dst.width
                height = dst.height
                leftMargin = dst.left
                topMargin = dst.top
            }
            widget.updateImageView(dst.width, dst.height)
            widget.alpha = dst.alpha
        }
    }

}
