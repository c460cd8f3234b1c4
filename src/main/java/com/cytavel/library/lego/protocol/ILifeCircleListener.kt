/*
 * Callbacks for a module's resume, pause and stop events.
 */
package com.cytavel.library.lego.protocol

interface ILifeCircleListener {

    fun onResume()
    fun onPause()
    fun onStop()
}
