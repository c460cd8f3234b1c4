/*
 * Builds the rider's position marker for the map from a parameter map, serving it both as an info
 * window view and as a marker view. Both entry points call the same private builder, which
 * inflates a fresh layout on every call and sets visibility, text, colors and icons from the
 * "styleType", "popText" and "isShowBikeIcon" entries. Info window views are returned directly,
 * while marker views are handed to the listener callback.
 */
package com.cytavel.fmap.extend.views.riding

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hello.pet.R
import com.cytavel.fmap.protocol.HBFMapActionListener
import com.cytavel.fmap.protocol.HBFMapViewListener
import com.cytavel.fmap.protocol.HBIInfoWindowView

class HBRideRidingUserPosMarkerView : HBIInfoWindowView {

    private val resources: Resources
        get() = resources

    override fun getResId(): String {
        return "riding_user_pos_res"
    }

    override fun getInfoWindowView(context: Context, paramsJson: Map<String, Any?>?, actionCallback: HBFMapActionListener):View {
      return getView(context, paramsJson).apply {  }
    }

    override fun getMarkView(context: Context, paramsJson: Map<String, Any?>?, listener: HBFMapViewListener, actionCallback: HBFMapActionListener) {
        // Delivers the built view through the listener instead of returning it.
        listener.getViewCallback(getView(context, paramsJson).apply {  })
    }

    private fun getView(context: Context, paramsJson: Map<String, Any?>?): View {
        // Inflated without a parent, so every call builds a new detached hierarchy and the root's
        // layout_ attributes are not applied.
        val ivRidingMarkView =
            LayoutInflater.from(context).inflate(R.layout.hb_ride_riding_marker_view, null)
        val shadowLayout = ivRidingMarkView.findViewById<LinearLayout>(R.id.shadowLayout)
        val llPopText = ivRidingMarkView.findViewById<LinearLayout>(R.id.ll_pop_text)
        val tvPopText = ivRidingMarkView.findViewById<TextView>(R.id.tv_pop_text)
        val ivTipsIcon = ivRidingMarkView.findViewById<ImageView>(R.id.iv_tips_icon)
        val ivBikeIcon = ivRidingMarkView.findViewById<ImageView>(R.id.iv_bike_icon)
        // With a null map, the view is returned exactly as the layout defines it.
        paramsJson?.let {
            // When a map is given, styleType must be a non-null String or this cast throws;
            // popText and isShowBikeIcon may be absent but must be strings if present.
            val styleType = paramsJson["styleType"] as String
            val popText = paramsJson["popText"] as String?
            val isShowBikeIcon = paramsJson["isShowBikeIcon"] as String?
            if ("true" == isShowBikeIcon) {
                // Only the exact string "true" shows the bike icon; "TRUE" or a missing entry
                // hides it.
                ivBikeIcon.visibility = View.VISIBLE
            } else {
                ivBikeIcon.visibility = View.GONE
            }
            // Style "0" hides the whole bubble, leaving at most the bike icon.
            if ("0" == styleType) {
                shadowLayout.visibility = View.GONE
                llPopText.visibility = View.GONE
                // 仅显示小车图标
            } else {
                // Any other style shows the bubble with popText, even when that text is null or
                // empty; for example, style "2" with empty text, or an unknown style such as "7",
                // matches no branch below and keeps the layout's default colors and icon.
                shadowLayout.visibility = View.VISIBLE
                llPopText.visibility = View.VISIBLE
                tvPopText.visibility = View.VISIBLE
                ivTipsIcon.visibility = View.VISIBLE
                tvPopText.text = popText
                // 自动弹出小黄条
                if ("1" == styleType) {
                    tvPopText.setTextColor(context.getResources().getColor(R.color.color_white))
                    llPopText.setBackgroundResource(R.drawable.hb_ride_map_orange_16_pop_bg)
                    ivTipsIcon.setImageDrawable(
                        context.getResources().getDrawable(R.drawable.hb_circle_warning_icon_white)
                    )
                    // 触发式骑行弹窗
                } else if ("2" == styleType && !TextUtils.isEmpty(
                        popText
                    )
                ) {
                    tvPopText.setTextColor(context.getResources().getColor(R.color.color_111111))
                    llPopText.setBackgroundResource(R.drawable.hb_ride_map_white_16_pop_bg)
                    ivTipsIcon.setImageDrawable(
                        context.getResources().getDrawable(R.drawable.hb_circle_warning_icon)
                    )
                } else if ("3" == styleType) {
                    tvPopText.setTextColor(context.getResources().getColor(R.color.color_111111))
                    llPopText.setBackgroundResource(R.drawable.hb_ride_map_white_16_pop_bg)
                    ivTipsIcon.setImageDrawable(
                        context.getResources().getDrawable(R.drawable.hb_riding_pop_out_park_icon)
                    )
                    // 骑进停车区弹窗
                } else if ("4" == styleType) {
                    tvPopText.setTextColor(context.getResources().getColor(R.color.color_07c160))
                    llPopText.setBackgroundResource(R.drawable.hb_ride_map_white_16_pop_bg)
                    ivTipsIcon.setImageDrawable(
                        context.getResources().getDrawable(R.drawable.hb_riding_pop_in_park_icon)
                    )
                    // 长期停车白条
                } else if ("5" == styleType || "6" == styleType) {
                    // Styles "5" and "6" share green text and hide the tips icon, so the bubble
                    // shows only text.
                    tvPopText.setTextColor(context.getResources().getColor(R.color.color_07c160))
                    llPopText.setBackgroundResource(R.drawable.hb_ride_map_white_16_pop_bg)
                    ivTipsIcon.visibility = View.GONE
                }
            }
        }
        return ivRidingMarkView
    }
}
