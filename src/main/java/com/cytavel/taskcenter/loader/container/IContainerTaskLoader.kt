/*
 * Loader contract that adds reloading with new task params to ILoader.
 */
package com.cytavel.taskcenter.loader.container

import com.cytavel.taskcenter.TaskParams
import com.cytavel.taskcenter.loader.ILoader

interface IContainerTaskLoader : ILoader {

    fun load(params: TaskParams)

}
