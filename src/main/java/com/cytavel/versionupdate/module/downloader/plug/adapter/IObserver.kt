/*
 * Callbacks that a watched model invokes on a data change or a failure.
 */
package com.cytavel.versionupdate.module.downloader.plug.adapter

interface IObserver {
    fun onChanged()
    fun onException(e: Exception)
}
