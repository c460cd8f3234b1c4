/*
 * Builds the bike marker for resId "confirm_unlock_bike_marker_res" through a single private
 * builder, getView. Both getInfoWindowView and getMarkView call it, so the same view serves as the
 * info window and as the marker handed to the listener. getView inflates the layout, then uses the
 * "styleType" entry to choose what to show: a plain popup-text panel, a warning panel, or the
 * warning panel with its bottom image. Each call inflates a fresh view, and no state is shared
 * between calls.
 */
package com.cytavel.fmap.extend.views.unlock

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.hello.pet.R
import com.cytavel.fmap.protocol.HBFMapActionListener
import com.cytavel.fmap.protocol.HBFMapViewListener
import com.cytavel.fmap.protocol.HBIInfoWindowView

class HBRideUnlockBikeMarkerView : HBIInfoWindowView {

    override fun getResId(): String {
        return "confirm_unlock_bike_marker_res"
    }

    private fun getView(context: Context, paramsJson: Map<String, Any?>?): View {
        var rootView = LayoutInflater.from(context).inflate(R.layout.hb_ride_unlock_bike_marker_view, null)
        var tv_pop_text = rootView.findViewById<TextView>(R.id.tv_pop_text)
        var llt_pop_text = rootView.findViewById<LinearLayout>(R.id.llt_pop_text)
        var llt_warning_pop = rootView.findViewById<LinearLayout>(R.id.llt_warning_pop)
        var llt_warning_pop_bottom = rootView.findViewById<ImageView>(R.id.llt_warning_pop_bottom)
        var tv_warning_title = rootView.findViewById<TextView>(R.id.tv_warning_title)
        var tv_warning_msg = rootView.findViewById<TextView>(R.id.tv_warning_msg)
        var iv_bike_icon = rootView.findViewById<ImageView>(R.id.iv_bike_icon)
        // When paramsJson is null, none of the styling runs and the layout is returned as
        // inflated.
        paramsJson?.run {
            // styleType and popText are cast to a non-null String. A missing one throws
            // NullPointerException before styleType is checked; the other keys may be absent.
            val styleType = paramsJson["styleType"] as String
            val popTextStr = paramsJson["popText"] as String
            val titleStr = paramsJson["warningTitle"] as String?
            val msgStr = paramsJson["warningMsg"] as String?
            val bikeIcon = paramsJson["bikeIcon"] as String?
            if (styleType == "1") {
                llt_pop_text.isGone = true
                llt_warning_pop.isGone = true
                llt_warning_pop_bottom.isGone = true
                return rootView
            } else if (styleType == "2" && !TextUtils.isEmpty(popTextStr)) {
                llt_pop_text.isVisible = true
                llt_warning_pop.isGone = true
                llt_warning_pop_bottom.isGone = true
                tv_pop_text.text = popTextStr
            } else if (styleType == "3") {
                llt_pop_text.isGone = true
                llt_warning_pop.isVisible = true
                llt_warning_pop_bottom.isGone = true
                tv_warning_title.text = titleStr
                tv_warning_msg.text = msgStr
            } else if (styleType == "4") {
                iv_bike_icon.isGone = true
                llt_pop_text.isGone = true
                llt_warning_pop.isVisible = true
                llt_warning_pop_bottom.isVisible = true
                tv_warning_title.text = titleStr
                tv_warning_msg.text = msgStr
            } else {
                return rootView
            }
        }
        return rootView
    }

    override fun getInfoWindowView(
        context: Context, paramsJson: Map<String, Any?>?,
        actionCallback: HBFMapActionListener,
    ): View {
        return getView(context, paramsJson)
    }

    override fun getMarkView(
        context: Context, paramsJson: Map<String, Any?>?, listener: HBFMapViewListener,
        actionCallback: HBFMapActionListener,
    ) {
        listener.getViewCallback(getView(context, paramsJson))
    }
}
