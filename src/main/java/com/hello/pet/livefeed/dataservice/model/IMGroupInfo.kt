package com.hello.pet.livefeed.dataservice.model

/**
 *
 * @Description: 房间IM消息载体对象
 *
 */

data class IMGroupInfo(
    var id: String? = null,
    var avatar: String? = null,
    var groupName: String? = null
)
