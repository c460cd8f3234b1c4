/*
 * Single entry point that builds the two kinds of task loaders, container tasks and insert tasks,
 * from a context and TaskParams. The listener is optional and defaults to null.
 */
package com.cytavel.taskcenter

import android.content.Context
import com.cytavel.taskcenter.loader.container.ContainerTaskLoaderImpl
import com.cytavel.taskcenter.loader.container.IContainerTaskLoader
import com.cytavel.taskcenter.loader.container.listener.IContainerLoaderListener
import com.cytavel.taskcenter.loader.insert.IInsertTaskLoader
import com.cytavel.taskcenter.loader.insert.InsertTaskLoaderImpl
import com.cytavel.taskcenter.loader.insert.listener.IInsertLoaderListener

object TaskCenter {

    /**
     * 创建活动类任务中心
     */
    fun createContainerLoader(context: Context, params: TaskParams, listener: IContainerLoaderListener? = null): IContainerTaskLoader {
        // Each call creates a new loader, and nothing is cached or shared between calls.
        return ContainerTaskLoaderImpl(context, params, listener)
    }

    /**
     * 创建插入类任务中心
     */
    fun createInsertLoader(context: Context, params: TaskParams, listener: IInsertLoaderListener? = null): IInsertTaskLoader {
        return InsertTaskLoaderImpl(context, params, listener)
    }
}
