/*
 * Default info window for resId "ride_map_default_info_window". It inflates a layout and shows the
 * "text" entry of paramsJson in it. The container is shown when text is a non-null String and
 * hidden when that entry is null or missing. getMarkView provides no marker view.
 */
package com.cytavel.fmap.extend.views.unlock

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.hello.pet.R
import com.cytavel.fmap.protocol.HBFMapActionListener
import com.cytavel.fmap.protocol.HBFMapViewListener
import com.cytavel.fmap.protocol.HBIInfoWindowView

class HBRideDefaultInfoView : HBIInfoWindowView {

    override fun getResId(): String {
        return "ride_map_default_info_window"
    }

    override fun getInfoWindowView(
        context: Context, paramsJson: Map<String, Any?>?,
        actionCallback: HBFMapActionListener,
    ): View {
        var rootView = LayoutInflater.from(context)
            .inflate(R.layout.hb_ride_map_default_info_view, null)
        var iwRootView = rootView.findViewById<LinearLayout>(R.id.iwRootView)
        var tv = rootView.findViewById<TextView>(R.id.tv_show_info)
        // When paramsJson is null, neither branch runs, and the container keeps the visibility the
        // layout declares.
        paramsJson?.let {
            // A value of any other type than String makes this cast throw ClassCastException.
            var text = it["text"] as String?
            if (text != null) {
                iwRootView.isVisible = true
                tv?.run {
                    this.text = text
                }
            } else {
                iwRootView.isGone = true
            }
        }
        return rootView
    }

    override fun getMarkView(
        context: Context, paramsJson: Map<String, Any?>?, listener: HBFMapViewListener,
        actionCallback: HBFMapActionListener,
    ) {
        listener.getViewCallback(null)
    }
}
