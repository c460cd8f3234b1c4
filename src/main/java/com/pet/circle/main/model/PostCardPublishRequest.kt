/*
 * Request body for the feed-add action, tagged with its action name and built on BaseApiModel,
 * which unknown JSON fields do not break. It carries the post text, topics, pictures or video
 * metadata, tags and the device position.
 */
package com.pet.circle.main.model

import com.hello.pet.support.alert.wukong.model.ChatShareData
import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

import java.util.ArrayList

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("pet.ugc.app.feed.add")
@JsonIgnoreProperties(ignoreUnknown = true)
class PostCardPublishRequest : BaseApiModel() {
    var userId: String? = null
    var content: String? = null
    var topicList: List<TopicInfo>? = null

    //见 PublishContentType：1-图文，2-视频，4-群聊
    var contentType: Int = 0
    var videos: PostCardVideoModel? = null
    var pictures: ArrayList<PostCardPicModel>? = null
    var tags: ArrayList<Int>? = null
    var isNewApi: String? = null
    var catHouseId: String? = null
    var sceneSource: Int? = null
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var groupInfo: ChatShareData? = null
    /**
     * Coordinates come from LocationManager's current position once, when the request object is
     * constructed; assigning latitude or longitude afterwards overrides them.
     */
    init {
        latitude = LocationManager.getInstance().currentLatLng.latitude
        longitude = LocationManager.getInstance().currentLatLng.longitude
    }
}
