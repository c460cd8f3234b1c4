/*
 * A bottom-tab item that inflates one of two layouts, chosen by an A/B config flag, and renders a
 * RegisterItemData as a title, a badge (dot or bubble) and an icon. The icon can be a default
 * drawable resource, a remote static image loaded through Glide, or a remote Lottie animation,
 * placed in a small or big slot chosen by priority. setNewStyleData is the entry point: it stores
 * the data, styles the text, then runs the badge step before the image step, and those steps
 * toggle visibility across the shared image, Lottie and inside-icon views. Touches feed a
 * GestureDetector that reports confirmed single taps and double taps to the custom
 * OnClickListener. showInsideImageAnimation slides the two inside icons, but only after
 * setTabDefaultImage has marked the stored data clickable.
 */
package com.cytavel.middleware.tablibrary.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glideMock.Glide
import com.bumptech.glideMock.load.DataSource
import com.bumptech.glideMock.load.engine.DiskCacheStrategy
import com.bumptech.glideMock.load.engine.GlideException
import com.bumptech.glideMock.request.RequestListener
import com.bumptech.glideMock.request.target.Target
import com.cytavel.atlas.utils.DoubleTapCheck
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.middleware.tablibrary.constant.TabStatusConstant
import com.cytavel.middleware.tablibrary.entity.ShowTypeEnum
import com.cytavel.middleware.tablibrary.helper.TabCacheHelper
import com.cytavel.middleware.tablibrary.helper.loadCachedLottie
import com.cytavel.middleware.tablibrary.manager.data.RegisterItemData
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.utils.DeviceUtil
import com.cytavel.support.kotlin.extensions.hide
import com.cytavel.support.kotlin.extensions.invisible
import com.cytavel.support.kotlin.extensions.show
import com.hello.pet.R

import java.lang.ref.WeakReference

/**
 * 标签栏Item
 *
 */
class TabItemView : FrameLayout {

    /**
     * Data from the last setNewStyleData call; setTabDefaultImage and fillImgWithShowType write
     * its clickable flag, and showInsideImageAnimation reads that flag as its gate.
     */
    private var mRegisterItemData: RegisterItemData? = null

    /**
     * View fields are filled by findView; they stay null if inflation threw or an id is missing
     * from the chosen layout, so every use goes through a safe call.
     */
    private var ivTabIcon: ImageView? = null
    private var ivTabIconBig: ImageView? = null
    private var tvTabText: TextView? = null
    private var lottieViewSmall: TabSafeLottieAnimationView? = null
    private var lottieViewBig: TabSafeLottieAnimationView? = null
    private var badgeView: MsgCountDotView? = null

    /**
     * Inside icons for the slide effect: Up is shown whenever the effect is configured, while Down
     * appears once an animation has started.
     */
    private var ivTabInsideIconUp: ImageView? = null
    private var ivTabInsideIconDown: ImageView? = null

    /**
     * Only read in setNewStyleData, where it is pushed into the badge on each update.
     */
    private var msgCountColor: Int = Color.RED

    private var tabBigIconContainer: RelativeLayout? = null
    private var tabIconContainer: RelativeLayout? = null


    //内凹动画时长
    private var TAB_ANIM_DURATION = 250L

    /**
     * JvmOverloads generates the one-, two- and three-argument constructors that layout inflation
     * and code use.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        //初始化布局
        try {
            // Clears any children so the item holds only the layout inflated below.
            removeAllViews()
            // isUseSelectableUI picks the layout; it calls getInstanceOrThrow, and any exception
            // here lands in the empty catch, leaving the item with no child views and all view
            // fields null.
            var tabView = if (isUseSelectableUI()) LayoutInflater.from(context).inflate(R.layout.item_view_tab_v4, null) else LayoutInflater.from(context).inflate(R.layout.item_view_tab_style3, null)
            // Inflating with a null parent drops the root's XML layout params, so they are set
            // here: full width and 50dp high, e.g. density 3 gives 50*3+0.5 = 150.5, truncated to
            // 150px.
            tabView?.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dip2px(50f).toInt()))
            this.addView(tabView)
            // Must run after addView, because the lookups search the inflated children.
            findView()
        } catch (e: Exception) {
        }

        // onSingleTapConfirmed fires only once the double-tap timeout has passed, so a double tap
        // does not also trigger onClick.
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                onClickListener?.onClick(this@TabItemView)
                return true
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                onClickListener?.onDoubleClick(this@TabItemView)
                return true
            }
        })
    }

    /**
     * 获取有效显示Tab Icon
     */
    private fun getTabIcon(data: RegisterItemData): ImageView? {
        // Not a pure getter: showImgViewVisible with true also shows the title and swaps which
        // icon is visible, and the returned flag picks the small icon when priority is 0.
        val isShowSmallImg = showImgViewVisible(data, true)
        return if (isShowSmallImg) {
            ivTabIcon
        } else {
            ivTabIconBig
        }
    }

    /**
     * 显示图片
     */
    private fun showPic(data: RegisterItemData, newStyle: Boolean = false) {
        // Loads the remote picture into whichever icon getTabIcon just made visible; newStyle
        // becomes loadPic's delay flag.
        val realImg = getTabIcon(data)
        realImg?.let {
            loadPic(data, it, newStyle)
        }
    }

    /**
     * 显示线上的Lottie数据
     *
     */
    private fun showLottie(tabLottie: TabSafeLottieAnimationView, data: RegisterItemData, lottieRemoteUrl: String?) {
        // A null URL returns before any view is touched.
        if (lottieRemoteUrl == null)
            return
        tabLottie.visibility = View.VISIBLE
        tabLottie.scaleType = ImageView.ScaleType.FIT_CENTER
        // Stops any running animation before a new composition is loaded into the same view.
        tabLottie.cancelAnimation()
        // Resets the small Lottie view's top margin to 4dp, whichever of the two Lottie views is
        // being loaded.
        changeImageViewSize(lottieViewSmall, 4f)

        // The lambda handed to loadCachedLottie hides both Lottie views and falls back to the
        // default image; when it runs is decided by loadCachedLottie.
        tabLottie.loadCachedLottie(lottieRemoteUrl) {
            showLottieViewVisible(data, null, false)
            showImageView(data, 0f, isUseSelectableUI())
        }
    }

    /**
     * 控制图片显示与否
     *
     * 返回是否为小图
     */
    private fun showImgViewVisible(data: RegisterItemData, visible: Boolean): Boolean {
        // Priority 0 means the small slot; any other value means the big slot.
        val isShowSmallImg = isShowSmallImg(data)
        // Hiding makes both icons invisible, so they keep their layout space, while the inside
        // icons go through hide.
        if (visible.not()) {
            ivTabIcon?.invisible()
            ivTabIconBig?.invisible()
            ivTabInsideIconUp?.hide()
            ivTabInsideIconDown?.hide()
        } else {
            // In the small slot the title sits beside the icon; in the big slot the title is made
            // invisible so the big icon stands alone.
            if (isShowSmallImg) {
                tvTabText?.show()
                ivTabIcon?.show()
                ivTabIconBig?.invisible()
            } else {
                tvTabText?.invisible()
                ivTabIcon?.invisible()
                ivTabIconBig?.show()
            }
        }
        return isShowSmallImg
    }

    /**
     * 是否为小图展示
     */
    private fun isShowSmallImg(data: RegisterItemData) = data.priority == 0

    /**
     * 控制lottie显示与否
     *
     * 返回是否为小图
     */
    private fun showLottieViewVisible(data: RegisterItemData, lottieUrl: String?, visible: Boolean): Boolean {
        // Same slot rule as showImgViewVisible; callers pass a null URL when they only want the
        // visibility switched.
        val isShowSmallImg = isShowSmallImg(data)
        if (visible.not()) {
            lottieViewBig?.hide()
            lottieViewSmall?.hide()
        } else {
            if (isShowSmallImg) {
                tvTabText?.show()
                lottieViewSmall?.show()
                lottieViewBig?.hide()
                if (lottieUrl != null)
                    lottieViewSmall?.apply {
                        showLottie(this, data, lottieUrl)
                    }
            } else {
                // Unlike showImgViewVisible, the big-slot branch here uses hide for the title
                // rather than invisible.
                tvTabText?.hide()
                lottieViewSmall?.hide()
                lottieViewBig?.show()

                if (lottieUrl != null) {
                    lottieViewBig?.apply {
                        showLottie(this, data, lottieUrl)
                    }
                }
            }
        }
        return isShowSmallImg
    }

    /**
     * offsetDp is applied only to the small icon; the big icon's top margin is reset to 0 every
     * time.
     */
    private fun showImageView(data: RegisterItemData, offsetDp: Float, delayImg: Boolean = false) {
        val imageIcon = getTabIcon(data)
        imageIcon?.let {
            val logInfo = if (isShowSmallImg(data)) {
                changeImageViewSize(it, offsetDp)
                "设置间距--$offsetDp"
            } else {
                changeImageViewSize(it, 0f)
                "设置间距--0"

            }
            Logger.debugTagged("刷新", logInfo)

            if (delayImg)
                // With delayImg the default image is set 40ms later through ImageResRunnable,
                // which holds the ImageView weakly.
                it.postDelayed(ImageResRunnable(it, data), DISPLAY_IMG_DELAY)
            else {
                //加载默认图片
                this@TabItemView.setTabDefaultImage(it, data)
            }
        }

    }


    /**
     * 红点样式显示
     */
    private fun showDotStyle(data: RegisterItemData) {
        // Small slot shows the badge in style 1 with empty content; the big slot hides the badge.
        badgeView?.let {
            if (isShowSmallImg(data)) {
                it.show()
                it.setShowStyle(1)
                it.setBubbleContent("")
            } else {
                it.hide()
            }
        }
    }

    /**
     * 改变ImageView的上边距
     *
     */
    private fun changeImageViewSize(iv: ImageView?, topMarginDp: Float) {
        // The margin changes only when the icon's params are RelativeLayout.LayoutParams; the same
        // params object is then reassigned so the view requests a new layout.
        val layoutParams = (iv?.layoutParams as? RelativeLayout.LayoutParams)
        //把dp装换在px
        layoutParams?.topMargin = dip2px(topMarginDp).toInt()
        iv?.layoutParams = layoutParams
    }

    private fun dip2px(dpValue: Float): Float {
        // Adding 0.5 before the callers' toInt rounds to nearest, e.g. 4dp at density 2.75 gives
        // 11.5, which becomes 11px.
        return dpValue * context.resources.displayMetrics.density + 0.5f
    }

    /**
     * 设置TabItem新样式数据
     * 根据数据来定制具体样式
     *
     */
    fun setNewStyleData(data: RegisterItemData) {
        // Stored first, because setTabDefaultImage later writes clickable through this field.
        mRegisterItemData = data
        //处理文字
        if (TextUtils.isEmpty(data.title)) {
            tvTabText?.text = ""
        } else {
            tvTabText?.text = data.title
        }
        // sortOrder is used as the text color when non-zero; when it is 0, height is used instead.
        tvTabText?.setTextColor(if (data.sortOrder == 0) data.height else data.sortOrder)
        //处理字体大小
        val defaultSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                10f, resources.displayMetrics).toInt()
        // A width of 0 falls back to 10sp converted to px. The text size is then set with that
        // number as px.
        if (data.width == 0)
            tvTabText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSize.toFloat())
        else
            tvTabText?.textSize = data.width.toFloat()
        //消息数量颜色
        badgeView?.setMsgCountColor(msgCountColor)

        //根据数据类型来
        fillBadgeViewWithShowType(data, data)
        // Runs after the badge step; the image step can reset clickable on the same object (item
        // and data are one instance here) as a side effect.
        fillImgWithShowType(data, data)
    }

    /**
     * PICTURE with an iconUrl that still needs showing loads it remotely, as Lottie for a json
     * format or as a static image otherwise; every other PICTURE, RED_POINT or BUBBLE case shows
     * the default image with a 4dp offset, and any other showType leaves the views unchanged.
     */
    private fun fillImgWithShowType(item: RegisterItemData, data: RegisterItemData) {
        val isUseSelectableUI = isUseSelectableUI()
        when (item.showType) {
            ShowTypeEnum.PICTURE.name -> {
                //有了配置，并且满足条件--图片
                if (item.iconUrl != null && item.isItemNeedShow()) {
                    // Remote pictures clear clickable, so showInsideImageAnimation returns early
                    // for them.
                    item.clickable = false
                    if ("json".equals(item.imageFormat, ignoreCase = true)) {
                        //展示线上lottie
                        showImgViewVisible(data, false)
                        // The non-null assertion holds because of the iconUrl check above.
                        showLottieViewVisible(data, item.iconUrl!!, true)
                    } else {
                        //展示线上静图
                        showLottieViewVisible(data, null, false)
                        // The A/B flag becomes loadPic's withDelay, so new-UI images appear 40ms
                        // after loading.
                        showPic(data, isUseSelectableUI)
                    }
                } else {
                    showLottieViewVisible(data, null, false)
                    showImageView(data, 4f, isUseSelectableUI)
                }
            }
            ShowTypeEnum.RED_POINT.name,
            ShowTypeEnum.BUBBLE.name -> {
                //其他数据展示
                showLottieViewVisible(data, null, false)
                showImageView(data, 4f, isUseSelectableUI)
            }
            else -> {
            }
        }
    }

    /**
     * isItemNeedShow is true when repeatCount is 1, or when it is 0 and TabCacheHelper has not yet
     * recorded selectedIconUrl as shown. Each configuring branch returns; falling out of the when
     * hides the badge, and an unknown showType returns without changing it.
     */
    private fun fillBadgeViewWithShowType(item: RegisterItemData, data: RegisterItemData) {

        // 角标处理
        badgeView?.let {
            val showTypeEnum = item.showType
            when (showTypeEnum) {
                ShowTypeEnum.PICTURE.name -> {
                    // Dot only when visible is true and TabStatusConstant.isEnabled is false; e.g.
                    // json that still needs showing falls through to hide, since the Lottie takes
                    // its place.
                    if (data.visible == true && TabStatusConstant.isEnabled.not()) {
                        if (!item.isItemNeedShow() && "json".equals(item.imageFormat, ignoreCase = true)) {
                            showDotStyle(data)
                            //我们这里展示json
                            return
                        }
                        //我们这里展示静图，因此需要展示角标
                        if (!"json".equals(item.imageFormat, ignoreCase = true)) {
                            showDotStyle(data)
                            return
                        }

                    }
                }
                ShowTypeEnum.BUBBLE.name -> {
                    // A bubble needs a pending item and the small slot; its content is data.url,
                    // and loaded true passes false as the second argument.
                    if (item.isItemNeedShow() && isShowSmallImg(data)) {
                        it.show()
                        if (data.loaded == true) {
                            it.setBubbleContent(data.url, false)
                        } else {
                            it.setBubbleContent(data.url)
                        }
                        it.setShowStyle(2)
                        return
                    } else if (data.visible == true && TabStatusConstant.isEnabled.not()) {
                        showDotStyle(data)
                        return
                    }
                }
                ShowTypeEnum.RED_POINT.name -> {
                    // A red point shows if the item still needs showing or the visible/isEnabled
                    // rule holds.
                    if (item.isItemNeedShow() || (data.visible == true && TabStatusConstant.isEnabled.not())) {
                        showDotStyle(data)
                        return
                    }
                }
                else -> return
            }

            // Reached when a PICTURE, BUBBLE or RED_POINT branch found nothing to show.
            it.hide()
        }
    }

    /**
     * 判断此次item需不需要展示红点或者气泡或者图片。
     *
     * 满足一种情况，即为true
     */
    private fun RegisterItemData.isItemNeedShow(): Boolean {
        //情况一：repeatCount为0，并且还未展示过
        val repeat = this.repeatCount
        //情况二：repeatCount为1
        return (repeat == 0 && !TabCacheHelper.hasShownGuid(context, this.selectedIconUrl)) || this.repeatCount == 1
    }

    /**
     * 设置Tab Icon 或者是 相关内凹icon
     *
     */
    fun setTabDefaultImage(img: ImageView?, data: RegisterItemData) {
        //判断需不需要设置内凹下拉icon
        if (data.offsetX == 0 || data.offsetY == 0 || data.zIndex == 0) {
            //默认设置，没有下拉效果
            mRegisterItemData?.clickable = false
            // offsetX, offsetY and zIndex are used as drawable resource ids; if any is 0, the
            // plain icon uses position as its resource and the inside icons are hidden.
            img?.setImageResource(data.position)
            ivTabInsideIconUp?.hide()
            ivTabInsideIconDown?.hide()
        } else {
            //内凹底部的icon
            mRegisterItemData?.clickable = true
            // With all three set, Up and Down get offsetX and offsetY and the big icon gets
            // zIndex, while img itself is left unchanged.
            ivTabInsideIconUp?.setImageResource(data.offsetX)
            ivTabInsideIconDown?.setImageResource(data.offsetY)
            ivTabIconBig?.setImageResource(data.zIndex)

            //默认显示
            ivTabInsideIconUp?.show()
            // Down is shown only after an animation has finished at least once.
            if (isInsideScrollUp) {
                ivTabInsideIconDown?.show()
            }

        }
    }


    /**
     * Hides the inside icons, then preloads iconUrl; the listener sets the result on the ImageView
     * itself instead of using a display target.
     */
    private fun loadPic(data: RegisterItemData, img: ImageView, withDelay: Boolean = false): Target<Drawable> {
        //先隐藏内凹icon
        ivTabInsideIconUp?.hide()
        ivTabInsideIconDown?.hide()

        val requestListener = object : RequestListener<Drawable> {

            // Held weakly so a pending load does not keep the ImageView alive; a collected view
            // makes both callbacks no-ops.
            val pic = WeakReference(img)

            private fun loadImgBaseFailed() {
                pic?.get()?.setImageResource(data.position)
            }

            private fun loadImgBaseSuccess(resource: Drawable?) {
                pic?.get()?.setImageDrawable(resource)
            }

            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                if (withDelay)
                    this@TabItemView.postDelayed({
                        loadImgBaseFailed()
                    }, DISPLAY_IMG_DELAY)
                else {
                    loadImgBaseFailed()
                }
                // Returning true marks the failure handled; position has already been set, or will
                // be after the 40ms delay.
                return true
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                if (withDelay)
                    this@TabItemView.postDelayed({
                        loadImgBaseSuccess(resource)
                    }, DISPLAY_IMG_DELAY)
                else {
                    loadImgBaseSuccess(resource)
                }
                // Returning true marks the result handled, so Glide's own target is not updated.
                return true
            }

        }

        // preload fetches and caches without a view; ALL caches both source and transformed data
        // on disk.
        return Glide.with(context)
                .load(data.iconUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(requestListener)
                .preload()
    }


    /**
     * Each lookup yields null when the chosen layout lacks that id.
     */
    private fun findView() {
        // icon 和 文字
        ivTabIcon = findViewById(R.id.iv_tab_icon) as ImageView?
        tvTabText = findViewById(R.id.tv_tab_text) as TextView?

        //角标
        badgeView = findViewById(R.id.view_badge) as MsgCountDotView?

        //大Icon
        ivTabIconBig = findViewById(R.id.iv_tab_icon_big) as ImageView?

        //大动画View
        lottieViewBig = findViewById(R.id.lottie_view_big) as TabSafeLottieAnimationView?

        //小动画View
        lottieViewSmall = findViewById(R.id.lottie_view_small) as TabSafeLottieAnimationView?

        //内凹效果
        ivTabInsideIconUp = findViewById(R.id.iv_tab_inside_icon_up) as ImageView?
        ivTabInsideIconDown = findViewById(R.id.iv_tab_inside_icon_down) as ImageView?

        //大小tab定位
        tabIconContainer = findViewById(R.id.tabIconContainer) as RelativeLayout?
        tabBigIconContainer = findViewById(R.id.tabBigIconContainer) as RelativeLayout?
    }


    /**
     * Takes the custom OnClickListener, not View's; clicks are dispatched only from the gesture
     * detector.
     */
    private var onClickListener: TabItemView.OnClickListener? = null
    fun setOnClickListener(l: TabItemView.OnClickListener?) {
        onClickListener = l
    }

    /**
     * Set only to true, at the end of any animation, in either direction.
     */
    private var isInsideScrollUp = false
    /**
     * Slides Up and Down by 44dp from the big icon's translationY. Example at density 3 (132px)
     * from base 0, scrollUp: Up goes 0 to -132 and Down 132 to 0; otherwise Up goes -132 to 0 and
     * Down 0 to 132.
     */
    fun showInsideImageAnimation(scrollUp: Boolean) {
        if (mRegisterItemData?.clickable != true)
            return
        // Stops when the inside icon view was never found.
        if (ivTabInsideIconUp?.context == null) {
            return
        }
        try {
            // Returns when the big icon is missing, since its translationY is the base.
            val relativeTranslationY = ivTabIconBig?.translationY ?: return
            val animDelta: Int = DeviceUtil.dp2px(context, 44f)

            val startValueUp = if (scrollUp) relativeTranslationY else relativeTranslationY - animDelta
            val endValueUp = if (scrollUp) relativeTranslationY + animDelta else relativeTranslationY
            // The animated value runs from 0 to animDelta over 250ms; the update listener adds it
            // to or subtracts it from the start values.
            val animatorUp = ValueAnimator.ofFloat(0f, animDelta.toFloat()).run {
                duration = TAB_ANIM_DURATION
                interpolator = AccelerateDecelerateInterpolator()
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        animation?.let {
                            isInsideScrollUp = true
                            if (scrollUp) {
                                // The end positions are set explicitly and match the last frame,
                                // so both icons end at exact offsets.
                                ivTabInsideIconUp?.translationY = relativeTranslationY - animDelta
                                ivTabInsideIconDown?.translationY = relativeTranslationY
                            } else {
                                ivTabInsideIconUp?.translationY = relativeTranslationY
                                ivTabInsideIconDown?.translationY = relativeTranslationY + animDelta
                            }
                        }
                    }

                    override fun onAnimationStart(animation: Animator) {
                        animation?.let {
                            // Down is shown at the start so it is visible while sliding in.
                            ivTabInsideIconDown?.show()
                        }
                    }
                })
                this
            }

            animatorUp.addUpdateListener { animation ->
                if (animation != null) {
                    if (scrollUp) {
                        ivTabInsideIconUp?.translationY = startValueUp - animation.animatedValue as Float
                        ivTabInsideIconDown?.translationY = endValueUp - animation.animatedValue as Float
                    } else {
                        ivTabInsideIconUp?.translationY = startValueUp + animation.animatedValue as Float
                        ivTabInsideIconDown?.translationY = endValueUp + animation.animatedValue as Float
                    }
                }
            }

            animatorUp.start()
        } catch (e: Exception) {
            // Any exception, such as a failing cast of animatedValue, is printed and the animation
            // is skipped.
            e.printStackTrace()
        }
    }

    /**
     * 是否默认使用新版UI
     */
    private fun isUseSelectableUI() = ConfigCenterManager.getInstanceOrThrow().getAbTweaks().getBooleanTweak("common_alpha_ui", false).value

    /**
     * DISPLAY_IMG_DELAY, 40ms, is shared by showImageView's delayed default image and loadPic's
     * delayed result.
     */
    companion object {
        //加载图片延时缓冲
        private const val DISPLAY_IMG_DELAY = 40L
    }

    /**
     * If the ImageView has been collected, setTabDefaultImage gets null, which still updates
     * clickable and the inside icons.
     */
    inner class ImageResRunnable(v: ImageView?, private val data: RegisterItemData) : Runnable {

        private val wv = WeakReference(v)

        override fun run() {
            this@TabItemView.setTabDefaultImage(wv.get(), data)
        }
    }


    /**
     * Extends View.OnClickListener with a double-tap callback; doubleTap is not read in this
     * class.
     */
    interface OnClickListener : View.OnClickListener {
        var doubleTap: DoubleTapCheck

        fun onDoubleClick(v: View)
    }

    private var gestureDetector: GestureDetector? = null
    /**
     * Always returns true to take the whole touch stream, which the detector needs to tell single
     * taps from double taps.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector?.onTouchEvent(event)
        return true
    }
}
