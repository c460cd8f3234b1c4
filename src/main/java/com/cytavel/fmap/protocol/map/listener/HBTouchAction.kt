package com.cytavel.fmap.protocol.map.listener

import android.view.MotionEvent

/**
 * Des：地图触摸动作，value 为发给 Flutter 的值（MotionEvent 的 action）
 */
enum class HBTouchAction(val value: Int) {
    DOWN(MotionEvent.ACTION_DOWN),
    UP(MotionEvent.ACTION_UP),
    MOVE(MotionEvent.ACTION_MOVE),
    CANCEL(MotionEvent.ACTION_CANCEL)
}
