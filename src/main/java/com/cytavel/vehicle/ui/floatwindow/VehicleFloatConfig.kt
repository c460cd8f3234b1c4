/*
 * Mutable settings that GlobalFloatWindow and FloatLayout read when a floating window is shown.
 * The tag is the key in VehicleFloatManager, and direction, gravity, offset and position decide
 * where the window lands.
 */
package com.cytavel.vehicle.ui.floatwindow

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

class VehicleFloatConfig {
    companion object {
        const val DEFAULT_TAG = "vehicle"
    }

    // 处理方向
    @SlideDirection.Direction
    var direction: Int = SlideDirection.AUTO

    // 默认的显示情况
    var visibility: Int = View.VISIBLE

    // 将浮动元素平移到屏幕中任意一个的位置
    // 例如:Gravity.CENTER,Gravity.RIGHT等
    var gravity: Int = Gravity.START or Gravity.TOP

    // 配合gravity偏移个位置
    var offset: Pair<Int, Int> = Pair(0, 0)

    // 初始值显示的坐标
    var position: Pair<Int, Int> = Pair(0,0)

    // 浮动窗口的宽度
    var width: Int = FrameLayout.LayoutParams.WRAP_CONTENT

    // 浮动窗口的高度
    var height: Int = FrameLayout.LayoutParams.WRAP_CONTENT

    // 动画滑动执行的时间
    var duration: Long = 200L

    // 浮动窗口的tag
    var tag: String = DEFAULT_TAG
}
