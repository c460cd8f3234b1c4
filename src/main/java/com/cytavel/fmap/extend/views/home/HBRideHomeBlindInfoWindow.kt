/*
 * Supplies the info window for a blind-area spot on the home map, and gives no marker view.
 * getInfoWindowView inflates the popup layout and reads paramsJson to decide which sections
 * appear: a navigation block with distance and walking time, and a remote image loaded with Glide.
 * Taps on either section go to actionCallback as a map with one clickName entry, and the caller
 * decides how to react.
 */
package com.cytavel.fmap.extend.views.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.hello.pet.R
import com.cytavel.fmap.extend.views.HBResIdConst
import com.cytavel.fmap.protocol.HBFMapActionListener
import com.cytavel.fmap.protocol.HBFMapViewListener
import com.cytavel.fmap.protocol.HBIInfoWindowView

class HBRideHomeBlindInfoWindow: HBIInfoWindowView {

    override fun getResId(): String {
        return HBResIdConst.HOME_MAP_BLIND_INFO_WINDOW_RES
    }

    override fun getMarkView(
        context: Context,
        paramsJson: Map<String, Any?>?,
        listener: HBFMapViewListener,
        actionCallback: HBFMapActionListener
    ) {
        //盲区上不展示mark
        listener.getViewCallback(null)
    }

    override fun getInfoWindowView(
        context: Context,
        paramsJson: Map<String, Any?>?,
        actionCallback: HBFMapActionListener
    ): View {
        val view = LayoutInflater.from(context).inflate(R.layout.hb_ride_home_map_pop_view, null)

        val rideMapNavShadowView = view.findViewById<LinearLayout>(R.id.shadowLayout)
        //导航模块
        val rideMapNavLL = view.findViewById<LinearLayout>(R.id.ride_blind_map_nav)
        val rideMapNavDistanceTV = view.findViewById<TextView>(R.id.ride_blind_map_nav_distance)                // 导航距离
        val rideMapNavMinTV = view.findViewById<TextView>(R.id.ride_blind_map_nav_min)                          // 导航步行时间
        val rideMapNavIV = view.findViewById<LinearLayout>(R.id.ride_blind_map_nav_icon)                      // 导航

        val rideMapMarketImg = view.findViewById<ImageView>(R.id.ride_blind_map_market_img)                        // 盲区跳过文案

        // If paramsJson is null, nothing is bound and the layout keeps the visibility set in its
        // XML.
        paramsJson?.run {
            //导航
            val distanceText = this["distanceText"] as String?
            val minText = this["minText"] as String?

            val imgUrl = this["imgUrl"] as String?

            if(distanceText != null && minText != null){
                // This branch runs only when both distanceText and minText are present. The shadow
                // layout is shown or hidden together with the navigation block.
                rideMapNavShadowView.visibility = View.VISIBLE
                rideMapNavLL.visibility = View.VISIBLE

                rideMapNavDistanceTV?.text = distanceText
                rideMapNavMinTV?.text = minText
                // Tapping the navigation icon sends clickName map_navigation_click_key to the
                // caller.
                rideMapNavIV.setOnClickListener {
                    val params = mutableMapOf<String, Any?>()
                    params["clickName"] = "map_navigation_click_key"
                    actionCallback.onActionCallback(params)
                }
            }else {
                rideMapNavShadowView.visibility = View.GONE
                rideMapNavLL.visibility = View.GONE
            }

            // A null or absent imgUrl hides the image. Any other value shows it, loads it, and
            // makes it tappable; a tap sends map_blind_skip_click_key.
            if(imgUrl == null){
                rideMapMarketImg.visibility = View.GONE
            }else {
                rideMapMarketImg.visibility = View.VISIBLE
                rideMapMarketImg?.run {
                    Glide.with(context).load(imgUrl).into(rideMapMarketImg)
                }
                rideMapMarketImg.setOnClickListener {
                    val params = mutableMapOf<String, Any?>()
                    params["clickName"] = "map_blind_skip_click_key"
                    actionCallback.onActionCallback(params)
                }
            }
        }
        return view
    }
}
