/*
 * Chat message request whose type field selects one of the codes in the companion object,
 * defaulting to TYPE_TOUWEI. Text, image path, voice path and mediaInfo carry the content.
 * Latitude and longitude are read from the location helpers once, at construction.
 */
package com.hello.pet.livefeed.repo.request

import com.hello.pet.livefeed.repo.model.MsgMediaInfo
import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.hello.pet.support.repo.model.getPetLat
import com.hello.pet.support.repo.model.getPetLon
import com.cytavel.networking.http.core.ActionValue

import java.util.ArrayList

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
@ActionValue("pet.user.app.chat.sendMessage")
class CatHouseSendMessageRequest(
    var blockType: Int = 1,
    var catHouseId: String = "",
    var type: Int = TYPE_TOUWEI
) : PetLiveFeedApiModel() {
    /**
     * The nine type codes run 1 to 8 and then 10; no constant here uses 9.
     */
    companion object {
        const val TYPE_TOUWEI = 1
        const val TYPE_TEXT = 2
        const val TYPE_MIAOYU = 3
        const val TYPE_ENTER_ROOM = 4
        const val TYPE_EXIT_ROOM = 5
        const val TYPE_XI = 6
        const val TYPE_FINISH_TASK = 7
        const val TYPE_REWARD = 8
        const val TYPE_FREEZE = 10
    }
    /**
     * Kept separate from the blockType constructor parameter; both default to 1.
     */
    var blockCode:Int = 1


    var message: String = ""
    var latitude: String? = getPetLat()
    var longitude: String? = getPetLon()

    /**
     * 图片文件路径
     */
    var imgPath: String = ""

    /**
     * 语音文件路径
     */
    var voicePath: String = ""

    /**
     * 是否是隐身
     */
    var isHidden: Boolean = false

    //这是发送的人
    var userId: String = ""
    //设备id
    var deviceId: String = ""
    //大家排挤我
    var isShielding:Boolean = false
    var uuid :String?=null
    /**
     * Null by default rather than an empty list.
     */
    var unExposureCatHouseIds:ArrayList<String>? = null
    var feedQuantity:Int = 0
    //多媒体信息
    var mediaInfo :MsgMediaInfo? = null
}
