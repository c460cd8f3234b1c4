package com.hello.pet.livefeed.widget

import android.content.Context
import android.util.AttributeSet
import com.amap.api.maps.MapView

/**
 * 猫舍位置卡片里的高德地图（布局里用此类名声明）。
 */
class MyMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MapView(context, attrs)
