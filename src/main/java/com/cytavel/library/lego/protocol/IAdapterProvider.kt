package com.cytavel.library.lego.protocol

import com.cytavel.library.lego.core.LayoutModel
import com.cytavel.library.lego.core.LayoutType
import com.cytavel.library.lego.core.LayoutViewAdapter
import com.cytavel.library.lego.engine.LayoutConfig

/**
 * 卡片层的layout协议接口
 */
interface IAdapterProvider {

    /**
     * 该卡片下的布局布局源
     */
    fun layout(): LayoutModel

    /**
     * 布局方式，子布局，一般是grid，header,或者是footer等列表布局
     */
    fun getLayoutType(): LayoutType?

    /**
     * 布局适配器数目
     */
    fun getAdaptersCount(): Int

    /**
     * 获取布局适配器
     */
    fun getAdapters(): List<LayoutViewAdapter>

    /**
     * 创建需要的适配器
     * layoutConfig存在，则用layoutConfig创建
     * 否则用外部给的原始数据创建
     */
    fun createAdapters(layoutConfig: LayoutConfig? = null)
}
