/*
 * Builds the selected return-point marker view and serves it as both the marker and its info
 * window. Each call inflates a new layout. In paramsJson, type chooses the popup background and
 * whether a title line appears, and content always fills the body text.
 */
package com.cytavel.fmap.extend.views.redpark

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.hello.pet.R
import com.cytavel.fmap.extend.views.HBResIdConst
import com.cytavel.fmap.protocol.HBFMapActionListener
import com.cytavel.fmap.protocol.HBFMapViewListener
import com.cytavel.fmap.protocol.HBIInfoWindowView

/**
 * @description 锁车确定点的Marker
 */
class HBRedParkSelectMakerView : HBIInfoWindowView {
    override fun getResId(): String {
        return HBResIdConst.RED_PARK_SELECT_MARKER_RES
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
        val view = layoutInflater.inflate(R.layout.hb_red_park_select_marker_view, null, false)
        val llPop = view.findViewById<View>(R.id.llt_red_pop)
        val ivBottom = view.findViewById<ImageView>(R.id.iv_red_park_bottom)
        val tvTitle = view.findViewById<TextView>(R.id.tv_red_park_title)
        val tvContent = view.findViewById<TextView>(R.id.tv_red_park_content)
        paramsJson?.run {
            // type, title and content must all be present as Strings, otherwise the cast throws.
            // title is read even for type 0, where it is not shown.
            val type = this["type"] as String
            val title = this["title"] as String
            val content = this["content"] as String
            // Type 0 shows only the content, and type 1 adds the title. Any other type adds the
            // title and greys the background, the content text and the bottom pointer. The grey
            // styling is set only in that branch, so the other branches keep the defaults of the
            // freshly inflated layout.
            when {
                type == "0" -> {
                    tvTitle.visibility = View.GONE
                    llPop.setBackgroundResource(R.drawable.ride_red_park_select_bg)
                }
                type == "1" -> {
                    tvTitle.visibility = View.VISIBLE
                    tvTitle?.text = title
                    llPop.setBackgroundResource(R.drawable.ride_red_park_select_bg_two)
                }
                else -> {
                    tvTitle.visibility = View.VISIBLE
                    tvTitle?.text = title
                    tvContent?.setTextColor(ContextCompat.getColor(context, R.color.color_879099))
                    llPop.setBackgroundResource(R.drawable.ride_red_park_select_bg_gray)
                    ivBottom.setImageResource(R.drawable.hb_red_park_gray_bottom)
                }
            }

            tvContent?.text = content
        }
        return view
    }


}
