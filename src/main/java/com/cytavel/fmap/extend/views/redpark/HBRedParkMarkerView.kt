/*
 * Builds the view for a return-point marker and serves it as both the marker and its info window.
 * Each call inflates a fresh layout. paramsJson picks the background artwork by type and fills in
 * the title and message; a null map leaves the layout unbound.
 */
package com.cytavel.fmap.extend.views.redpark

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hello.pet.R
import com.cytavel.fmap.extend.views.HBResIdConst
import com.cytavel.fmap.protocol.HBFMapActionListener
import com.cytavel.fmap.protocol.HBFMapViewListener
import com.cytavel.fmap.protocol.HBIInfoWindowView

/**
 * @description 还车点点位
 */
class HBRedParkMarkerView : HBIInfoWindowView {

    override fun getResId(): String {
        return HBResIdConst.RED_PARK_MARKER_RES
    }

    override fun getMarkView(context: Context, paramsJson: Map<String, Any?>?, listener: HBFMapViewListener, actionCallback: HBFMapActionListener) {
        listener.getViewCallback(getView(context, paramsJson))
    }

    override fun getInfoWindowView(context: Context, paramsJson: Map<String, Any?>?, actionCallback: HBFMapActionListener): View? {
        return getView(context, paramsJson)
    }

    private fun getView(context: Context, paramsJson: Map<String, Any?>?): View? {
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.hb_red_park_marker_view, null, false)
        val bgImv = view.findViewById<ImageView>(R.id.red_park_bg_img)
        val contentRl = view.findViewById<View>(R.id.red_park_content_r)
        val contentWt = view.findViewById<TextView>(R.id.red_park_content_w)
        val titleTv = view.findViewById<TextView>(R.id.red_park_title)
        val msgTv = view.findViewById<TextView>(R.id.red_park_msg)
        paramsJson?.run {
            // type, title and msg must all be present as Strings, because a missing or null value
            // makes the cast throw. Types 1 and 2 get fixed artwork, and any other type is treated
            // as a plain point.
            val type = this["type"] as String
            val title = this["title"] as String
            val msg = this["msg"] as String
            //  0=普通红点 1=推荐 2=点击
            if (type == "1") {
                //推荐
                bgImv?.setImageDrawable(context.resources.getDrawable(R.drawable.hb_red_park_recommend))
            } else if (type == "2") {
                //点击
                bgImv?.setImageDrawable(context.resources.getDrawable(R.drawable.hb_red_park_click))
            } else {
                //普通红点
                if (title.endsWith("起")) {
                    // A plain point whose title ends with 起 gets the longer background image; any
                    // other title gets the standard one.
                    bgImv?.setImageDrawable(context.resources.getDrawable(R.drawable.hb_red_park_long))
                } else {
                    bgImv?.setImageDrawable(context.resources.getDrawable(R.drawable.hb_red_park))
                }
            }

            // Type 2 replaces the title-and-message block with a single text view that shows only
            // the title.
            contentRl?.visibility = if (type == "2") View.GONE else View.VISIBLE
            contentWt?.visibility = if (type == "2") View.VISIBLE else View.GONE
            titleTv?.text = title
            contentWt?.text = title
            // An empty msg hides the message line instead of leaving a blank row.
            msgTv?.visibility = if (msg.isEmpty()) View.GONE else View.VISIBLE
            msgTv?.text = msg
        }
        return view
    }
}
