/*
 * Builds the unselected lock-point marker view and serves it as both the marker and its info
 * window. Each call inflates a new layout. In paramsJson, type switches two badge icons on or off,
 * and text fills the title.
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
 * @description 锁车点选择的Marker
 */
class HBRedParkUnseletcMakerView : HBIInfoWindowView {
    override fun getResId(): String {
        return HBResIdConst.RED_PARK_UNSELECT_MARKER_RES
    }

    override fun getMarkView(
        context: Context,
        paramsJson: Map<String, Any?>?,
        listener: HBFMapViewListener,
        actionCallback: HBFMapActionListener
    ) {
        listener.getViewCallback(getView(context, paramsJson))
    }

    override fun getInfoWindowView(
        context: Context,
        paramsJson: Map<String, Any?>?,
        actionCallback: HBFMapActionListener
    ): View? {
        return getView(context, paramsJson)
    }

    private fun getView(context: Context, paramsJson: Map<String, Any?>?): View? {
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.hb_red_park_unselect_marker_view, null, false)
        val ivLimit = view.findViewById<ImageView>(R.id.iv_limit_icon)
        val tvUnselectTitle = view.findViewById<TextView>(R.id.tv_red_park_title)
        val ivRecommend = view.findViewById<ImageView>(R.id.iv_recommend_icon)
        paramsJson?.run {
            // type and text must be present as Strings, or the cast throws. A null paramsJson
            // skips binding altogether.
            val type = this["type"] as String
            val text = this["text"] as String
            // The two icons work as flags: 0 shows neither, 1 shows only the limit icon, 2 shows
            // only the recommend icon, and any other value shows both.
            when (type) {
                "0" -> {
                    ivLimit.visibility = View.GONE
                    ivRecommend.visibility = View.GONE
                }
                "1" -> {
                    ivLimit.visibility = View.VISIBLE
                    ivRecommend.visibility = View.GONE
                }
                "2" -> {
                    ivLimit.visibility = View.GONE
                    ivRecommend.visibility = View.VISIBLE
                }
                else -> {
                    ivLimit.visibility = View.VISIBLE
                    ivRecommend.visibility = View.VISIBLE
                }
            }
            tvUnselectTitle?.text = text

        }
        return view
    }


}
