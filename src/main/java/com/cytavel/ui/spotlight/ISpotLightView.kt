/*
 * Declares the contract for a spotlight overlay: configure it with setup, show it around a plain
 * target view or around a RecyclerView item inside a container, and learn the outcome through the
 * success or failure callbacks. Call dismiss to close it.
 */
package com.cytavel.ui.spotlight

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 *
 *  聚光灯
 *
 */
interface ISpotLightView {

    /**
     * 配置聚光灯
     */
    fun setup(spotLightViewConfig: SpotLightViewConfig?)

    /**
     * 聚光灯显示在视图
     */
    fun showAtTargetViewInContainerView(
        targetView: View?, containerView: ViewGroup?,
        successCallback: () -> Unit, failedCallback: (SpotLightError) -> Unit
    )

    /**
     * 聚光灯显示在 RecyclerView
     */
    fun showAtRecyclerViewInContainerView(
        recyclerView: RecyclerView?, position: Int, containerView: ViewGroup?,
        successCallback: () -> Unit, failedCallback: (SpotLightError) -> Unit
    )

    /**
     * 关闭聚光灯
     */
    fun dismiss()

    /**
     * Separates taps on the highlighted content from taps on the surrounding mask, and both report
     * the spotlight and a position.
     */
    interface OnClickContentListener {
        fun onContentClick(spotLightView: ISpotLightView, position: Int)
        fun onMaskClick(spotLightView: ISpotLightView, position: Int)
    }

    /**
     * 点击事件监听器
     */
    fun setOnClickContentListener(onClickContentListener: OnClickContentListener)

    /**
     * State values run from 0 to 3 in the order idle, showing, shown, dismissed.
     */
    companion object {
        /**
         * 初始状态
         */
        const val STATE_IDLE = 0
        /**
         * 展示中状态
         */
        const val STATE_SHOWING = 1
        /**
         * 已展示状态
         */
        const val STATE_SHOWN = 2
        /**
         * 已关闭状态
         */
        const val STATE_DISMISSED = 3
    }
}
