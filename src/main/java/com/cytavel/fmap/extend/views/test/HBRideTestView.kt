/*
 * Debug info window registered under resId "hb_ride_debug". getInfoWindowView inflates a layout,
 * loads url1 into its ImageView with Glide, and reports taps on the image and the text through
 * actionCallback as a "clickName" entry. It also posts a delayed message, so the handler later
 * reloads the same ImageView with url2. The handler reads the context and imgView fields, so
 * getInfoWindowView must run before the message arrives. getMarkView supplies no marker view.
 */
package com.cytavel.fmap.extend.views.test

import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.hello.pet.R
import com.cytavel.fmap.protocol.HBFMapActionListener
import com.cytavel.fmap.protocol.HBFMapViewListener
import com.cytavel.fmap.protocol.HBIInfoWindowView

class HBRideTestView : HBIInfoWindowView {

    var imgView: ImageView? = null
    var context: Context? = null

    val url1 =
        "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fwww.2008php.com%2F09_Website_appreciate%2F10-07-11%2F1278861720_g.jpg&refer=http%3A%2F%2Fwww.2008php.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1654587529&t=5553e6a1fefe45c215af28670095be83"
    val url2 =
        "https://alifei03.cfp.cn/creative/vcg/veer/1600water/veer-157921032.jpg"

    // Swaps the image to url2 once the delayed message arrives
    private val handler: Handler = object : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            Glide.with(context).load(url2).into(imgView!!)
        }
    }

    override fun getResId(): String {
        return "hb_ride_debug"
    }

    override fun getInfoWindowView(
        context: Context, paramsJson: Map<String, Any?>?,
        actionCallback: HBFMapActionListener,
    ): View {
        // Kept in a field so the handler, which runs after this method has returned, can pass it
        // to Glide.
        this.context = context
        var rootView = LayoutInflater.from(context)
            .inflate(R.layout.hb_ride_debug_view, null)
        imgView = rootView.findViewById(R.id.iv)
        imgView?.let { Glide.with(context).load(url1).into(it) }
        imgView?.setOnClickListener { actionCallback.onActionCallback(mutableMapOf("clickName" to "ImageView")) }
        rootView.findViewById<TextView>(R.id.tv)
            .setOnClickListener { actionCallback.onActionCallback(mutableMapOf("clickName" to "TextView")) }
        // Message what 0 after 5000 ms. Each call queues another swap, and every swap targets
        // whichever ImageView imgView holds when the message is handled.
        handler.sendEmptyMessageDelayed(0, 5000)
        return rootView
    }

    override fun getMarkView(
        context: Context, paramsJson: Map<String, Any?>?, listener: HBFMapViewListener,
        actionCallback: HBFMapActionListener,
    ) {
        // Passing null to the listener means this view provides no marker.
        listener.getViewCallback(null)
    }
}
