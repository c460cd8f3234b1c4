/*
 * Message list request; userId has no default, so every caller must pass it.
 */
package com.hello.pet.livefeed.repo.request

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
@ActionValue("pet.user.app.home.getMessageList")
class BlockRoomMessageListRequest (
    var userId:String,
    var id:String="",
    var pageSize:Int=0,
): PetLiveFeedApiModel(){
    /**
     * Null unless set after construction, as it is not a constructor parameter.
     */
    var msgId : String? = null
}
