/*
 * Updates the "petMe" bottom-tab badge from the fan and invited counts, then sends a local
 * user-info update broadcast. A positive sum shows a numeric badge; otherwise a dot appears only
 * when myAudioCount is "1", and otherwise the badge is left as it is.
 */
package com.pet.virtual.main.service

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.cytavel.platform.service.bottomtab.BottomDotStyle
import com.cytavel.platform.service.bottomtab.IBottomTabService
import com.cytavel.router.HelloRouter

internal class NewFansNotifyAction(private val number: Long,
                                  private val invitedCount:String,
                                  private val myAudioCount:String?,
                                  private val dataService: PetUserRelativeDataService) : Block {

    override fun invoke() = updateNewFansState()

    fun updateNewFansState() {
        // invitedCount must parse as an integer or parseInt throws; number 2 with invitedCount "3"
        // gives a badge of 5.
        if (number.toInt() + Integer.parseInt(invitedCount) > 0) {
            HelloRouter.getService(IBottomTabService::class.java)?.showMsgNumberByTag("petMe", number.toInt() + Integer.parseInt(invitedCount),BottomDotStyle.NUMBER)
        } else if (myAudioCount == "1") {
            HelloRouter.getService(IBottomTabService::class.java)?.showMsgNumberByTag("petMe", 0, BottomDotStyle.DOT)
        }

        val intent = Intent("com.hello.pet.update.userinfo")
        // Throws if applicationContext is null; the broadcast is sent whichever branch ran.
        LocalBroadcastManager.getInstance(dataService.applicationContext!!).sendBroadcast(intent)
    }
}
