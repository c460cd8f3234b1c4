/*
 * Sends the publish request built up by a publish chain to the feed service and reports the result
 * to the chain's listener. run starts a coroutine in GlobalScope, so it returns at once and the
 * result arrives later. It never calls chain.next, so this step ends the chain with onComplete or
 * onFail.
 */
package com.pet.circle.main.publishtask.tasks

import android.content.Context
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.networking.http.core.await
import com.cytavel.networking.http.core.callback.ApiCallback
import com.pet.circle.main.api.MTRetrofit
import com.pet.circle.main.api.PostCardService
import com.pet.circle.main.publishtask.IPublishTask
import com.pet.circle.main.publishtask.PublishChain
import com.pet.circle.main.publishtask.PublishCode
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PublishTask(var context: Context, var apiCallback: ApiCallback) : IPublishTask {
    override fun run(chain: PublishChain) {
        HiLogger.error("fwc","PublishTask")
        GlobalScope.launch {
            val service = MTRetrofit.instance().getService(PostCardService::class.java)
            // chain.publishRequest is read here, so earlier steps, such as the video upload, must
            // fill it before this step runs.
            val call = service.publishFeed(chain.publishRequest)
            val result = call.await(apiCallback)
            if (result.isSuccess) {
                chain.listener?.onComplete(result.data)
            } else {
                // A token error is reported with CODE_TOKEN_ERROR, and any other unsuccessful
                // result with CODE_PUBISH_FEED_ERROR. Both pass result.msg along.
                if (result.isTokenError()) {
                    chain.listener?.onFail(PublishCode.CODE_TOKEN_ERROR, result.msg)
                } else {
                    chain.listener?.onFail(PublishCode.CODE_PUBISH_FEED_ERROR, result.msg)
                }

            }
        }
    }
}
