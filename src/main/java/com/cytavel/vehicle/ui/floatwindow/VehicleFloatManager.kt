/*
 * Singleton registry of floating windows keyed by config tag. Callers show a view under a tag and
 * then use the same tag to hide, reveal, query or remove it. Most calls default to DEFAULT_TAG.
 */
package com.cytavel.vehicle.ui.floatwindow

import android.util.Log
import android.view.View
import com.cytavel.vehicle.ui.floatwindow.global.GlobalFloatWindow

/**
 * @Description 一个管理车辆版本所有浮窗的类,key:tag,value:GlobalFloatWindow
 */
object VehicleFloatManager {
    private const val TAG = "VehicleFloatManager"
    //<tag, GlobalFloatWindow>
    private val windows: MutableMap<String, GlobalFloatWindow> = mutableMapOf()

    /**
     * 添加浮窗到当前显示页面
     */
    fun show(view: View, config: VehicleFloatConfig) {
        val tag = config.tag
        Log.e("vfw"," --- $tag")
        // The first window shown under a tag wins; a later show with the same tag leaves the new
        // view unshown.
        if (!windows.containsKey(tag)) {
            val context = view.context
            val window = GlobalFloatWindow(context)
            window.show(view, config)
            windows[tag] = window
        } else Log.d(TAG, "repeat added")
    }

    fun hasWindows(): Boolean {
        return windows.isNotEmpty()
    }

    fun hasWindow(tag: String = VehicleFloatConfig.DEFAULT_TAG): Boolean {
        return windows.containsKey(tag)
    }

    /**
     * Only empties the map and calls remove on no window; afterwards hasWindow is false for every
     * tag.
     */
    fun clearAll() {
        windows.clear()
    }

    fun showWindow(tag: String = VehicleFloatConfig.DEFAULT_TAG) {
        windows[tag]?.let {
            it.visibility = View.VISIBLE
        }
    }

    fun hideWindow(tag: String = VehicleFloatConfig.DEFAULT_TAG) {
        windows[tag]?.let {
            it.visibility = View.GONE
        }
    }

    /**
     * The entry is dropped even when there was no window, so a tag can be reused by show right
     * after.
     */
    fun removeWindow(tag: String = VehicleFloatConfig.DEFAULT_TAG) {
        windows[tag]?.let {
            it.remove()
        }
        windows.remove(tag)
    }

    /**
     * An unknown tag reads as GONE, the same as a hidden window.
     */
    fun getVisibility(tag: String = VehicleFloatConfig.DEFAULT_TAG) :Int{
        return windows[tag]?.let {
            it.visibility
        } ?: View.GONE
    }
}
