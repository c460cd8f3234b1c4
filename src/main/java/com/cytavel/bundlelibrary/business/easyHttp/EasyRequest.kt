/*
 * Entry points that tie the pieces together. A fresh EasyCallback is attached to the request and
 * the init block configures it through EasyHttp. buildCommand must run after init because it reads
 * isCheckData, and the command is started unless isAutoExecute was cleared.
 */
package com.cytavel.bundlelibrary.business.easyHttp

import android.content.Context
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter

/**
 * Description: <执行器><br>
 */
fun <REQUEST: EasyApiRequest<RESULT>, RESULT>executeApiRequest(context:Context,
                                   request: REQUEST,
                                   presenter:AbstractPresenter? = null,
                                   init:EasyHttp<REQUEST, RESULT>.()->Unit):EasyCommand{
    val callback = EasyCallback<RESULT>()
    request.callback = callback
    EasyHttp(request, callback).init()
    val command = request.buildCommand(context, presenter)
    // With isAutoExecute false, the caller gets an unstarted command and must call start itself.
    if(callback.isAutoExecute){
        callback.onStart?.invoke()
        command.start()
    }
    
    return command
}


fun<REQUEST: EasyMustLoginApiRequest<RESULT>, RESULT>executeMustLoginRequest(context: Context,
                                         request:REQUEST,
                                         presenter: AbstractMustLoginPresenter? = null,
                                         init:EasyHttp<REQUEST, RESULT>.()->Unit):EasyCommand{
    val callback = EasyCallback<RESULT>()
    request.callback = callback
    EasyHttp(request, callback).init()
    val command = request.buildCommand(context, presenter)
    // Here start skips onStart because this command carries no callback, so only this call fires
    // it.
    if(callback.isAutoExecute){
        callback.onStart?.invoke()
        command.start()
    }

    return command
}
