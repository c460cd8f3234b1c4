/*
 * Callbacks for a composed view: host lifecycle, attach and detach events, visibility changes and
 * an arguments Bundle that may be null.
 */
package com.cytavel.adapter.compose

import android.os.Bundle
import android.view.ViewGroup

interface ViewLifeCycle {
    fun onCreate()
    fun onResume()
    fun onPause()
    fun onStop()
    fun onDestroy()

    fun onViewAttach()
    fun onViewDetach()
    fun onDetach()
    fun onAttachView(parent: ViewGroup)
    fun onVisibleChange(isVisible: Boolean)

    fun setArguments(bundle: Bundle?)
}
