/*
 * Contract the expose layouts implement: they take a listener and receive visibility changes.
 */
package com.cytavel.expose

interface ExposeViewAdapter {

    fun setExposeListener(listener: OnExposeListener)

    fun setExposeListener(listener: (seconds: Float) -> Unit)

    fun onVisibleChange(isCover: Boolean)

}
