package com.pet.business.main.vm

import android.app.Activity
import androidx.lifecycle.ViewModel
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.networking.http.core.await
import com.cytavel.platform.service.bottomtab.BottomDotStyle
import com.cytavel.platform.service.bottomtab.IBottomTabService
import com.cytavel.router.HelloRouter
import com.pet.business.repo.PetNetClient
import com.pet.business.repo.request.PetUnReadMsgNumberRequest
import kotlinx.coroutines.launch

/**
 * State of the pet home page: keeps the unread message count of the pet circle tab up to date.
 */
class PetMainViewModel(private val activity: Activity?) : ViewModel() {

    private val coroutine: CoroutineSupport by lazy { CoroutineSupport() }

    /**
     * Asks the server for the unread message count and shows it as a number on the pet circle
     * tab. A failed request leaves the badge as it is.
     */
    fun fetchMsgNumber() {
        coroutine.launch {
            val resp = PetNetClient.fetchPetService().fetchUnReadMsgNumber(PetUnReadMsgNumberRequest()).await()
            if (resp.isSuccess && activity?.isFinishing != true) {
                HelloRouter.getService(IBottomTabService::class.java)
                    ?.showMsgNumberByTag("petCircle", resp.data?.number ?: 0, BottomDotStyle.NUMBER)
            }
        }
    }

    override fun onCleared() {
        coroutine.cancel()
        super.onCleared()
    }
}
