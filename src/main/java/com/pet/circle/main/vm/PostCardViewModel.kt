/*
 * Fetches up to 20 topics of type 1 through PostCardService and passes the records, which may be
 * null, to a caller's callback. onCleared cancels the coroutine support, and the isActive check
 * skips the callback for a cancelled request.
 */
package com.pet.circle.main.vm

import androidx.lifecycle.ViewModel
import com.hello.pet.support.entity.HotTopicInfo
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.networking.http.core.await
import com.pet.circle.main.api.PostCardService
import com.pet.circle.main.model.TopicInfoRequest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PostCardViewModel : ViewModel() {

    private val coroutine: CoroutineSupport by lazy { CoroutineSupport() }

    fun getTopicList(callback: (List<HotTopicInfo>?) -> Unit) {
        coroutine.launch {
            val req = TopicInfoRequest()
            req.pageSize = 20
            req.type = 1
            val resp = PostCardService.instance().getTopicList(req).await()
            if (isActive) {
                // There is no success check, so the callback gets resp.data?.records, which is
                // null whenever data is absent.
                callback.invoke(resp.data?.records)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        coroutine.cancel()
    }
}
