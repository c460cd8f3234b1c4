/*
 * Builds a two-row trip panel, with a departure row and a destination row inflated from one
 * layout, and reports taps on each row through a callback that the caller sets. The setters style
 * each row's background, typeface, colour, size and Lottie icon. refresh() applies a
 * DepartureAndDestinationData: the departure state's status picks between showing a full address
 * line and a plain message, and the destination state only replaces the destination text. Every
 * setter looks up its child view by id on each call, so no view references are cached between
 * calls.
 */
package com.cytavel.vehicle.ui.widget

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.airbnb.lottie.LottieAnimationView
import com.hello.pet.R
import com.cytavel.publicbundle.utils.ScreenUtils
import com.cytavel.vehicle.ui.utils.dp2px

/**
 * 出发地与终点组件
 */
class HMUIDepartureAndDestinationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Stays null until setCallback is called. Taps before then are dropped by the safe calls in
     * initViews.
     */
    private var callback: DepartureAndDestinationCallback? = null

    init {
        // Inflating with this as the root attaches the layout's children to the view, so every
        // findViewById call in this class resolves inside it. This has to run before initViews can
        // find the two rows.
        LayoutInflater.from(context).inflate(R.layout.hmui_view_departure_and_destination, this)
        initViews()
    }

    private fun initViews() {
        // 点击出发地、终点区域时回调
        findViewById<ConstraintLayout>(R.id.clStartAddress)?.setOnClickListener {
            callback?.clickDeparture()
        }

        findViewById<ConstraintLayout>(R.id.clEndAddress)?.setOnClickListener {
            callback?.clickDestination()
        }
    }

    /**
     * 设置视图背景资源
     */
    fun setBgDrawable(resId: Int) {
        // Both overloads change only the clRoot container, so row backgrounds such as clEndAddress
        // keep their own drawables.
        findViewById<ConstraintLayout>(R.id.clRoot)?.setBackgroundResource(resId)
    }

    /**
     * 设置视图背景资源
     */
    fun setBgDrawable(drawable: Drawable) {
        findViewById<ConstraintLayout>(R.id.clRoot)?.background = drawable
    }

    /**
     * 设置回调
     */
    fun setCallback(callback: DepartureAndDestinationCallback) {
        this.callback = callback
    }

    /**
     * 设置出发地字体样式
     */
    fun setDepartureFont(typeface: Typeface) {
        findViewById<TextView>(R.id.tvStartAddress)?.typeface = typeface
    }

    /**
     * 设置出发地字体颜色
     */
    fun setDepartureFontColor(color: Int) {
        findViewById<TextView>(R.id.tvStartAddress)?.setTextColor(color)
    }

    /**
     * 设置出发地字体大小
     */
    fun setDepartureFontSize(fontSize: Float) {
        // The TextView textSize property takes the value in sp, so 14f gives 14sp text.
        findViewById<TextView>(R.id.tvStartAddress)?.textSize = fontSize
    }

    /**
     * 设置出发地起点图标
     */
    fun setDepartureImage(resId: Int, width: Int, height: Int, rightMargin: Int) {
        // Width, height and rightMargin are raw pixel values. They are applied only when the icon
        // sits directly in a ConstraintLayout. Under any other parent the sizes are ignored, but
        // the image is still set.
        findViewById<LottieAnimationView>(R.id.lavStartPoint)?.let {
            val layoutParams = it.layoutParams
            if (layoutParams is ConstraintLayout.LayoutParams) {
                layoutParams.height = height
                layoutParams.width = width
                layoutParams.rightMargin = rightMargin
                it.layoutParams = layoutParams
            }
            it.setImageResource(resId)
        }
    }

    /**
     * 设置出发地起点图标
     */
    fun setDepartureImage(resId: Int,imageAssetsFolder:String, width: Int, height: Int, rightMargin: Int) {
        findViewById<LottieAnimationView>(R.id.lavStartPoint)?.let {
            val layoutParams = it.layoutParams
            if (layoutParams is ConstraintLayout.LayoutParams) {
                layoutParams.height = height
                layoutParams.width = width
                layoutParams.rightMargin = rightMargin
                it.layoutParams = layoutParams
            }
            // The folder is set before the animation loads, so any images the animation refers to
            // are looked up in that assets folder.
            it.setImageAssetsFolder(imageAssetsFolder)
            it.setAnimation(resId)

        }
    }



    /**
     * 设置目的地背景
     */
    fun setDestinationBgDrawable(drawable: Drawable) {
        // This replaces only the destination row's background. The departure row and clRoot are
        // left as they are.
        findViewById<ConstraintLayout>(R.id.clEndAddress)?.background = drawable
    }


    /**
     * 设置目的地文本字体样式
     */
    fun setDestinationFont(typeface: Typeface) {
        findViewById<AppCompatTextView>(R.id.tvEndAddress)?.typeface = typeface
    }

    /**
     * 设置目的地文本字体颜色
     */
    fun setDestinationFontColor(color: Int) {
        findViewById<AppCompatTextView>(R.id.tvEndAddress)?.setTextColor(color)
    }

    /**
     * 设置目的地文本字体大小
     */
    fun setDestinationFontSize(fontSize: Float) {
        findViewById<AppCompatTextView>(R.id.tvEndAddress)?.textSize = fontSize
    }
    /**
     * 设置目的地图标
     */
    fun setDestinationImage(resId: Int, width: Int, height: Int, rightMargin: Int) {
        findViewById<LottieAnimationView>(R.id.lavEndPoint)?.let {
            val layoutParams = it.layoutParams
            if (layoutParams is ConstraintLayout.LayoutParams) {
                layoutParams.height = height
                layoutParams.width = width
                layoutParams.rightMargin = rightMargin
                it.layoutParams = layoutParams
            }
            it.setImageResource(resId)
        }
    }

    /**
     * 设置目的地图标
     */
    fun setDestinationImage(resId: Int,imageAssetsFolder:String, width: Int, height: Int, rightMargin: Int) {
        findViewById<LottieAnimationView>(R.id.lavEndPoint)?.let {
            val layoutParams = it.layoutParams
            if (layoutParams is ConstraintLayout.LayoutParams) {
                layoutParams.height = height
                layoutParams.width = width
                layoutParams.rightMargin = rightMargin
                it.layoutParams = layoutParams
            }
            it.setImageAssetsFolder(imageAssetsFolder)
            it.setAnimation(resId)

        }
    }

    /**
     * 动态设置地址的最大长度（屏幕宽度减去190dp）
     */
    private fun setAddressLength(constraintLayout: ConstraintLayout?, viewId: Int?) {
        // Caps the address at the screen width minus 190.dp2px(). For example, a 1080px screen
        // with 190.dp2px() giving 570 allows at most 510px, so the prefix, suffix and arrow still
        // fit.
        context?.let { context ->
            constraintLayout?.let {
                val width = ScreenUtils.getScreenWidth(context) - 190.dp2px()
                val constraintSet = ConstraintSet()
                // Cloning copies the layout's current constraints first, so applyTo changes only
                // the max width and keeps every other constraint of the children.
                constraintSet.clone(constraintLayout)
                // viewId is null when the address TextView is missing. The cloned set is then
                // applied with no change.
                if (viewId != null) {
                    constraintSet.constrainMaxWidth(viewId, width)
                }
                constraintSet.applyTo(constraintLayout)
            }
        }
    }

    private fun setDeparture(status: Int, text: String) {
        // Any status other than LOCATION_SUCCESS takes the failure branch, including LOCATION_FAIL
        // and unknown values.
        if (status == DepartureAndDestinationData.State.LOCATION_SUCCESS) {//定位成功态
            findViewById<TextView>(R.id.tvStartPrefix)?.text = "你将从"
            findViewById<TextView>(R.id.tvStartAddress)?.text = text
            findViewById<TextView>(R.id.tvStartAddress)?.visibility = VISIBLE
            findViewById<TextView>(R.id.tvStartSuffix)?.visibility = VISIBLE
            findViewById<ImageView>(R.id.ivStartAddressArrow)?.visibility = VISIBLE
            // The width cap is computed again on every successful refresh, so it follows the
            // current screen width.
            setAddressLength(findViewById(R.id.clStartAddress), findViewById<TextView>(R.id.tvStartAddress)?.id)
        } else {//定位失败态
            // In the failure state the caller's text replaces the prefix and is the only visible
            // part of the row, so it should be the whole message.
            findViewById<TextView>(R.id.tvStartPrefix)?.text = text
            findViewById<TextView>(R.id.tvStartAddress)?.visibility = GONE
            findViewById<TextView>(R.id.tvStartSuffix)?.visibility = GONE
            findViewById<ImageView>(R.id.ivStartAddressArrow)?.visibility = GONE
        }
    }

    private fun setDestination(destinationName: String) {
        findViewById<AppCompatTextView>(R.id.tvEndAddress)?.text = destinationName
    }

    fun refresh(data: DepartureAndDestinationData) {
        // A null state leaves that row showing whatever it had before, so refresh can update one
        // row without touching the other.
        data.departureState?.let {
            setDeparture(it.status, it.text)
        }
        data.destinationState?.let {
            setDestination(it.text)
        }
    }

    interface DepartureAndDestinationCallback {
        /**
         * Both methods have empty default bodies, so an implementer can override only the tap it
         * cares about.
         */
        fun clickDeparture() {}
        fun clickDestination() {}
    }

    class DepartureAndDestinationData {
        var departureState: State? = null
        var destinationState: State? = null

        /**
         * The same class serves both rows. For the destination row only text is read, and status
         * matters only for the departure row, where it is compared with the constants below.
         */
        data class State(var status: Int, var text: String) {
            companion object {
                const val LOCATION_FAIL = 0
                const val LOCATION_SUCCESS = 1
            }
        }
    }
}
