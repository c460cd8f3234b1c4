/*
 * Holds one splash-screen advert as a Serializable data class whose every field is a var with a
 * default, so an instance can be built empty and filled in afterwards. The companion constants
 * share the values listed on newAdType.
 */
package com.cytavel.advertbundle.splash.model.entity

import com.cytavel.advertbundle.operationpos.basemodel.ShareConfig
import java.io.Serializable

/**
 *  Description :启动页广告信息
 */

data class AdInfo(
    var canClick: Boolean = false,
    var highQualityImgUrl: String? = null, //图片高质量URL，大图
    var lowQualityImgUrl: String? = null, //图片低质量URL，小图
    var middleQualityImgUrl: String? = null, //图片中等质量URL，中图
    var status: Int = 0, //投放状态
    var redirectUrl: String? = null, //广告跳转H5页面
    var showTime: Int = 0, //展示时间
    var contentName: String? = null, //投放名称
    var contentId: String? = null, //广告id
    var mediaType: Int = 0, //媒体类型
    var videoUrl: String? = null, //视频URL
    var shareConfig: ShareConfig?=null, //分享内容
    var updateDate: Long = 0, //更新日期
    var loopShowTime: Int = 0, //循环展示时长
    var newAdType: Int = 0, //广告样式0-图片类型 1-GIF类型 2-视频类型
    var adType: Int = 0, //广告类型
    var summary: String? = null,
    var picurl: String? = null,
    var title: String? = null,
    var startTime: Long = 0, //广告有效期开始时间
    var endTime: Long = 0, //广告有效期结束时间
    var dailyShowTime: Int = 0,
    ):Serializable{
    /**
     * Being const vals, these values are inlined at each place that uses them.
     */
    companion object {
        const val AD_CONTENT_TYPE_PIC = 0
        const val AD_CONTENT_TYPE_GIF = 1
        const val AD_CONTENT_TYPE_VIDEO = 2
    }
}
