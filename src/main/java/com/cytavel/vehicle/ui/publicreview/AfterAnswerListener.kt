package com.cytavel.vehicle.ui.publicreview

/**
 * 提交数据后的回调
 */
interface AfterAnswerListener {
    /**
     * 切换为已评价状态
     */
    fun changeViewState()

    /**
     * 隐藏自身
     */
    fun hideView()
}
