/*
 * Adds onInsertTask, which receives the loader's task, to the loader callbacks. The wrapper's
 * empty bodies let callers override selectively.
 */
package com.cytavel.taskcenter.loader.insert.listener

import com.cytavel.taskcenter.loader.IOnLoaderListener
import com.cytavel.taskcenter.loader.insert.widget.IInsertTask

/**
 * Description: 插框结果分发
 */
interface IInsertLoaderListener:IOnLoaderListener{
    fun onInsertTask(insertTask: IInsertTask)
    open class InsertLoaderListenerWrapper:IInsertLoaderListener{
        override fun onInsertTask(insertTask: IInsertTask) {
        }

        //加载失败了
        override fun onLoadFailed(code: Int, message: String?) {
        }
        //加载结束了
        override fun onLoadEnd() {
        }

    }
}
