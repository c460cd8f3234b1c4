/*
 * Shows one spot on an AMap map as three overlays: a marker, a looping ripple of expanding
 * circles, and a one-shot pulse circle. The marker's icon is a RecommendSpotView, either a colored
 * dot or a custom image with a title, rendered to a bitmap. The init block reads the options,
 * builds the view and the ripple animators, starts the ripple and adds the marker hidden, so a
 * caller must show it through setSpotVisible or setMarkerVisible. Circle sizes are kept in screen
 * pixels and turned into map meters through scalePerPixel on every frame, so they keep their
 * on-screen size as zoom changes. startPulsing stops the ripple, and updateBounds must run again
 * after the map moves because the title rectangle is in screen coordinates.
 */
package com.cytavel.recommend.component

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.util.TypedValue
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.Circle
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.pickupspot.RecommendSpotInfo
import com.amap.pickupspot.ui.RecommendSpotView
import com.autonavi.base.amap.mapcore.Rectangle
import com.blankj.utilcode.util.ThreadUtils

/**
 * 推荐点实体
 */
class HLRecommendSpot(
    context: Context,
    aMap: AMap,
    spotInfo: RecommendSpotInfo,
    recommendSpotOptions: HLRecommendSpotOptions
) {

    companion object{
        private const val TAG = "HLRecommendSpot"
    }

    //地图
    private var map : AMap? = null

    //推荐点信息
    private var spotInfo : RecommendSpotInfo? = null
    //位置
    private var location : LatLng? = null
    //推荐点View
    private var spotView : RecommendSpotView? = null
    //推荐点对应的Bitmap
    private var spotIcon : BitmapDescriptor? = null
    //对应的Marker
    private var marker : Marker? = null

    /**
     * Screen-pixel rectangle covering the title beside the dot, filled by updateBounds; it stays
     * null until the first call that succeeds.
     */
    private var bounds : Rectangle? = null

    //锚点
    private var anchorX = 0f
    /**
     * Copied from the view once in init; refreshSpotView sets the marker anchor straight from the
     * view and leaves these fields unchanged.
     */
    private var anchorY = 0f

    //水波透明度
    private var breatheAlpha = 150
    //水波颜色、脉冲颜色
    private var color = -0xc29101
    private var textColor = -0x44a400
    private var textSize = 12f
    private var circleRadius = 6
    private var pulseMaxRadius = 20
    private var breatheMaxRadius = 40
    /**
     * Replaced in init by the components of the configured fill color. Index 0 (alpha) is used
     * only for the dot fill, while every circle uses indices 1 to 3 with an alpha of its own.
     */
    private var colorComponents = intArrayOf(100, 234, 32,13)

    /**
     * 水波圆环
     */
    private val breatheCircles: MutableList<Circle> = ArrayList()
    /**
     * Set in createBreatheAnimators to breatheDuration / circleCount, and circle i waits i times
     * this. With 2000 ms and one circle, that circle starts at once.
     */
    private var breatheStaggerDelay =
        0 //每个水波圆依次错开的启动间隔
    private var circleCount = 1 // 气泡数量
    private var breatheDuration = 2000 // 水波动画持续时间

    //文字位置标识
    private var textOnRight = true

    /**
     * Last value passed to setSpotVisible; setMarkerVisible leaves it unchanged.
     */
    private var spotVisible = true

    //屏幕坐标
    private var screenPosition : Point? = null

    private var customIcon: BitmapDescriptor? = null
    /**
     * True only when an icon was given and its bitmap is not recycled. It selects image mode over
     * the colored dot in init and picks the half width used in updateBounds.
     */
    private var hasCustomIcon: Boolean = false

    private var breatheAnimatorSet: AnimatorSet? = null
    /**
     * One infinite animator per ripple circle, played together by breatheAnimatorSet; the animator
     * at index i drives breatheCircles[i].
     */
    private var breatheAnimators: MutableList<Animator>? = null

    /**
     * 脉冲
     */
    private var pulseAnimator: ValueAnimator? = null
    /**
     * Created on the first startPulsing call and reused by later pulses.
     */
    private var pulseCircle: Circle? = null

    /**
     * 初始化
     */
    init {
        try {
            this.map = aMap
            this.spotInfo = spotInfo
            this.location = spotInfo.location
            this.color = recommendSpotOptions.fillColor
            // Splits the packed ARGB of the configured color into [alpha, red, green, blue]. For -0x
            // c29101, i.e. 0xFF3D6EFF, this gives [255, 61, 110, 255]. It runs after the options
            // set color, so every circle tint below comes from the configured components.
            colorComponents = intArrayOf(color and -0x1000000 ushr 24, color and 16711680 shr 16,color and 65280 shr 8, color and 255)
            this.textColor = recommendSpotOptions.strokeColor
            this.textSize = recommendSpotOptions.radius
            this.circleRadius = recommendSpotOptions.dashLength
            this.customIcon = recommendSpotOptions.icon
            this.pulseMaxRadius = recommendSpotOptions.pointSize
            this.breatheMaxRadius = recommendSpotOptions.gapLength
            // A recycled bitmap cannot be drawn, so such an icon falls back to the colored dot.
            if (this.customIcon != null && !this.customIcon!!.bitmap.isRecycled) {
                this.hasCustomIcon = true
            }
            spotView = RecommendSpotView(context)
            if (this.hasCustomIcon) {
                spotView!!.circleImageView.setBitmap(this.customIcon?.bitmap)
                spotView!!.circleImageView.setDrawMode(0)
            }else {
                spotView!!.circleImageView.setCircleFillColor(Color.argb(colorComponents[0], colorComponents[1], colorComponents[2], colorComponents[3]))
                // The dot radius is set in screen pixels, matching the half width used in
                // updateBounds. It is not updated on later zoom changes.
                spotView!!.circleImageView.setCircleRadius(circleRadius)
                spotView!!.circleImageView.setDrawMode(1)
            }
            // The ripple circles go onto the map before the marker exists, so here
            // restartBreathing skips its visibility sync because marker is still null.
            createBreatheAnimators()
            restartBreathing()

            val textView = spotView!!.strokeTextView
            if (textView != null){
                textView.text = this.spotInfo!!.title
                textView.setMaxEms(6)
                textView.setTextColor(textColor)
                textView.setStrokeColor(Color.parseColor("#ffffff"))
                textView.setStrokeWidth(5)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
            }
            // The first icon comes from fromView; later refreshes render through captureView
            // instead.
            spotIcon = BitmapDescriptorFactory.fromView(spotView)
            // Added hidden, so nothing appears until setSpotVisible(true) or
            // setMarkerVisible(true).
            marker = aMap.addMarker(
                MarkerOptions()
                    .position(location)
                    .icon(spotIcon)
                    .visible(false)
                    .zIndex(11f)
            )
            anchorX = spotView!!.anchorX
            anchorY = spotView!!.anchorY
            marker!!.setAnchor(anchorX, anchorY)
            // Must come after marker and spotIcon are set, because updateBounds reads both.
            updateBounds()
        }catch (e : Exception){
            // A failure part way through leaves the later fields null. setSpotVisible,
            // setMarkerVisible and removeMarker check marker for null, and updateBounds catches
            // its own errors.
            e.printStackTrace()
        }
    }

    /**
     * 捕获视图的Bitmap
     */
    private fun captureView(view: View): Bitmap? {
        // Lays the view out off-screen at its natural size and returns an immutable ARGB_8888 copy
        // of its drawing cache. It returns null if the cache is null or any step throws.
        var bitmap : Bitmap? = null
        try {
            // Runs before measuring so TextViews can wrap onto several lines instead of measuring
            // as one long line.
            disableTextScrolling(view)
            // Drops the cache from any earlier capture so that buildDrawingCache renders the
            // current layout.
            view.destroyDrawingCache()
            view.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            view.buildDrawingCache()
            val cacheBitmap = view.drawingCache
            // Copied because the drawing cache bitmap stays owned by the view, which can rebuild
            // or free it.
            bitmap = cacheBitmap?.copy(Bitmap.Config.ARGB_8888, false)
            return bitmap
        }catch (e : Exception){
            e.printStackTrace()
            bitmap = null
        }
        return bitmap
    }

    /**
     * 禁止文字滚动
     */
    private fun disableTextScrolling(view: View) {
        // Recurses through every descendant. A ViewGroup returns after visiting its children, so
        // only leaf TextViews are changed.
        if (view is ViewGroup) {
            val childCount = view.childCount
            if (childCount > 0) {
                for (i in 0 until childCount) {
                    val child = view.getChildAt(i)
                    disableTextScrolling(child)
                }
            }
            return
        }
        if (view is TextView) {
            view.setHorizontallyScrolling(false)
        }
    }

    fun getSpotInfo() = spotInfo

    fun getLocation() = location

    /**
     * 设置推荐点可见
     */
    fun setSpotVisible(visible: Boolean) {
        // Also shows or hides the pulse and ripple circles, and hiding sets their radius to 0.
        // When marker is null, only the flag is stored.
        spotVisible = visible
        if (marker != null) {
            marker!!.isVisible = visible
            setPulseCircleVisible(visible)
            setBreatheCirclesVisible(visible)
        }
    }

    /**
     * 设置Marker可见
     */
    fun setMarkerVisible(visible: Boolean) {
        // Affects only the marker; the circles keep their current visibility.
        if (marker != null) {
            marker!!.isVisible = visible
        }
    }

    /**
     * 刷新文字位置
     */
    fun setTextOnRight(onRight: Boolean) {
        // Re-renders only when the side actually changes, since each refresh captures a new
        // bitmap.
        if (this.textOnRight != onRight) {
            this.textOnRight = onRight
            refreshSpotView()
        }
    }

    /**
     * 刷新视图位置和Bitmap
     */
    private fun refreshSpotView() {
        try {
            if (spotView == null) return
            // The side is switched even after the marker is removed; only the re-capture and the
            // icon swap need the marker.
            spotView!!.showTextLeft(!textOnRight)
            if (marker == null) return
            spotIcon = BitmapDescriptorFactory.fromBitmap(captureView(spotView!!))
            marker!!.setIcon(spotIcon)
            // The anchor is read again because it may differ after showTextLeft. updateBounds
            // reads spotIcon, so the bounds match the new icon only after updateBounds runs again.
            marker!!.setAnchor(spotView!!.anchorX, spotView!!.anchorY)
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    fun getSpotVisible() = spotVisible

    fun isTextOnRight() = textOnRight

    /**
     * 相对位置改变时需要重置bounds
     */
    fun updateBounds() {
        try {
            // toScreenLocation gives the marker's current pixel position, so the rectangle is
            // stale after any pan or zoom until this runs again.
            screenPosition = map!!.projection.toScreenLocation(marker!!.position)
            val x2: Int
            val x1: Int
            val y2: Int
            // Half width of the dot or custom image in pixels, so the rectangle starts just past
            // the dot rather than at its center.
            val circleHalfWidth = if (hasCustomIcon) customIcon!!.width / 2 else circleRadius

            // The rectangle is centered vertically on the marker. For y 300 and an icon height of
            // 40, the top is 280 and the bottom is 320.
            val y1 = screenPosition!!.y - spotIcon!!.height / 2
            y2 = y1 + spotIcon!!.height

            // For screen x 500, a half width of 6 and an icon width of 120, the rectangle spans
            // left 506 to right 626.
            if (textOnRight){
                x1 = screenPosition!!.x + circleHalfWidth//取圆形的一半
                x2 = x1 + spotIcon!!.width
            }else{
                // With the same numbers, the left-side rectangle spans 386 to 494.
                x1 = screenPosition!!.x - (spotIcon!!.width - circleHalfWidth)  // 取圆形的一半
                x2 = screenPosition!!.x - circleHalfWidth //取圆形的一半
            }
            // An existing rectangle is updated in place. The constructor receives the same four
            // values in the order left, right, bottom, top.
            if (bounds == null) {
                bounds = Rectangle(x1.toFloat(), x2.toFloat(), y2.toFloat(), y1.toFloat())
            } else {
                bounds!!.left = x1.toFloat()
                bounds!!.right = x2.toFloat()
                bounds!!.bottom = y2.toFloat()
                bounds!!.top = y1.toFloat()
            }
        }catch (e : Exception){
            // If map, marker or spotIcon is null, the resulting exception is caught here and
            // bounds keep their previous values.
            e.printStackTrace()
        }
    }

    /**
     * 获取矩形bounds
     */
    fun getBounds(): Rectangle? {
        // Can still return null if this lazy update also fails.
        if (bounds == null) updateBounds()
        return bounds
    }

    /**
     * 比较两个标记的ID是否相等，传入的是相对标记的ID
     */
    fun matchesMarkerId(recommendSpotId: String): Boolean {
        var result = false
        try {
            // After removeMarker the id is null, so every non-null id compares false.
            result = recommendSpotId == marker?.id
        }catch (e : Exception){
            e.printStackTrace()
            result = false
        }
        return result
    }

    /**
     * 销毁
     */
    fun destroy() {
        removeMarker() //移除marker
        for (circle in breatheCircles) circle.remove() //移除波浪圆
    }

    /**
     * 移除marker、脉冲和水波
     */
    fun removeMarker() {
        if (marker != null) {
            marker!!.remove()
            marker = null
        }
        // These run even when the marker is already gone, and they hide both kinds of circle and
        // stop their animators.
        hidePulse()
        stopBreathe()
    }

    /**
     * 开始脉冲
     */
    fun startPulsing() {
        try {
            // The circle, the animator and its listeners are built only once. The circle starts at
            // the dot radius converted to meters.
            if (pulseCircle == null) {
                pulseCircle = map!!.addCircle(
                    CircleOptions().center(location)
                        .fillColor(Color.argb(200, colorComponents[1], colorComponents[2], colorComponents[3]))
                        .radius((circleRadius * map!!.scalePerPixel).toDouble())
                        .strokeColor(Color.argb(255, colorComponents[1], colorComponents[2], colorComponents[3]))
                        .strokeWidth(0f)
                        .zIndex(12f)
                )
                // Animates in screen pixels from 0 to pulseMaxRadius over 800 ms without
                // repeating.
                pulseAnimator = ValueAnimator.ofFloat(0.0f, pulseMaxRadius.toFloat())
                pulseAnimator!!.duration = 800L
                pulseAnimator!!.addUpdateListener { animation -> updatePulseCircle(animation) }
                pulseAnimator!!.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        setPulseCircleVisible(true)
                    }

                    // Also fires when hidePulse cancels the animator, so both paths restore the
                    // 200 alpha fill and hide the circle.
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        pulseCircle!!.fillColor =
                            Color.argb(200, colorComponents[1], colorComponents[2], colorComponents[3])
                        setPulseCircleVisible(false)
                    }
                })
            }
            // The ripple and the pulse never show together: the ripple is hidden and ended first,
            // and restartBreathing brings it back.
            stopBreathe()
            // A pulse already in progress is not restarted, so repeated calls within its 800 ms
            // have no effect.
            if (pulseAnimator!!.isStarted && pulseAnimator!!.isRunning) return
            ThreadUtils.runOnUiThread { startPulseAnimator(this) }
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    /**
     * 隐藏脉冲
     */
    fun hidePulse() {
        // Hides the circle and then cancels. The cancel also runs onAnimationEnd, which hides the
        // circle again and resets its fill.
        ThreadUtils.runOnUiThread { stopPulseAnimator(this) }
    }

    /**
     * 设置脉冲圆可见
     */
    fun setPulseCircleVisible(visible: Boolean) {
        if (pulseCircle == null) return
        pulseCircle!!.isVisible = visible
        // The radius is set to 0 so a hidden circle keeps no leftover size.
        if (!visible) pulseCircle!!.radius = 0.0
    }

    /**
     * 开始水波动画
     */
    fun restartBreathing(){
        try {
            // Cancelling leaves the circles where they are, whereas stopBreathe hides them and
            // jumps to the end.
            cancelBreathing()
            // Ripple visibility follows the marker, so a hidden spot animates hidden circles.
            if (marker != null) setBreatheCirclesVisible(marker!!.isVisible)
            if (breatheAnimatorSet != null) {
                if (breatheAnimatorSet!!.isRunning || breatheAnimatorSet!!.isStarted) return // 动画已在运行则不重复启动
                ThreadUtils.runOnUiThread { startBreathe(this) }
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    /**
     * 创建水波动画
     */
    private fun createBreatheAnimators() {
        try {
            // circleCount must be at least 1. Zero throws ArithmeticException here, which is
            // caught below and leaves no ripple.
            breatheStaggerDelay = breatheDuration / circleCount // 每个气泡依次错开的时间间隔，这里由总时间除以气泡数量确定
            breatheAnimators = ArrayList() // 1.利用animatorSet来控制动画的播放
            breatheAnimatorSet = AnimatorSet()
            breatheAnimatorSet!!.interpolator = LinearInterpolator()
            for (i in 0 until circleCount) { // 2.通过一个for循环，每个i表示第i个气泡
                // Each circle starts at the dot radius converted from pixels to meters, with a
                // fully transparent stroke.
                val circle = map!!.addCircle(
                    CircleOptions()
                        .center(location)
                        .fillColor(Color.argb(breatheAlpha, colorComponents[1], colorComponents[2], colorComponents[3]))
                        .radius((circleRadius * map!!.scalePerPixel).toDouble())
                        .strokeColor(Color.argb(0, colorComponents[1], colorComponents[2], colorComponents[3]))
                        .strokeWidth(0f)
                )
                breatheCircles.add(circle) // 把气泡存入到一个集合中
                // Runs from 0 to breatheMaxRadius in pixels and restarts forever; only the start
                // delay differs between circles.
                val breatheAnimator = ValueAnimator.ofFloat(0.0f, breatheMaxRadius.toFloat())
                breatheAnimator.duration = breatheDuration.toLong()
                breatheAnimator.startDelay = (i * breatheStaggerDelay).toLong()
                breatheAnimator.repeatMode = ValueAnimator.RESTART
                breatheAnimator.repeatCount = ValueAnimator.INFINITE
                breatheAnimator.addUpdateListener { animation -> updateBreatheCircle(this, circle, animation) }
                breatheAnimator.addListener(object : AnimatorListenerAdapter() {
                    // Each run begins at dot size and full ripple alpha, whatever the last frame
                    // left behind.
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        if (map != null) {
                            circle.fillColor =
                                Color.argb(breatheAlpha, colorComponents[1], colorComponents[2], colorComponents[3])
                            circle.radius = (circleRadius * map!!.scalePerPixel).toDouble()
                        }
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        if (map != null) circle.radius = (circleRadius * map!!.scalePerPixel).toDouble()
                    }
                })
                breatheAnimators!!.add(breatheAnimator)
            }
            // playTogether starts the animators together, and their start delays provide the
            // staggering.
            breatheAnimatorSet!!.playTogether(breatheAnimators)
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    /**
     * 停止水波动画
     */
    fun stopBreathe() {
        // Hides the circles and then ends the set. Ending runs each onAnimationEnd, which sets the
        // radius back to dot size while the circle stays hidden.
        ThreadUtils.runOnUiThread { finishBreathe(this) }
    }

    /**
     * 设置水波可见
     */
    private fun setBreatheCirclesVisible(visible: Boolean) {
        try {
            for (circle in breatheCircles) {
                circle.isVisible = visible
                if (!visible) circle.radius = 0.0
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    /**
     * 取消水波动画
     */
    fun cancelBreathing() {
        try {
            ThreadUtils.runOnUiThread { cancelBreathe(this) }
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    /**
     * 更新脉冲透明度和半径
     */
    private fun updatePulseCircle(animation: ValueAnimator){
        if (map == null)  return
        pulseCircle!!.radius = ((animation.animatedValue as Float).toDouble() * map!!.scalePerPixel)
        // The alpha falls linearly from 200 to 0 at full radius. With pulseMaxRadius 20, a value
        // of 10 gives 200 - 10 × 10 = 100.
        pulseCircle!!.fillColor = Color.argb((200.0 - (animation.animatedValue as Float) * (200.0 / pulseMaxRadius)).toInt(), colorComponents[1], colorComponents[2], colorComponents[3])
    }

    /**
     * 更新水波透明度和半径
     */
    private fun updateBreatheCircle(spot: HLRecommendSpot, circle: Circle, animation: ValueAnimator){
        if (spot.map == null)  return
        circle.radius = ((animation.animatedValue as Float) * map!!.scalePerPixel).toDouble()
        // The alpha falls by 100 over the full radius. With breatheAlpha 150 and breatheMaxRadius
        // 40, a value of 20 gives 100 and a value of 40 gives 50.
        circle.fillColor = Color.argb((breatheAlpha- (animation.animatedValue as Float) * (100.0 / breatheMaxRadius)).toInt(), colorComponents[1], colorComponents[2], colorComponents[3])
    }



    /**
     * 移动相机位置到推荐点
     */
    fun moveCamera(zoom: Float) {
        // A positive zoom moves the camera to the spot at that zoom. Zero or a negative zoom only
        // pans and keeps the current zoom.
        map!!.animateCamera(
            if (zoom > 0) CameraUpdateFactory.newLatLngZoom(location, zoom) else CameraUpdateFactory.changeLatLng(location)
        )
    }

    /**
     * These helpers are the bodies posted through ThreadUtils.runOnUiThread, because Android
     * animators need a Looper thread. Every call passes this as spot.
     */
    private fun startBreathe(spot: HLRecommendSpot){
        spot.breatheAnimatorSet!!.start()
    }

    private fun finishBreathe(spot: HLRecommendSpot){
        spot.setBreatheCirclesVisible(false)
        spot.breatheAnimatorSet?.end()
    }

    private fun cancelBreathe(spot: HLRecommendSpot){
        spot.breatheAnimatorSet?.cancel()
    }

    private fun startPulseAnimator(spot: HLRecommendSpot){
        spot.pulseAnimator!!.start()
    }

    /**
     * Hides the circle first; the cancel then triggers the end listener set up in startPulsing.
     */
    private fun stopPulseAnimator(spot: HLRecommendSpot){
        spot.setPulseCircleVisible(false)
        spot.pulseAnimator?.cancel()
    }

}
