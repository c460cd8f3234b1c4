package com.cytavel.atlas.application.task

import com.cytavel.magiccube.v2.js.JSEngine
import com.cytavel.startup.task.Task

/**
 * Warms up the dynamic-card engine: creates the JS context that server-driven cards evaluate their
 * expressions in, so the first card on the home page does not pay for it.
 */
class TangramInitTask(private val isRelease: Boolean, private val envTag: String) : Task() {

    override fun run() {
        JSEngine.instance.init()
    }
}
