/*
 * Process-wide singleton list of mini program callbacks. Add and remove ignore null, and
 * duplicates are kept, so each add needs its own remove.
 */
package com.cytavel.platform.services.wx

import com.cytavel.platform.service.common.wxservice.WxMiniProgramCallback

object WxMiniProgramCallbackHolder {

    private val callbacks = arrayListOf<WxMiniProgramCallback>()


   /**
    * Returns the live backing list, not a copy, so later add or remove calls show through it.
    */
   fun getCallbacks() : List<WxMiniProgramCallback> {
       return callbacks
   }

    fun addCallback(callback: WxMiniProgramCallback?) {
        callback?.let {
            callbacks.add(it)
        }

    }

    fun removeCallback(callback: WxMiniProgramCallback?) {
        callback?.let {
            callbacks.remove(it)
        }
    }
}
