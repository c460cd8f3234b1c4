/*
 * Contract for media that loads in a suspend call, exposes a View and accepts a replacement result
 * adapter.
 */
package com.cytavel.taskcenter.loader.listener

import android.view.View

interface IMedia {

    suspend fun loadMediaSuspend(): Int

    fun getMediaView(): View

    fun updateResultAdapter(adapter: IResultAdapter)

}
