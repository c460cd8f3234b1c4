/*
 * Draws a guide overlay that highlights one on-screen view with a circle cut out of a mask, a
 * pulsing ring, an arrow and an explanatory image or Lottie animation placed above or below it.
 * setup stores the sizing config and must run before showAtTargetViewInContainerView or its
 * RecyclerView wrapper. Those calls measure the target, report rejections through failedCallback,
 * position every child and add this view to the container. lastTargetRect is shared by show and
 * dismiss, so a repeated show for an unchanged target does nothing until dismiss resets it. show
 * starts the pulse animator, and dismiss, detach and onDestroy cancel it.
 */
package com.cytavel.ui.spotlight

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener
import com.hello.pet.R
import com.cytavel.imageloader.ImageLoaderManager
import com.cytavel.imageloader.ImageRequestStrategy
import com.cytavel.imageloader.ImageStrategy
import com.cytavel.imageloader.constant.Config
import com.cytavel.ui.spotlight.SpotLightViewConfig.ResourceStyle
import kotlin.math.sqrt

class SpotLightView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ISpotLightView {

    companion object {
        const val TAG = "SpotLight"
        /**
         * Arrow size in dp, converted to pixels with dp2px on each show.
         */
        const val ARROW_HEIGHT = 47f
        const val ARROW_WIDTH = 20f
    }

    /**
     * Top and bottom margins in pixels that the highlight centre must keep clear of; they are read
     * only when strictVisibleRect is true.
     */
    var headerRectOffset = 0
    var footerRectOffset = 0
    /**
     * False checks only that the highlight centre lies on screen; true checks instead that the
     * whole circle fits between headerRectOffset and footerRectOffset.
     */
    var strictVisibleRect = false
    /**
     * Position and size of the last target accepted for layout; -1 entries can never match a real
     * measurement, so the first show always proceeds.
     */
    private var lastTargetRect : Pair<IntArray, IntArray> = Pair(intArrayOf(-1,-1), intArrayOf(-1,-1))
    private var maskView: SpotLightMaskView? = null
    private var spotLightImage: ImageView? = null
    private var dynamicImage: ImageView? = null
    private var arrowImage: ImageView? = null
    private var viewContainer: ViewGroup? = null
    private var extraExplainImage: SafeRatioImageView? = null
    private var extraExplainLottie: SafeRatioLottieView? = null
    private var dismissImage: ImageView? = null
    private var loadingLottie: SafeRatioLottieView? = null
    private var clickContentListener: ISpotLightView.OnClickContentListener? = null
    private var scaleAnimator: ValueAnimator? = null
    private var spotLightViewConfig: SpotLightViewConfig? = null
    /**
     * Fallback height of the explain content, computed in setup and used while viewContainer has
     * not been measured yet.
     */
    private var contentHeight: Int = 0

    init {
        // Views are looked up once here; every later access is null-safe in case the inflated
        // layout lacks one of these ids.
        inflate(context, R.layout.hmui_spot_light, this)
        maskView = findViewById(R.id.view_mask_spot_light)
        spotLightImage = findViewById(R.id.iv_spot_light)
        dynamicImage = findViewById(R.id.iv_spot_light_dynamic)
        arrowImage = findViewById(R.id.iv_spot_light_arrow)
        viewContainer = findViewById(R.id.viewContainer)
        extraExplainImage = findViewById(R.id.iv_extra_explain)
        extraExplainLottie = findViewById(R.id.lottie_view_extra_explain)
        dismissImage = findViewById(R.id.iv_dismiss)
        loadingLottie = findViewById(R.id.imgLoading)
        loadLoadingAnimation(context)
    }

    override fun setOnClickContentListener(clickContentListener: ISpotLightView.OnClickContentListener) {
        this.clickContentListener = clickContentListener
    }

    /**
     * The same width/height ratio and screen-width ratio are pushed to all three content views, so
     * the image, the Lottie view and the loading animation occupy the same box.
     */
    override fun setup(spotLightViewConfig: SpotLightViewConfig?) {
        this.spotLightViewConfig = spotLightViewConfig

        extraExplainLottie?.setWidthHeightRatio(spotLightViewConfig?.maskWidthRatio ?: 1.675f)
        extraExplainImage?.setWidthHeightRatio(spotLightViewConfig?.maskWidthRatio ?: 1.675f)
        loadingLottie?.setWidthHeightRatio(spotLightViewConfig?.maskWidthRatio ?: 1.675f)

        extraExplainLottie?.setWidthRatioBaseScreen(spotLightViewConfig?.maskHeightRatio ?: 0.89f)
        extraExplainImage?.setWidthRatioBaseScreen(spotLightViewConfig?.maskHeightRatio ?: 0.89f)
        loadingLottie?.setWidthRatioBaseScreen(spotLightViewConfig?.maskHeightRatio ?: 0.89f)
        // Content height is screen width times the width ratio divided by the height-ratio
        // divisor; with the defaults on a 1080 px screen it is 1080 * 0.89 / 1.675 = 573.85,
        // truncated to 573.
        contentHeight = (getScreenWidth(context) * (spotLightViewConfig?.maskHeightRatio ?: 0.89f) / (spotLightViewConfig?.maskWidthRatio
                ?: 1.675f)).toInt()
    }

    /**
     * Returns (x, y) and (measured width, measured height); a null view yields all zeros.
     */
    private fun measureTargetView(view: View?): Pair<IntArray, IntArray> {
        if (view == null) {
            return Pair(IntArray(2), IntArray(2))
        }
        val location = IntArray(2)
        val targetLocation = IntArray(2)
        view.getLocationOnScreen(location)
        view.getLocationInWindow(targetLocation)
        // 屏幕坐标的 x 大于窗口坐标时取窗口坐标
        if (location[0] > targetLocation[0])
            location[0] = targetLocation[0]
        val sizeArray = intArrayOf(view.measuredWidth, view.measuredHeight)
        return Pair(location, sizeArray)
    }

    /**
     * 执行脉冲动画
     */
    private fun startPulseAnimation() {
        // Guards against stacking a second animator when show is called again while the pulse is
        // already running.
        if (scaleAnimator?.isRunning == true) {
            return
        }
        scaleAnimator = ValueAnimator.ofFloat(1.0f, 1.2f)
        scaleAnimator?.duration = 1000L
        scaleAnimator?.repeatCount = ValueAnimator.INFINITE // 无限循环
        scaleAnimator?.repeatMode = ValueAnimator.RESTART // 每次循环重新开始
        scaleAnimator?.interpolator = DecelerateInterpolator(0.8f) // 设置插值器
        scaleAnimator?.addUpdateListener { animation ->
            val scale = animation.animatedValue as Float
            dynamicImage?.scaleX = scale
            dynamicImage?.scaleY = scale
            // Alpha falls linearly as the ring grows: scale 1.0 gives alpha 1, 1.1 gives 0.5 and
            // 1.2 gives 0, so each cycle fades out before restarting.
            dynamicImage?.alpha = (1.2f - scale) * 5
        }
        scaleAnimator?.start()
    }

    /**
     * 加载 loading 的 lottie 动画，失败时隐藏
     */
    private fun loadLoadingAnimation(context: Context) {
        // Loading runs asynchronously from the construction path, so the loading spinner appears
        // only once the asset composition is ready.
        LottieCompositionFactory.fromAsset(context, "spotlight_loading.json")
            .addListener(LottieListener<LottieComposition> { composition ->
                loadingLottie?.visibility = View.VISIBLE
                loadingLottie?.setComposition(composition)
                loadingLottie?.playAnimation()
            })
            .addFailureListener(LottieListener<Throwable> {
                loadingLottie?.visibility = View.GONE
            })
    }

    override fun showAtRecyclerViewInContainerView(
        recyclerView: RecyclerView?,
        position: Int,
        containerView: ViewGroup?,
        successCallback: () -> Unit,
        failedCallback: (SpotLightError) -> Unit
    ) {
        // Only a child the layout manager currently has laid out is found; an off-screen position
        // gives null, which the next call reports as Invalid.
        val targetView = recyclerView?.layoutManager?.findViewByPosition(position)
        showAtTargetViewInContainerView(targetView, containerView, successCallback, failedCallback)
    }

    override fun showAtTargetViewInContainerView(
        targetView: View?,
        containerView: ViewGroup?,
        successCallback: () -> Unit,
        failedCallback: (SpotLightError) -> Unit
    ) {
        // setup must have been called first; a missing config fails the same way as a missing
        // target or container.
        if (spotLightViewConfig == null || targetView == null || containerView == null) {
            failedCallback(SpotLightError.Invalid)
            return
        }

        if (!targetView.isShown) {
            failedCallback(SpotLightError.TargetViewIsNotShown)
            return
        }

        val screenHeight = getScreenHeight(context)
        val screenWidth = getScreenWidth(context)
        // 圆心坐标
        val targetViewRect = measureTargetView(targetView)
        // An unchanged position and size returns without calling either callback.
        if (lastTargetRect.first[0] == targetViewRect.first[0] && lastTargetRect.first[1] == targetViewRect.first[1] &&
            lastTargetRect.second[0] == targetViewRect.second[0] && lastTargetRect.second[1] == targetViewRect.second[1]) {
            return
        }
        // The rect is stored before the boundary and room checks, so a repeat call with the same
        // rect after one of those failures also returns without any callback.
        lastTargetRect = targetViewRect
        // (x, y) is the target's centre in screen coordinates, for example 100 + 120/2 = 160 for a
        // target at x 100 that is 120 px wide.
        val x = targetViewRect.first[0] + (targetViewRect.second[0] / 2)
        val y = targetViewRect.first[1] + (targetViewRect.second[1] / 2)
        if (!strictVisibleRect) {
            Log.d("homedialog","非 严格模式 centerY:${y} screenHeight ${screenHeight}")
            if (x < 0 || x > screenWidth || y < 0 || y > screenHeight) {
                failedCallback(SpotLightError.LocationOutOfBoundary)
                return
            }
        }
        // 矩形对角线，计算半径
        val diagonal = sqrt((targetViewRect.second[0] * targetViewRect.second[0] + targetViewRect.second[1] * targetViewRect.second[1]).toDouble()).toFloat() * (spotLightViewConfig?.contentScale ?: 1.0f)
        val radius = diagonal / 2

        if (strictVisibleRect) {
            // 严格模式下矩形是否相交直接判断y的位置
            Log.d("homedialog","严格模式 centerY:${y} radius ${radius} footerRectOffset ${footerRectOffset}")
            // With headerRectOffset 200 and radius 100, the centre must be at least 300 px from
            // the top and at least radius plus footerRectOffset from the bottom.
            if (y.toFloat() < headerRectOffset + radius || y.toFloat() > (screenHeight - radius ) - footerRectOffset) {
                failedCallback(SpotLightError.LocationOutOfBoundary)
                return
            }
        }
        // 高亮圆左上角坐标
        val translationX = (x - radius) + (spotLightViewConfig?.highlightBounds?.get(0) ?: 0)
        val translationY = (y - radius) + (spotLightViewConfig?.highlightBounds?.get(0) ?: 0)

        // Despite its name this is the circle's diameter, used as the side of both highlight
        // images.
        val pulseRadius = diagonal.toInt()
        val arrowHeight = dp2px(context, ARROW_HEIGHT)
        val arrowWidth = dp2px(context, ARROW_WIDTH)
        // A measured viewContainer height takes precedence over the ratio-based estimate from
        // setup.
        val contentHeight = if ((viewContainer?.measuredHeight ?: 0) > 0) viewContainer?.measuredHeight ?: 0 else this.contentHeight
        // Diameter, arrow and content together must fit in half the screen: at density 3, a 200 px
        // diameter plus 141 px arrow plus 573 px content is 914, which passes when half the screen
        // is 1170.
        if ((pulseRadius + arrowHeight + contentHeight) > screenHeight / 2) {
            failedCallback(SpotLightError.ContentNotEnough)
            return
        }

        spotLightImage?.x = translationX
        spotLightImage?.y = translationY
        dynamicImage?.x = translationX
        dynamicImage?.y = translationY
        spotLightImage?.let {
            it.layoutParams = it.layoutParams?.apply {
                width = pulseRadius
                height = pulseRadius
            }
        }
        dynamicImage?.let {
            it.layoutParams = it.layoutParams?.apply {
                width = pulseRadius
                height = pulseRadius
            }
        }

        // The mask takes the circle's top-left corner and radius to cut the hole.
        maskView?.updateCircleLocation(translationX, translationY, radius)

        // 底部展示箭头与解释内容
        if (translationY <= screenHeight / 2) {
            // 箭头向上
            arrowImage?.translationX = translationX + radius - arrowWidth / 2
            arrowImage?.translationY = translationY + pulseRadius
            arrowImage?.rotation = 0f
            // Upper half: circle, then the arrow pointing up, then content stacked downward.
            viewContainer?.translationY = translationY + pulseRadius + arrowHeight
            // 关闭按钮
            dismissImage?.translationX = -getScreenWidth(context) * 0.05f
        } else {
            // 箭头向下
            arrowImage?.translationX = translationX + radius - arrowWidth / 2
            arrowImage?.translationY = translationY - arrowHeight
            arrowImage?.rotation = 180f
            // Lower half: content ends where the arrow begins, so it is shifted up by its full
            // height.
            viewContainer?.translationY = translationY - arrowHeight - contentHeight
            // 关闭按钮
            dismissImage?.translationX = -getScreenWidth(context) * 0.05f
        }

        // 解释内容
        when (spotLightViewConfig?.resourceStyle) {
            ResourceStyle.ImageResource -> {
                extraExplainImage?.visibility = VISIBLE
                // FIT_XY stretches the loaded image to the box whose ratio was set in setup.
                extraExplainImage?.scaleType = android.widget.ImageView.ScaleType.FIT_XY
                val strategy: ImageRequestStrategy = ImageStrategy.Builder().withScale(Config.SCALE.FIT_CENTER).toRequest(spotLightViewConfig?.resourceUrl ?: "")
                ImageLoaderManager.loadImage(strategy, extraExplainImage as ImageView)
                extraExplainLottie?.visibility = GONE
                loadingLottie?.visibility = GONE
            }
            ResourceStyle.LottieResource -> {
                extraExplainLottie?.scaleType = android.widget.ImageView.ScaleType.FIT_XY
                extraExplainLottie?.visibility = VISIBLE
                // Cancels any animation left from an earlier show before loading the new URL.
                extraExplainLottie?.cancelAnimation()
                extraExplainLottie?.setFailureListener { e ->
                    failedCallback(SpotLightError.LottieLoadFailed)
                    loadingLottie?.visibility = View.GONE
                }

                // Whichever way the composition load ends, the loading spinner is hidden; on
                // success the placeholder background is also cleared.
                extraExplainLottie?.loadUrlCache(spotLightViewConfig?.resourceUrl)?.run {
                    addListener(LottieListener<LottieComposition> { composition ->
                        extraExplainLottie?.background = null
                        loadingLottie?.visibility = View.GONE
                    })
                    addFailureListener(LottieListener<Throwable> {
                        loadingLottie?.visibility = View.GONE
                    })
                }
                // INVISIBLE rather than GONE keeps the image's space in the layout while the
                // Lottie view is shown.
                extraExplainImage?.visibility = INVISIBLE
            }
            else -> {

            }
        }

        // 点击事件
        setOnClickListener {
            clickContentListener?.onMaskClick(this, 2)
        }

        dismissImage?.setOnClickListener {
            clickContentListener?.onMaskClick(this, 3)
        }

        spotLightImage?.setOnClickListener {
            clickContentListener?.onContentClick(this, 0)
        }
        dynamicImage?.setOnClickListener {
            clickContentListener?.onContentClick(this, 0)
        }

        extraExplainImage?.setOnClickListener {
            clickContentListener?.onContentClick(this, 1)
        }
        extraExplainLottie?.setOnClickListener {
            clickContentListener?.onContentClick(this, 1)
        }

        // Read before visibility is forced to VISIBLE, so it records whether the view had been
        // dismissed.
        val shownAgain = visibility == GONE
        startPulseAnimation()
        visibility = VISIBLE

        // The view is added and successCallback fires when the container holds no view tagged
        // with this id, or when a dismissed spotlight is shown again; a later call that re-lays
        // out a spotlight still on screen repositions it but reports no success.
        if (containerView.findViewWithTag<SpotLightView>(R.id.layout_spot_light) == null) {
            tag = R.id.layout_spot_light
            containerView.addView(this)
            successCallback()
        } else if (shownAgain) {
            successCallback()
        }
    }

    override fun dismiss() {
        visibility = View.GONE
        // Resetting the rect lets the next show run fully, even for the same target.
        lastTargetRect = Pair(intArrayOf(-1,-1), intArrayOf(-1,-1))
        try {
            scaleAnimator?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Converts dp to pixels and truncates the result, so 47 dp at density 2.625 becomes 123.
     */
    fun dp2px(context: Context, dpVal: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpVal,
            context.resources.displayMetrics
        ).toInt()
    }

    fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }

    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    /**
     * Restarts the pulse only if a show already created the animator and the view is still
     * visible, since detach cancels it.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (visibility == VISIBLE && scaleAnimator != null) {
            startPulseAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        scaleAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Stops the infinite pulse; the view is left attached and visible.
     */
    fun onDestroy() {
        scaleAnimator?.cancel()
    }
}
