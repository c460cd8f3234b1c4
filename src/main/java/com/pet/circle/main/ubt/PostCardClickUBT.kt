/*
 * Gathers upload details for a post in process-wide state and flushes them as tracking events on
 * submit. Callers add ImageInfoEntity records to imageInfoList. submitTrackUploadImage then
 * serialises that list to JSON, sends it together with uploadImageMap, and clears both.
 * submitTrackUploadVideo sends uploadVideoMap the same way. Because this is a singleton object,
 * data stays until a submit call clears it.
 */
package com.pet.circle.main.ubt

import com.blankj.utilcode.util.GsonUtils
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetClickEvent
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent
import com.cytavel.hiubt.event.ClickButtonEvent

object PostCardClickUBT {
    ///点击发布帖子
    val CLICK_FEED_PUBLISH = ClickButtonEvent(
        "miaowa",
        "miaowa_app_friends",
        "miaowa_app_friends_edit_click_publish"
    )

    ///点击问答提交
    val CLICK_FEED_PUBLISH_SUBMIT = ClickButtonEvent(
        "miaowa",
        "miaowa_app_home",
        "miaowa_app_home_click_feed_QandA_submit"
    )

    var mContentType: Int = 0

    val uploadImageMap = hashMapOf<String, String>()

    val uploadVideoMap = hashMapOf<String, String>()

    var mVideoInfoEntity: VideoInfoEntity? = null

    val imageInfoList = mutableListOf<ImageInfoEntity>()

    val imageInfoMap = mutableMapOf<String, ImageInfoEntity>()

    /**
     * Null records are dropped, and duplicate records are kept.
     */
    fun addImageInfoList(imageInfo: ImageInfoEntity?) {
        imageInfo?.let {
            imageInfoList.add(it)
        }
    }

    fun getImageInfoEntity(key: String): ImageInfoEntity? {
        return imageInfoMap[key]
    }

    /**
     * This replaces any entity already stored under key. Neither submit method clears this map.
     */
    fun setImageInfoMap(key: String, entity: ImageInfoEntity) {
        imageInfoMap[key] = entity
    }

    fun submitTrackUploadImage() {
        val toJson = GsonUtils.toJson(imageInfoList)
        // The JSON is stored under the key "imageInfoLIst", next to any entries the caller already
        // put in uploadImageMap.
        uploadImageMap["imageInfoLIst"] = toJson
        PetUbt.trackClickHash(PetClickEvent("miaowa_postcard_submit", "miaowa_postcard"), uploadImageMap)
        // Clearing after sending lets the next post start empty. A second submit with no new
        // records sends an empty JSON array.
        uploadImageMap.clear()
        imageInfoList.clear()
    }

    fun submitTrackUploadVideo() {
        HiUBT.getInstance().trackEvent(
            BasePointUbtEvent(
                "apm_miaowa_video_process",
                "miaowa"
            ).putAllBusinessInfo(uploadVideoMap))
        // Only the map is cleared here, and mVideoInfoEntity is left unchanged.
        uploadVideoMap.clear()
    }
}
