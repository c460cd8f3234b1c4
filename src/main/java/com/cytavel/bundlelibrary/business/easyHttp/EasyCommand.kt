/*
 * Wraps an ICommand so that start fires onStart before execute; without a callback, start only
 * executes.
 */
package com.cytavel.bundlelibrary.business.easyHttp

import com.cytavel.corebundle.net.command.inter.ICommand

class EasyCommand(var command: ICommand, var callback:EasyCallback<*>? = null){

    fun start(){
        callback?.onStart?.invoke()
        command.execute()
    }

    fun cancel(){
        command.cancel()
    }
}
