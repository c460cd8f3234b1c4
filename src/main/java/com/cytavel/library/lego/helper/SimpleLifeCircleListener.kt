/*
 * No-op ILifeCircleListener base; subclasses override only the callbacks they need.
 */
package com.cytavel.library.lego.helper

import com.cytavel.library.lego.protocol.ILifeCircleListener

open class SimpleLifeCircleListener : ILifeCircleListener {
    override fun onResume() {
    }


    override fun onPause() {
    }

    override fun onStop() {
    }
}
