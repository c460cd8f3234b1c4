/*
 * Handles a send-message response as a zero-argument task: a successful body reports true, and
 * anything else shows the body's msg as a toast.
 */
package com.hello.pet.livefeed.dataservice

import android.content.Context

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.ui.widget.HMUIToast

import retrofit2.Response

/**
 * 发送消息结果处理
 */
internal class SendMessageResultHandler(
    private val res: Response<out HiResponse<out Any?>>,
    private val callback: (Boolean) -> Unit,
    private val service: BlockDataMainService
) : () -> Unit {
    override fun invoke() {
        // A null body counts as failure. On failure the callback is never invoked, and without a
        // service context no toast is shown.
        if (res.body()?.isSuccess == true) {
            callback.invoke(true)
        } else {
            service.context?.let { ctx: Context -> 
                HMUIToast.toast(ctx, res.body()?.msg)
            }
        }
    }
}
