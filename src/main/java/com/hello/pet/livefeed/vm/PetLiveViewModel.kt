/*
 * Runs a group home-page request on a coroutine scope that is created lazily, and reports the
 * result through one of two callbacks. The scope is cancelled when the ViewModel is cleared.
 */
package com.hello.pet.livefeed.vm

import androidx.lifecycle.ViewModel
import com.hello.pet.livefeed.repo.PetLiveFeedNetClient
import com.hello.pet.livefeed.repo.request.IMGroupHomePageRequest
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.networking.http.core.await
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PetLiveViewModel : ViewModel() {

    /**
     * Lazy, so no CoroutineSupport is built until the first request. onCleared checks
     * isInitialized so that it does not create one just to cancel it.
     */
    private val coroutineLazy = lazy { CoroutineSupport() }

    private val coroutineSupport: CoroutineSupport
        get() = coroutineLazy.value

    override fun onCleared() {
        super.onCleared()
        if (coroutineLazy.isInitialized()) coroutineSupport.cancel()
    }

    /**
     * 获取主页信息
     */
    fun getHomePageInfo(
        groupId: String?,
        userId: String?,
        callback: (hashMap: HashMap<String, Any>) -> Unit,
        errorback: (msg:String) -> Unit
    ) {
        coroutineSupport.launch {
            val request = IMGroupHomePageRequest()

            request.apply {
                this.groupId = groupId
                this.userId = userId
            }

            val deferred =
                PetLiveFeedNetClient.createPetLiveFeedService().fetchImGroupHomePage(request)
            val resp = deferred.await()
            // Once the scope is cancelled, neither callback runs, so a cleared screen gets no
            // result.
            if (!isActive) return@launch
            if (resp.isSuccess) {
                // A success with null data still goes to errorback, with a fixed network-error
                // message. A failure passes the server's msg instead.
                resp.data?.let(callback) ?: errorback("网络异常，请稍后再试~")
            } else errorback(resp.msg)
        }
    }
}
