/*
 * Default UI handling for a request's cancel and failure. Each handler first checks isDestroy and
 * does nothing once the owner is gone. Otherwise it hides loading when the context is a
 * LoadingView, and on failure it also toasts the message.
 */
package com.cytavel.bundlelibrary.business.easyHttp

import android.content.Context
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.bundlelibrary.util.SysUtils
import com.cytavel.corebundle.net.command.inter.ApiCallback

abstract class EasyApiCallback<Result>(val context:Context):ApiCallback<Result> {
    /**
     * isDestroy is supplied by the subclass; when it returns true, the UI work is skipped, so a
     * destroyed screen is not touched.
     */
    private fun runIfAlive(function: () -> Unit) {
        if (isDestroy()){ // destroyed
            return
        }
        
        function.invoke()
    }

    override fun onCanceled() {
        runIfAlive {
            if(context is LoadingView){
                context.hideLoading()
            }
        }
    }

    override fun onFailed(errCode: Int, msg: String?) {
        runIfAlive {
            if(context is LoadingView){
                context.hideLoading()
            }
            SysUtils.showToast(context, msg)
        }
    }
}
