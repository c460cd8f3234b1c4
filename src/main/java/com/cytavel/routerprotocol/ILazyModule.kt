/*
 * Optional module callbacks for deferred initialization and for when an activity finishes.
 */
package com.cytavel.routerprotocol

import android.app.Application
import android.os.Bundle

interface ILazyModule {

    /**
     * 延迟初始化
     */
    fun onLazyInitialize(app: Application, args: Bundle?)

    /**
     * activity结束时回调
     */
    fun onActivityFinish()
}
