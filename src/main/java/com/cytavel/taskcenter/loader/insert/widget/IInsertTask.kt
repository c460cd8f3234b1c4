/*
 * Handed to the listener after loading: the caller shows it with process or declines with reject.
 */
package com.cytavel.taskcenter.loader.insert.widget

import com.cytavel.taskcenter.loader.insert.listener.IOnInsertListener

/**
 * Description:插框对象
 */
interface IInsertTask {
    /**
     * 组件展示
     */
    fun process()

    /**
     * 放弃展示
     */
    fun reject(code:Int = -103 ,message:String? = "reject")

    fun setOnInsertListener(listener: IOnInsertListener)

    fun isShowing():Boolean
}
