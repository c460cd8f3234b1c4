package com.cytavel.library.lego.protocol

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.cytavel.library.lego.core.ModuleExtraAttribute
import com.cytavel.library.lego.engine.support.IModulePerformance
import com.cytavel.library.lego.support.ExtensionManager

/**
 *功能：卡片协议接口
 *
 */
interface IModule : IDataHandler, IRefresh, ICardLifeCycle {
    /**
     * 刷新数据的时候，回调的监听，会用于观察
     */
    var eventData: MutableLiveData<ActionEvent>?

    /**
     * 卡片模块id
     */
    var id: Int

    /**
     * 卡片模块key
     */
    var key: String

    /**
     * 卡片模块子key
     */
    var pageKey: String

    /**
     * 卡片拓展字段
     */
    var extraAttribute: ModuleExtraAttribute

    /**
     * 数据观察者
     */
    var eventObserver: Observer<ActionEvent>?

    /**
     * 卡片性能监控类
     */
    var performance: IModulePerformance?

    /**
     * 拓展管理器
     */
    var extension: ExtensionManager?

    /**
     * 跟踪参数
     */
    var trackParam : Any ?

    /**
     * dsl路径
     */
    var dslUrl : String

    /**
     * 布局版本
     */
    var uiVersion : String

    /**
     * 处理数据完成，布局树变更通知回调
     */
    fun afterDataRefresh()
}
