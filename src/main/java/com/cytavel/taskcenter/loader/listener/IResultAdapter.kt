/*
 * Contract for a source that exposes a TaskResultBean and reports shown, error and click events
 * for it.
 */
package com.cytavel.taskcenter.loader.listener

import android.content.Context
import com.cytavel.taskcenter.loader.model.TaskResultBean

interface IResultAdapter {
    val resultBean: TaskResultBean
    fun reportShown()
    fun reportError(code: Int, message: String?)
    fun handleClick(context: Context, url: String)
}
