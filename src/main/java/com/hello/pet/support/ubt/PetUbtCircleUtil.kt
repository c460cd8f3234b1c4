/*
 * Reports one exposure of the friends tab red dot through PetUbt, tagged with the given user id.
 */
package com.hello.pet.support.ubt

import com.hello.pet.support.ubt.event.PetExposeEvent

object PetUbtCircleUtil {

    fun circleTabRedPointTrackExpose(userId:String){
        PetUbt.trackExposeHash(PetExposeEvent("miaowa_app_friends", "miaowa_app_friends_reddot"), hashMapOf<String, String?>().apply {
            this["userId"] = userId
        })
    }
}
