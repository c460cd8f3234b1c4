/*
 * Shows a carousel of banner items, each rendered by a MagicBoxLayout loaded from its DSL URL,
 * inside the ViewFlipper this view inflates as R.id.flipper. loadBanner resets the flipper and
 * both result lists, builds a MagicInfo whose listeners route cube events back into this view,
 * loads every item in parallel coroutines, then adds the successful layouts in configured order
 * and applies interval, direction, background, size and auto-start. loadedViews is kept in the
 * same order as the flipper's children, so currentViewData, removeAt and the in-animation listener
 * all look up data by displayedChild. Cube callbacks can start, stop or remove items and are
 * passed on to outside listeners with the current position. Detaching from the window cancels the
 * load job and the coroutine scope.
 */
package com.cytavel.vehicle.ui.magicbanner

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ViewFlipper
import com.bumptech.glideMock.Glide
import com.bumptech.glideMock.request.RequestOptions
import com.bumptech.glideMock.request.target.CustomViewTarget
import com.bumptech.glideMock.request.transition.Transition
import com.hello.pet.R
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.magiccube.parser.DSLParser
import com.cytavel.magiccube.v2.OnLoadStateListener
import com.cytavel.magiccube.v2.click.ICountDownResultAdapter
import com.cytavel.magiccube.v2.click.IOnCubeCallNativeListener
import com.cytavel.magiccube.v2.click.IOnCubeClickListener
import com.cytavel.magiccube.v2.click.IOnCubeCountDownListener
import com.cytavel.magiccube.v2.click.IOnCubeHttpListener
import com.cytavel.magiccube.v2.click.IOnCubeReportListener
import com.cytavel.magiccube.v2.click.net.IResponseAdapter
import com.cytavel.magiccube.v2.click.report.IReportAdapter
import com.cytavel.magiccube.v2.configs.MagicInfo
import com.cytavel.magiccube.widget.MagicBoxLayout
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.vehicle.ui.magicbanner.helper.RoundCorner
import com.cytavel.vehicle.ui.magicbanner.helper.resumeSafely
import com.cytavel.vehicle.ui.magicbanner.magiclistener.OnBannerCubeCallNativeListener
import com.cytavel.vehicle.ui.magicbanner.magiclistener.OnBannerCubeClickListener
import com.cytavel.vehicle.ui.magicbanner.magiclistener.OnBannerCubeCountDownListener
import com.cytavel.vehicle.ui.magicbanner.magiclistener.OnBannerCubeHttpListener
import com.cytavel.vehicle.ui.magicbanner.magiclistener.OnBannerCubeReportListener
import com.cytavel.vehicle.ui.magicbanner.model.MagicBannerInfo
import com.cytavel.vehicle.ui.magicbanner.model.MagicConfigInfo
import com.cytavel.vehicle.ui.magicbanner.model.MagicViewInfo
import com.cytavel.vehicle.ui.widget.guideview.DimenUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class MagicBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Job of the latest loadBanner run. It is cancelled before a new load resets the flipper and
     * again on detach, so an earlier run stops at its next suspension point rather than adding its
     * views to the new state.
     */
    private var loadJob: Job? = null

    /**
     * 当前正在显示的BannerView信息
     */
    internal var bannerInfo: MagicBannerInfo? = null

    /**
     * 魔方加载配置信息
     */
    private var magicInfo: MagicInfo? = null

    /**
     * 当Banner内容变化时的回调
     */
    private var bannerChangeListener: OnBannerChangeListener? = null

    /**
     * Banner View是否显示状态监听
     */
    internal var visibilityStateListener: OnBannerVisibilityStateListener? = null

    /**
     * 唤起对外事件
     */
    private var cubeCallNativeListener: OnBannerCubeCallNativeListener? = null

    /**
     * 点击事件
     */
    private var cubeClickListener: OnBannerCubeClickListener? = null

    /**
     * 倒计时事件
     */
    private var cubeCountDownListener: OnBannerCubeCountDownListener? = null

    /**
     * 网络请求事件
     */
    private var cubeHttpListener: OnBannerCubeHttpListener? = null

    /**
     * 上报事件
     */
    private var cubeReportListener: OnBannerCubeReportListener? = null

    /**
     * mCoroutine delegates to this Lazy, so the CoroutineSupport is created the first time
     * mCoroutine is read, either by loadBanner or by onDetachedFromWindow.
     */
    private val coroutineLazy = lazy {
        CoroutineSupport()
    }

    private val mCoroutine: CoroutineSupport by coroutineLazy

    /**
     * Inflates into this view itself. Every method below looks up the flipper by R.id.flipper and
     * returns early or uses a default (-1, null, false, 0) when it is absent.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_magic_banner, this)
    }

    /**
     * A code of 1 centers the content and 2 pins it to the top. Anything else, including the 0
     * that loadBanner passes when align is null, pins it to the bottom. Both of the latter cases
     * are centered horizontally.
     */
    private fun toGravity(align: Int): Int {
        return when (align) {
            1 -> Gravity.CENTER
            2 -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
            else -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        }
    }

    /**
     * Uses one radius for all four corners. The radius arrives already converted to pixels by the
     * caller.
     */
    private fun createSolidDrawable(color: Int, radius: Int): Drawable {
        val gradientDrawable = GradientDrawable().apply {
            this.cornerRadius = radius.toFloat()
            this.setColor(color)
        }
        return gradientDrawable
    }

    private fun createRoundedDrawable(
        color: Int,
        leftTopRadius: Int,
        rightTopRadius: Int,
        leftBottomRadius: Int,
        rightBottomRadius: Int
    ): Drawable {
        val gradientDrawable = GradientDrawable().apply {
            this.setColor(color)
            // GradientDrawable reads eight values, an x and a y radius for each corner. Each
            // corner here gets equal x and y, so every corner is drawn as a circular arc.
            this.cornerRadii = floatArrayOf(
                leftTopRadius.toFloat(),
                leftTopRadius.toFloat(),
                rightTopRadius.toFloat(),
                rightTopRadius.toFloat(),
                leftBottomRadius.toFloat(),
                leftBottomRadius.toFloat(),
                rightBottomRadius.toFloat(),
                rightBottomRadius.toFloat()
            )
        }
        return gradientDrawable
    }

    /**
     * Suspends until the loader reports back and returns its result code. Only
     * DSLParser.ErrorCode.SUCCESS is treated as a usable layout by the caller. Cancelling the
     * calling coroutine cancels this wait.
     */
    private suspend fun loadLayoutByUrl(layout: MagicBoxLayout, info: MagicViewInfo) =
        suspendCancellableCoroutine<Int> { continuation ->
            layout.loadByUrl(
                info.dslUrl,
                info.dslInfo,
                magicInfo,
                object : OnLoadStateListener {
                    // Resumes the suspended loadLayoutByUrl with the loader's own failure code.
                    // Any code other than SUCCESS makes loadBanner record the item in failedViews.
                    override fun onLoadFailed(code: Int, msg: String?) {
                        continuation.resumeSafely(code) { }
                        Logger.debugTagged("MagicBannerView", "加载失败:code:${code},msg:${msg}")
                    }

                    // Resumes with SUCCESS, the only result that makes loadBanner keep this
                    // layout.
                    override fun onLoadSuccess() {
                        continuation.resumeSafely(DSLParser.ErrorCode.SUCCESS) { }
                        Logger.debugTagged("MagicBannerView", "加载成功")
                    }
                },
                null
            )
        }

    /**
     * The flipper's displayedChild, or -1 when the flipper is missing. Every cube listener built
     * in applyMagicConfigInfo reads this at the moment of the event and passes it on as the
     * position.
     */
    val currentViewPosition: Int
        /**
         * 获取当前显示的View的Position
         */
        get() {
            val flipper = findViewById<ViewFlipper>(R.id.flipper)
            if (flipper == null) return -1
            val displayedChild = flipper.displayedChild
            Logger.debugTagged("MagicBannerView", "获取当前正在显示的View的 Position:${displayedChild}")
            return displayedChild
        }

    val currentViewData: MagicViewInfo?
        /**
         * 获取当前显示的View的数据
         */
        get() {
            val flipper = findViewById<ViewFlipper>(R.id.flipper)
            if (flipper == null) return null
            val displayedChild = flipper.displayedChild
            // This lookup depends on loadedViews being sorted in the same order as the flipper's
            // children. For example, with three loaded items and displayedChild 3 the guard fails
            // and null is returned.
            if (loadedViews.size > displayedChild) {
                val info = loadedViews[displayedChild]
                Logger.debugTagged("MagicBannerView", "获取当前正在显示的View的 Data:${info}")
                return info
            }
            return null
        }

    /**
     * 当前是否正在轮播
     */
    val isFlipping: Boolean
        get() {
            // False when the flipper is missing.
            val flipper = findViewById<ViewFlipper>(R.id.flipper)
            return flipper?.isFlipping ?: false
        }

    /**
     * 加载图片轮播集
     */
    fun loadBanner(
        info: MagicBannerInfo,
        magicConfigInfo: MagicConfigInfo? = null,
        onLoadStateListener: OnBannerLoadStateListener? = null
    ) {
        val magicBanners = info.magicBanners
        // A null or empty item list returns before any reset, so a banner already on screen stays
        // as it is.
        if (magicBanners.isNullOrEmpty()) return
        // Stopping and cancelling come before the flipper and lists are cleared, so the previous
        // run's flipping and loading do not act on the new content.
        loadJob?.cancel()
        if (isFlipping) {
            stop()
        }
        val flipper = findViewById<ViewFlipper>(R.id.flipper)
        flipper?.removeAllViews()
        loadedViews.clear()
        failedViews.clear()
        // bannerInfo is set here because setBgColor and setBgImg read their corner radii from it,
        // not from their arguments.
        this.bannerInfo = info
        // Attaches the change listener to whatever in-animation the flipper currently has.
        // setDirection attaches it again once it installs new animations.
        setupInAnimationListener()
        // Stamps each item with its configured position. Loads finish in any order, and this index
        // later sorts loadedViews and, through the layout tag, the layouts back into configured
        // order.
        magicBanners.forEachIndexed { index, magicViewInfo ->
            magicViewInfo.index = index
        }
        applyMagicConfigInfo(magicConfigInfo)
        // Runs the whole load in mCoroutine's scope. Each item gets its own async child, so all
        // DSL loads proceed concurrently.
        loadJob = mCoroutine.launch {
            Logger.debugTagged("MagicBannerView", "start:${System.currentTimeMillis()}")
            val tasks = magicBanners.map { magicViewInfo ->
                async {
                    Logger.debugTagged("MagicBannerView", "async-start:${System.currentTimeMillis()}")
                    // Creates a new layout for every item. A layout whose load fails is dropped
                    // and never attached.
                    val layout = MagicBoxLayout(context)
                    when (loadLayoutByUrl(layout, magicViewInfo)) {
                        DSLParser.ErrorCode.SUCCESS -> {
                            // The same gravity applies to every item, taken from the banner-level
                            // align with 0 (bottom) as default.
                            layout.gravity = toGravity(info.align ?: 0)
                            // Appended in completion order, not configured order. The sortBy after
                            // awaitAll restores the order.
                            loadedViews.add(magicViewInfo)
                            layout.tag = magicViewInfo.index
                            layout
                        }

                        else -> {
                            failedViews.add(magicViewInfo)
                            null
                        }
                    }
                }
            }
            // awaitAll waits for every item and returns results in task order, and filterNotNull
            // drops the failures. For example, if items 0, 1 and 2 load but 1 fails, the flipper
            // gets [layout0, layout2] and loadedViews becomes [item0, item2], so position 1 maps
            // to the item with index 2.
            val results = tasks.awaitAll().filterNotNull()
            loadedViews.sortBy { it.index }
            val layouts = results.sortedBy { it.tag as? Int }
            layouts.forEach { layout ->
                findViewById<ViewFlipper>(R.id.flipper)?.apply {
                    addView(layout)
                }
            }
            Logger.debugTagged("MagicBannerView", "end:${System.currentTimeMillis()}")
            // If nothing loaded, the listener is told the load failed and the view is hidden. The
            // method returns before the interval, direction, background, size or auto-start are
            // applied.
            if ((findViewById<ViewFlipper>(R.id.flipper)?.childCount ?: 0) <= 0) {
                onLoadStateListener?.onLoadFailed()
                visibility = GONE
                visibilityStateListener?.onVisibilityChanged(visibility)
                return@launch
            }
            // interval is given in seconds with a default of 3, so null gives 3000 ms and 5 gives
            // 5000 ms on the flipper.
            setInterval((info.interval ?: 3) * 1000)
            // A null direction becomes 0, which brings new items in from the bottom and moves old
            // ones out through the top.
            setDirection(info.direction ?: 0)
            // The color is set before the image. A background image that loads later replaces the
            // color drawable as the flipper's background.
            setBgColor(bannerInfo?.bgColor)
            setBgImg(bannerInfo?.bgImg)
            visibility = VISIBLE
            visibilityStateListener?.onVisibilityChanged(visibility)
            setWidthHeight(info.width, info.height)
            // Listeners receive onLoadSuccess with both the loaded and failed lists, whether or
            // not every configured item loaded.
            onLoadStateListener?.onLoadSuccess(loadedViews, failedViews)
            // Only an explicit true starts flipping. start itself does nothing unless at least two
            // items loaded.
            if (info.autoStart == true) {
                start()
            }
        }
    }

    /**
     * 将对所属的 magicInfo 数据转换为新的，如添加 cubeCallNativeListener 等监听等
     */
    private fun applyMagicConfigInfo(info: MagicConfigInfo?) {
        // A fresh MagicInfo is built for every load. Scene, subScene, metaData and reload are
        // copied only when the config and that field are non-null, and every cube listener is
        // wired to this view.
        val magicInfoBuilder = MagicInfo.Builder().apply {
            info?.scene?.let {
                setScene(it)
            }
            info?.subScene?.let {
                setSubScene(it)
            }
            info?.metaData?.let {
                setMetaData(it)
            }
            info?.reload?.let {
                setReload(it)
            }
            setOnCubeCallNativeListener(object : IOnCubeCallNativeListener {
                override fun onCallNative(params: Map<String, Any>) {
                    Logger.debugTagged("MagicBannerView", "onCallNative-params:${params}")
                    // The operation is read only when the value under "magicOperation" is a
                    // HashMap. For any other map type the cast gives null and no operation runs,
                    // but the outside listener below is still called.
                    val convertMap = params[MAGIC_OPERATION_KEY] as? HashMap<String, Any>
                    convertMap?.let {
                        // Example: params {"magicOperation": {"type": "removeAt", "index": 1}}
                        // removes flipper child 1. The index must be an Int; any other type casts
                        // to null, and nothing is removed.
                        when (it[MAGIC_OPERATION_KEY_TYPE]) {
                            MAGIC_OPERATION_TYPE_START -> start()
                            MAGIC_OPERATION_TYPE_STOP -> stop()
                            MAGIC_OPERATION_TYPE_REMOVE_CURRENT -> removeCurrentView()
                            MAGIC_OPERATION_TYPE_REMOVE_AT -> {
                                val index = it[MAGIC_OPERATION_KEY_INDEX] as? Int
                                index?.let { index ->
                                    removeAt(index)
                                }
                            }
                        }
                    }
                    // The outside listener is called after the operation has run. After a removal,
                    // the position it receives is therefore the flipper's displayedChild at that
                    // point.
                    cubeCallNativeListener?.onCallNative(params, currentViewPosition)
                }
            })
            setOnCubeClickListener(object : IOnCubeClickListener {
                override fun onCubeClick(url: String): Boolean {
                    // Returns false when no click listener has been set.
                    return cubeClickListener?.onCubeClick(url, currentViewPosition) ?: false
                }
            })
            setOnCubeCountDownListener(object : IOnCubeCountDownListener {
                override fun onCountDown(adapter: ICountDownResultAdapter) {
                    cubeCountDownListener?.onCountDown(adapter, currentViewPosition)
                }
            })
            setOnCubeHttpListener(object : IOnCubeHttpListener {
                override fun onDataUpdated(data: HashMap<String, Any>) {
                    cubeHttpListener?.onHttpData(data, currentViewPosition)
                }

                override fun onResponse(adapter: IResponseAdapter) {
                    cubeHttpListener?.onHttpResponse(adapter, currentViewPosition)
                }
            })
            setOnCubeReportListener(object : IOnCubeReportListener {
                // Returns false when no report listener has been set.
                override fun onCubeReport(adapter: IReportAdapter): Boolean {
                    return cubeReportListener?.onReport(
                        adapter,
                        currentViewPosition
                    ) ?: false
                }
            })

        }
        // magicInfo is assigned here, before loadBanner launches its job, because loadLayoutByUrl
        // passes it to every layout load.
        magicInfo = magicInfoBuilder.build()
    }

    /**
     * 移除单独的View
     */
    fun removeAt(index: Int) {
        // Removes the flipper child and the loadedViews entry at the same position, so the two
        // stay aligned. A negative or out-of-range index changes nothing, and failedViews is never
        // touched.
        Logger.debugTagged("MagicBannerView", "removeAt-index:${index}")
        if (index >= 0) {
            val flipper = findViewById<ViewFlipper>(R.id.flipper)
            if (index < (flipper?.childCount ?: 0)) {
                flipper?.removeViewAt(index)
                if (index < loadedViews.size) loadedViews.removeAt(index)
                // Stops flipping if one item is left and hides the view if none are left.
                hideIfEmpty()
            }
        }
    }

    /**
     * 移除当前显示的View
     */
    fun removeCurrentView() {
        // removeCurrentView only runs when the flipper exists; it then removes whichever child is
        // on screen now.
        val index = findViewById<ViewFlipper>(R.id.flipper)?.displayedChild
        Logger.debugTagged("MagicBannerView", "removeCurrentView-index:${index}")
        if (index != null) {
            removeAt(index)
        }
    }

    /**
     * 设置对齐方式
     */
    fun setAlign(align: Int) {
        // Only children that are LinearLayout instances are updated. The safe cast yields null for
        // any other child, and that child is skipped.
        val childCount = findViewById<ViewFlipper>(R.id.flipper)?.childCount ?: 0
        if (childCount <= 0) return
        for (i in 0 until childCount) {
            val target = findViewById<ViewFlipper>(R.id.flipper)?.getChildAt(i)
            (target as? LinearLayout)?.gravity = toGravity(align)
        }
    }

    /**
     * 设置背景颜色（单独设置，不影响content）
     */
    fun setBgColor(bgColor: String?) {
        // A null or empty color returns at once. Exceptions thrown while building the drawable,
        // such as Color.parseColor rejecting the string, are caught and printed, and the previous
        // background stays in place.
        if (bgColor.isNullOrEmpty()) return
        try {
            // A positive uniform radius (in dp, converted to px) takes precedence. Otherwise each
            // corner uses its own value, which defaults to 0 and so gives square corners.
            val radius = DimenUtil.dp2px(context, bannerInfo?.radius ?: 0)
            if (radius > 0) {
                findViewById<ViewFlipper>(R.id.flipper)?.apply {
                    background = createSolidDrawable(
                        color = Color.parseColor(bgColor),
                        radius = radius
                    )
                }
            } else {
                findViewById<ViewFlipper>(R.id.flipper)?.apply {
                    background = createRoundedDrawable(
                        color = Color.parseColor(bgColor),
                        leftTopRadius = DimenUtil.dp2px(
                            context,
                            bannerInfo?.leftTopRadius ?: 0
                        ),
                        rightTopRadius = DimenUtil.dp2px(
                            context,
                            bannerInfo?.rightTopRadius ?: 0
                        ),
                        leftBottomRadius = DimenUtil.dp2px(
                            context,
                            bannerInfo?.leftBottomRadius ?: 0
                        ),
                        rightBottomRadius = DimenUtil.dp2px(
                            context,
                            bannerInfo?.rightBottomRadius ?: 0
                        )
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置背景图片（单独设置，不影响content）
     */
    fun setBgImg(bgImg: String?) {
        // A null or empty URL returns at once. The corners are chosen as in setBgColor: a positive
        // uniform radius wins, otherwise the four per-corner values are used.
        if (bgImg.isNullOrEmpty()) return
        var roundCorner: com.cytavel.vehicle.ui.magicbanner.helper.RoundCorner? = null
        val radius = DimenUtil.dp2px(context, bannerInfo?.radius ?: 0)
        if (radius > 0) {
            roundCorner =
                com.cytavel.vehicle.ui.magicbanner.helper.RoundCorner(
                    radius.toFloat()
                )
        } else {
            val leftTopRadius =
                DimenUtil.dp2px(context, bannerInfo?.leftTopRadius ?: 0)
            val rightTopRadius =
                DimenUtil.dp2px(context, bannerInfo?.rightTopRadius ?: 0)
            val leftBottomRadius =
                DimenUtil.dp2px(context, bannerInfo?.leftBottomRadius ?: 0)
            val rightBottomRadius =
                DimenUtil.dp2px(context, bannerInfo?.rightBottomRadius ?: 0)
            // A RoundCorner is built only if at least one corner is positive. With all four at
            // zero, roundCorner stays null.
            if (leftTopRadius > 0 || rightTopRadius > 0 || leftBottomRadius > 0 || rightBottomRadius > 0) {
                roundCorner = com.cytavel.vehicle.ui.magicbanner.helper.RoundCorner(
                    leftTopRadius.toFloat(),
                    rightTopRadius.toFloat(),
                    leftBottomRadius.toFloat(),
                    rightBottomRadius.toFloat()
                )
            }
        }
        // Returns before starting the image request when the flipper is missing.
        val target = findViewById<ViewFlipper>(R.id.flipper) ?: return
        val builder = Glide.with(context).load(bgImg)
        roundCorner?.let {
            builder
                .apply(RequestOptions.bitmapTransform(it))
        }
        // The Glide target is bound to the flipper. Only onResourceReady acts, setting the loaded
        // image as the flipper's background and replacing any color set by setBgColor.
        builder.into(object :
            CustomViewTarget<FrameLayout, Drawable>(target) {
            // On failure the existing background, such as a color from setBgColor, is kept.
            override fun onLoadFailed(errorDrawable: Drawable?) {
            }

            override fun onResourceCleared(placeholder: Drawable?) {
            }

            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                target.background = resource
            }
        })
    }

    /**
     * 设定向上轮播，还是向下轮播还是向左轮播或者向右轮播
     */
    fun setDirection(
        direction: Int
    ) {
        // Codes 0 to 3 bring new items in from the bottom, right, top and left, with old items
        // leaving the opposite way. Any other code returns without changing animations or
        // listeners.
        val inAnimResId: Int
        val outAnimResId: Int
        when (direction) {
            0 -> {
                inAnimResId = R.anim.flipper_in_bottom
                outAnimResId = R.anim.flipper_out_top
            }

            1 -> {
                inAnimResId = R.anim.flipper_in_right
                outAnimResId = R.anim.flipper_out_left
            }

            2 -> {
                inAnimResId = R.anim.flipper_in_top
                outAnimResId = R.anim.flipper_out_bottom
            }

            3 -> {
                inAnimResId = R.anim.flipper_in_left
                outAnimResId = R.anim.flipper_out_right
            }

            else -> return
        }
        val target = findViewById<ViewFlipper>(R.id.flipper) ?: return
        target.setInAnimation(context, inAnimResId)
        target.setOutAnimation(context, outAnimResId)
        // setInAnimation loads new Animation objects, so the banner change listener has to be
        // attached again to the new in-animation.
        setupInAnimationListener()
    }

    /**
     * 播放间隔
     */
    fun setInterval(interval: Int) {
        // The value is in milliseconds; loadBanner converts from seconds before calling this.
        findViewById<ViewFlipper>(R.id.flipper)?.apply {
            flipInterval = interval
        }
    }

    /**
     * 主要用于切换之前做些操作使用
     */
    fun setOnBannerChangeListener(listener: OnBannerChangeListener) {
        this.bannerChangeListener = listener
    }

    /**
     * 用于外部唤起事件处理
     */
    fun setOnBannerCubeCallNativeListener(listener: OnBannerCubeCallNativeListener) {
        this.cubeCallNativeListener = listener
    }

    fun setOnBannerCubeClickListener(listener: OnBannerCubeClickListener) {
        this.cubeClickListener = listener
    }

    fun setOnBannerCubeCountDownListener(listener: OnBannerCubeCountDownListener) {
        this.cubeCountDownListener = listener
    }

    fun setOnBannerCubeHttpListener(listener: OnBannerCubeHttpListener) {
        this.cubeHttpListener = listener
    }

    fun setOnBannerCubeReportListener(listener: OnBannerCubeReportListener) {
        this.cubeReportListener = listener
    }

    /**
     * Banner View是否显示状态监听
     */
    fun setOnBannerVisibilityStateListener(listener: OnBannerVisibilityStateListener) {
        this.visibilityStateListener = listener
    }

    /**
     * 设置宽高
     */
    fun setWidthHeight(width: Int?, height: Int?) {
        // Both width and height must be positive. They are used only as an aspect ratio, not as
        // pixel sizes.
        if ((width ?: 0) <= 0 || (height ?: 0) <= 0) return
        findViewById<ViewFlipper>(R.id.flipper)?.apply {
            viewTreeObserver?.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                // Runs on the next global layout, once the flipper's width is known, and then
                // removes itself, so each call adjusts the height only once. Example: width 750,
                // height 200 and a measured width of 1080 px give 1080 * 200 / 750 = 288 px, using
                // integer division.
                override fun onGlobalLayout() {
                    var rlRootViewHeight = findViewById<ViewFlipper>(R.id.flipper)?.height ?: 0
                    val rlRootViewWidth = findViewById<ViewFlipper>(R.id.flipper)?.width ?: 0
                    Logger.debugTagged("MagicBannerView", "rlRootView?.width:${rlRootViewWidth}")
                    Logger.debugTagged("MagicBannerView", "rlRootView?.height:${rlRootViewHeight}")
                    if ((width ?: 0) > 0 && (height ?: 0) > 0) {
                        rlRootViewHeight = rlRootViewWidth * (height ?: 0) / (width ?: 0)
                        Logger.debugTagged("MagicBannerView", "rlRootViewHeight:${rlRootViewHeight}")
                    }
                    val params = findViewById<ViewFlipper>(R.id.flipper)?.layoutParams
                    params?.height = rlRootViewHeight
                    findViewById<ViewFlipper>(R.id.flipper)?.apply {
                        layoutParams = params
                    }
                    findViewById<ViewFlipper>(R.id.flipper)?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }

            })
        }
    }

    /**
     * 开启轮播
     */
    fun start() {
        Logger.debugTagged("MagicBannerView", "startFlipping")
        // Flipping starts only with two or more children. With zero or one child the call is
        // ignored.
        if ((findViewById<ViewFlipper>(R.id.flipper)?.childCount ?: 0) > 1) {
            findViewById<ViewFlipper>(R.id.flipper)?.startFlipping()
        }
    }

    /**
     * 停止轮播
     */
    fun stop() {
        Logger.debugTagged("MagicBannerView", "stopFlipping")
        findViewById<ViewFlipper>(R.id.flipper)?.apply {
            stopFlipping()
        }
    }

    /**
     * Cancels the current load and then the whole coroutine scope before the view detaches.
     */
    override fun onDetachedFromWindow() {
        loadJob?.cancel()
        mCoroutine.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Keys and type values that onCallNative looks for in the params map sent by cube content.
     */
    companion object {
        const val MAGIC_OPERATION_KEY = "magicOperation"
        const val MAGIC_OPERATION_KEY_TYPE = "type"
        const val MAGIC_OPERATION_TYPE_START = "start"
        const val MAGIC_OPERATION_TYPE_STOP = "stop"
        const val MAGIC_OPERATION_TYPE_REMOVE_CURRENT = "removeCurrent"
        const val MAGIC_OPERATION_TYPE_REMOVE_AT = "removeAt"
        const val MAGIC_OPERATION_KEY_INDEX = "index"
    }

    /**
     * Banner 加载成功的View
     */
    internal val loadedViews = mutableListOf<MagicViewInfo>()

    /**
     * Banner 加载失败的View
     */
    internal val failedViews = mutableListOf<MagicViewInfo>()

    /**
     * 只剩一个 View 时停止轮播，没有 View 时隐藏
     */
    private fun hideIfEmpty() {
        // With exactly one child left, flipping stops. With none left, the view is hidden and the
        // visibility listener is told. Two or more children cause no change.
        Logger.debugTagged("MagicBannerView", "flipper?.childCount:${findViewById<ViewFlipper>(R.id.flipper)?.childCount}")
        if ((findViewById<ViewFlipper>(R.id.flipper)?.childCount ?: 0) == 1) {
            stop()
        } else if ((findViewById<ViewFlipper>(R.id.flipper)?.childCount ?: 0) <= 0) {
            visibility = GONE
            visibilityStateListener?.onVisibilityChanged(visibility)
        }
    }

    /**
     * If the flipper or its in-animation is null, no listener is attached. Each animation holds
     * one listener, so calling this again replaces the earlier one.
     */
    private fun setupInAnimationListener() {
        val flipper = findViewById<ViewFlipper>(R.id.flipper)
        flipper?.inAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                findViewById<ViewFlipper>(R.id.flipper)?.apply {
                    // When the in-animation starts, displayedChild already points at the incoming
                    // child, so the listener is told about the item being shown.
                    val next = this.displayedChild
                    // Skips the callback when loadedViews has no entry at this position, for
                    // example while a new load has cleared the list.
                    if (loadedViews.size <= next) return
                    bannerChangeListener?.onBannerChanged(
                        next,
                        loadedViews[next]
                    )
                }

            }

            override fun onAnimationEnd(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
    }
}
