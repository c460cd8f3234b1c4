/*
 * Login-required counterpart of EasyApiRequest. buildCommand makes an EasyMustLoginApiCallback
 * that sends each outcome, including a missing login, first to a lambda in callback, then to the
 * presenter, then to the built-in default. Unlike EasyApiRequest, the returned EasyCommand gets no
 * EasyCallback, so its start runs the command without firing onStart.
 */
package com.cytavel.bundlelibrary.business.easyHttp

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.cytavel.bundlelibrary.business.command.model.api.MustLoginApiRequest
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter
import org.codehaus.jackson.annotate.JsonIgnore

abstract class EasyMustLoginApiRequest<Result> (action: String,apiUrl: String) : MustLoginApiRequest<Result>(action, apiUrl) {
    @field:JsonIgnore
    var callback:EasyCallback<Result> = EasyCallback()

    fun buildCommand(context:Context, presenter: AbstractMustLoginPresenter?):EasyCommand{
        val apiCallback = object:EasyMustLoginApiCallback<Result>(context){
            override fun isDestroy(): Boolean {
                // Same lifecycle choice as EasyApiRequest: the presenter's owner, then
                // callback.lifecycle, then the activity. When none is found, the owner counts as
                // alive.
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

            override fun notLoginOrTokenInvalidError() {
                // An onNotLogin lambda takes over entirely, so the default error, logout and login
                // redirect happen only when neither it nor a presenter is given.
                callback.onNotLogin?.apply {
                    this.invoke()
                }?:presenter?.apply {
                    presenter.notLoginOrTokenInvalidError()
                }?:super.notLoginOrTokenInvalidError()
            }

            override fun onApiSuccess(data: Result) {
                if(callback.isCheckData){
                    // With isCheckData on, data is asserted non-null and passed to onSuccess;
                    // otherwise onUncheckedSuccess receives it as is.
                    callback.onSuccess?.invoke(data!!)?:return
                }else{
                    callback.onUncheckedSuccess?.invoke(data)?:return
                }
            }

            override fun onCanceled() {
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
        }

        return EasyCommand(buildCmd(context, callback.isCheckData, apiCallback))
    }
}
