/*
 * Holds one process-wide AutoWireImpl that fills request fields. init must run first, because
 * before that autoWire only logs and wires nothing. Repeat init calls keep the first Context.
 */
package com.cytavel.ads.base.http.request

import android.content.Context
import com.cytavel.ads.ext.loge

object ApiModelFieldAutoWire {
    private var init: Boolean = false
    private fun insuranceInit() {
       if (!init){
           loge("Ads","必须在应用初始化时 调用init方法")
       }
   }
    private var autoWireImpl: AutoWireImpl? = null

    fun autoWire(apiModel: BaseRequest) {
        insuranceInit()
        autoWireImpl?.autoWire(apiModel)
    }

    fun init(context: Context){
        if (init)
            return
        init = true
        autoWireImpl = AutoWireImpl(context)
    }
}
