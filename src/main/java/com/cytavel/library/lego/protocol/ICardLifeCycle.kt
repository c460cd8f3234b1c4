package com.cytavel.library.lego.protocol

import android.view.ViewGroup

import androidx.fragment.app.Fragment

/**
 * 生命周期协议
 */
interface ICardLifeCycle {
    /**
     * 生命周期监听
     */
    var lifeCircleListener: ILifeCircleListener?

    /**
     * 模块初始化
     */
    fun onCreate()

    /**
     * 模块销毁
     */
    fun onDestroy()

    /**
     * 模块被附加到fragment上
     */
    fun onAttachFragment(parent : Fragment?)

    /**
     * 模块被展示到view树上
     */
    fun onAttachPage(parent: ViewGroup)

    /**
     * 模块被从view树上移除
     */
    fun onDetachPage()

}
