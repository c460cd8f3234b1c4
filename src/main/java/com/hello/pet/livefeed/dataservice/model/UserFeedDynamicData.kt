/*
 * Holds a feed item's like flag and its like, comment and share counts. Both fastjson and Jackson
 * can bind it.
 */
package com.hello.pet.livefeed.dataservice.model

import com.alibaba.fastjson.annotation.JSONField

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class UserFeedDynamicData(
    //是否点赞
    @JSONField(name = "isPrefer")
    var isPrefer:Int?=null,

    //点赞数
    var preferCount:Int = 0,

    //评论数
    var commentCount:Int = 0,

    //分享数
    var shareCount:Int = 0
)
