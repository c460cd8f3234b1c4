/*
 * Turns an EasyApiRequest into an EasyCommand whose callback routes each outcome first to the
 * lambdas stored in callback, then to the presenter, then to the EasyApiCallback defaults.
 * isCheckData is read when buildCommand runs, so configuration must finish first. The returned
 * command carries the same EasyCallback, so its start can fire onStart.
 */
package com.cytavel.bundlelibrary.business.easyHttp

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter
import com.cytavel.corebundle.net.model.api.ApiRequest
import org.codehaus.jackson.annotate.JsonIgnore

abstract class EasyApiRequest<Result>(action:String, apiUrl:String):ApiRequest<Result>(action, apiUrl) {
    /**
     * Excludes the callback from Jackson serialization of the request.
     */
    @field:JsonIgnore
    var callback:EasyCallback<Result> = EasyCallback()

    fun buildCommand(context:Context, presenter:AbstractPresenter?): EasyCommand {
        val command = buildCmd(context, callback.isCheckData, object:EasyApiCallback<Result>(context){
            override fun onSuccess(o: Result) {
                if(callback.isCheckData){
                    // In checked mode the result is asserted non-null; if no onSuccess is set, the
                    // result is dropped.
                    callback.onSuccess?.invoke(o!!)?:return
                }else{
                    callback.onUncheckedSuccess?.invoke(o)?:return
                }
            }

            override fun isDestroy(): Boolean {
                // Picks the lifecycle to watch: the presenter's owner first, then one set through
                // setLifecycle, then the activity itself. With none, for example an application
                // context, the result is false and callbacks always run.
                val lifecycle =
                if(presenter!=null){
                    presenter.lifecycleOwner.lifecycle
                }else if(callback.lifecycle!=null){
                    callback.lifecycle!!
                }else if(context is FragmentActivity){
                    context.lifecycle
                }else{
                    null
                }

                return lifecycle?.currentState == Lifecycle.State.DESTROYED
            }

            override fun onCanceled() {
                // apply returns its receiver, so the elvis falls through only when the earlier
                // option is null. An onCancel lambda wins, else the presenter, else the default
                // hideLoading.
                callback.onCancel?.apply {
                    this.invoke()
                }?:presenter?.apply {
                    presenter.onCanceled()
                }?:super.onCanceled()
            }

            override fun onFailed(errCode: Int, msg: String?) {
                callback.onFailed?.apply {
                    this.invoke(errCode, msg)
                }?:presenter?.apply {
                    presenter.onFailed(errCode, msg)
                }?:super.onFailed(errCode, msg)
            }
        })
        return EasyCommand(command, callback)
    }
}
