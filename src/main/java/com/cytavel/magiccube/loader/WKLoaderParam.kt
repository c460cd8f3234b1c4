package com.cytavel.magiccube.loader

import android.view.Gravity
import com.cytavel.magiccube.v2.click.IOnCubeCallNativeListener
import com.cytavel.magiccube.v2.click.IOnCubeClickListener
import com.cytavel.magiccube.v2.click.IOnCubeCountDownListener
import com.cytavel.magiccube.v2.click.IOnCubeReportListener

/**
 * What a loader needs to show a card as an insert (popup): the style url and its data, how the
 * dialog sits and dims, and the host's listeners for the card's events.
 */
class WKLoaderParam private constructor(builder: Builder) {

    val url: String? = builder.url
    val data: HashMap<String, Any> = builder.data
    val gravity: Int = builder.gravity
    val dimAmount: Float = builder.dimAmount
    val canceledOnTouchOutside: Boolean = builder.canceledOnTouchOutside
    val callNativeListener: IOnCubeCallNativeListener? = builder.callNativeListener
    val clickListener: IOnCubeClickListener? = builder.clickListener
    val countDownListener: IOnCubeCountDownListener? = builder.countDownListener
    val reportListener: IOnCubeReportListener? = builder.reportListener

    class Builder {
        internal var url: String? = null
        internal var data: HashMap<String, Any> = HashMap()
        internal var gravity: Int = Gravity.CENTER
        internal var dimAmount: Float = 0.5f
        internal var canceledOnTouchOutside: Boolean = true
        internal var callNativeListener: IOnCubeCallNativeListener? = null
        internal var clickListener: IOnCubeClickListener? = null
        internal var countDownListener: IOnCubeCountDownListener? = null
        internal var reportListener: IOnCubeReportListener? = null

        fun url(url: String?): Builder = apply { this.url = url }

        fun data(data: HashMap<String, Any>?): Builder = apply { this.data = data ?: HashMap() }

        fun gravity(gravity: Int): Builder = apply { this.gravity = gravity }

        fun dimAmount(dimAmount: Float): Builder = apply { this.dimAmount = dimAmount }

        fun cancelOnTouchOutside(cancel: Boolean): Builder = apply { this.canceledOnTouchOutside = cancel }

        fun callNativeListener(listener: IOnCubeCallNativeListener?): Builder = apply { this.callNativeListener = listener }

        fun clickListener(listener: IOnCubeClickListener?): Builder = apply { this.clickListener = listener }

        fun countDownListener(listener: IOnCubeCountDownListener?): Builder = apply { this.countDownListener = listener }

        fun reportListener(listener: IOnCubeReportListener?): Builder = apply { this.reportListener = listener }

        fun build(): WKLoaderParam = WKLoaderParam(this)
    }
}
