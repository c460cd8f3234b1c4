package com.cytavel.magiccube.v2.js

import com.cytavel.magiccube.utils.runSafely
import com.cytavel.magiccube.v2.js.bridges.global.WukongConsolePlugin
import com.quickjs.JSContext
import com.quickjs.QuickJS
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The script context that cards' logic runs in, and the one thread that runs that logic: work
 * given to [submitAction] runs there in order, one job at a time. Scripts there have the global
 * console (WukongConsolePlugin).
 */
class MainJSEngine private constructor() {
    private val runtime by lazy { QuickJS.createRuntime() }

    val engine: JSContext by lazy { runtime.createContext().also { WukongConsolePlugin().setup(it) } }

    companion object {
        private val executor: ExecutorService = Executors.newSingleThreadExecutor { Thread(it, "MagicCube-MainJS") }

        private val shared by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MainJSEngine() }

        @JvmStatic
        fun getInstance(): MainJSEngine = shared

        /** Runs the action on the script thread; an error of the action is logged there. */
        fun submitAction(action: () -> Unit) {
            executor.execute { runSafely(action) }
        }
    }
}
