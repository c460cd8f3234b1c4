/*
 * Holds a replaceable result adapter and a media hook that returns null unless a subclass
 * overrides createMedia.
 */
package com.cytavel.taskcenter.loader.listener

import android.content.Context

open class BaseTaskResult(
    adapter: IResultAdapter
) {

    var adapter = adapter

    open fun createMedia(context: Context): IMedia? {
        return null
    }

    open fun updateAdapter(adapter: IResultAdapter) {
        this.adapter = adapter
    }

}
