/*
 * Tells every ILazyModule service registered with the router that an activity has finished.
 */
package com.cytavel.atlas.utils

import com.cytavel.router.HelloRouter
import com.cytavel.routerprotocol.ILazyModule

/**
 * @desc 组件生命周期管理
 */
object ModuleHelper{

    fun notifyActivityFinish(){
        // One try wraps the whole loop, so an exception from any module stops the remaining
        // modules from being notified.
        try {
            val services = HelloRouter.getServices(ILazyModule::class.java)
            services.forEach {
                it.onActivityFinish()
            }
        } catch (e:Exception){
            e.printStackTrace()
        }
    }

}
