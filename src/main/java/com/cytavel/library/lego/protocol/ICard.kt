package com.cytavel.library.lego.protocol

import com.cytavel.library.lego.engine.LayoutConfig

/**
 * 卡片接口，组员拓展和改造的协议，命名根据之前的走加上
 */
interface ICard : IAdapterProvider, IModule {

    /**
     * 模块信息改变后的监听
     */
    var changeLister: ICardChangeListener?

    /**
     * 请求命令
     */
    var requestCommand: IRequestCommand?

    /**
     * 配置信息
     */
    var layoutConfig: LayoutConfig?

    /**
     * 适配器数据创建好
     */
    fun afterAddAdapters()

    /**
     * 拉取数据
     */
    fun requestData()

    /**
     * 刷新数据
     */
    fun notifyChange(position:Int)


    /**
     * 展示卡片
     */
    fun show()

}
