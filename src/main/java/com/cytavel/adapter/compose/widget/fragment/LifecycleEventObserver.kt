/*
 * Extends LifecycleObserver with one callback taking the lifecycle owner and the event that
 * occurred.
 */
package com.cytavel.adapter.compose.widget.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

interface LifecycleEventObserver : LifecycleObserver {

    fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event)
}
