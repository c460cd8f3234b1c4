/*
 * Plays the default entrance animation for an AMap marker. showAnimation makes the marker
 * transparent at once, then posts a task to the given Handler that runs after 500 ms. That task
 * builds one AnimationSet with three parts on the same marker: a 300 ms fade-in, a 300 ms bounce
 * toward a point 50 screen pixels above the marker, and a 1500 ms elastic shrink from 1.3x to
 * normal size. The projection is read inside the delayed task, so the bounce target follows the
 * camera as it is at that moment.
 */
package com.cytavel.fmap.extend.animations

import android.graphics.Point
import android.os.Handler
import android.view.animation.Interpolator
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.animation.AlphaAnimation
import com.amap.api.maps.model.animation.AnimationSet
import com.amap.api.maps.model.animation.ScaleAnimation
import com.amap.api.maps.model.animation.TranslateAnimation
import com.cytavel.fmap.extend.animations.consts.HBFMapMarkerAnimType
import com.cytavel.fmap.protocol.anim.IHBFMapMarkerAnimation
import kotlin.math.pow

/**
 * Marker 的默认动画
 */
class HBFMapDefaultMarkerAnimation : IHBFMapMarkerAnimation {
    override fun getAnimationType(): String {
        return HBFMapMarkerAnimType.F_MAP_ANIM_DEFAULT_TYPE
    }

    override fun showAnimation(_map: Any, _marker: Any, handler: Handler) {
        val aMap = _map as? AMap
        val marker = _marker as? Marker
        // If either argument is not of the expected map type, the call returns without hiding the
        // marker.
        aMap ?: return
        marker ?: return
        marker.alpha = 0f
        handler.postDelayed({
            val animationSet = AnimationSet(false)
            //透明-不透明 0-1
            val alphaAnimation1 = AlphaAnimation(0f, 1f)
            alphaAnimation1.setDuration(300)
            // The fade ends in the first fifth of the run. Because f is 1, the curve is
            // (5*input)^2, so input 0.1 gives 0.25. From input 0.2 on it returns 1, so the marker
            // is fully opaque after 60 ms.
            alphaAnimation1.setInterpolator(Interpolator { input ->
                var f: Float
                f = 1f
                if (input < 0.2) {
                    val iv = (input * 5)
                    f = if (f == 1f) {
                        iv * iv
                    } else {
                        iv.toDouble().pow((2 * f).toDouble()).toFloat()
                    }
                } else {
                    f = 1f
                }
                f
            })
            animationSet.addAnimation(alphaAnimation1)

            //上移动动画
            val projection = aMap.projection
            val startPoint = projection.toScreenLocation(marker.position)
            // The target is 50 pixels up in screen space, turned back into a LatLng, so the lift
            // looks the same at any zoom level.
            val endPoint = Point(startPoint.x, startPoint.y - 50)
            val endLatLng = projection.fromScreenLocation(endPoint)
            val animTrans =  TranslateAnimation(endLatLng)
            // This elastic curve starts at 1 and decays toward 0 by input 0.5, then holds 0. At vi
            // = 0 the sine term is -1, which gives 1; at vi = 1 the result is about 0.001. The
            // marker therefore ends where it began, after a small wobble.
            animTrans.setInterpolator(Interpolator { input ->
                val periods = 0.5f
                if (input < 0.5) {
                    val vi = 2 * input
                    val measure = -10 * vi
                    val millis = Math.pow(2.0, measure.toDouble()) * Math.sin((vi - periods / 4) * (2 * Math.PI / periods)) + 1
                    1.0f - millis.toFloat()
                } else {
                    0.0f
                }
            })
            animTrans.setDuration(300)
            animationSet.addAnimation(animTrans)

            //缩放回弹动画
            val scale = ScaleAnimation(1.3f, 1f, 1.3f, 1f)
            scale.setDuration(1500)
            // The same elastic shape with a 0.3 period runs over the full duration. It gives 0 at
            // input 0 (scale 1.3) and settles near 1 (scale 1), overshooting on the way.
            scale.setInterpolator(Interpolator { input ->
                val periods = 0.3f
                val measure = -10 * input
                (Math.pow(2.0, measure.toDouble())
                        * Math.sin((input - periods / 4) * (2 * Math.PI / periods))
                        + 1).toFloat()
            })
            animationSet.addAnimation(scale)
            marker.setAnimation(animationSet)
            marker.startAnimation()
        }, 500)
    }
}
