package com.hello.pet.livefeed.dataservice.model

import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import kotlinx.parcelize.Parcelize

@Parcelize
data class CatHouseLiteInfo(
    var id: String = "",// 猫咪舍id(uuid，主键)
    var uuid: String = "",
    var openId: String = "",
    var avatar: String = "",
    var nickname: String = "",
    var phone: String = "",
    @JSONField(name = "isMuted")
    var isMuted: Boolean? = null,//是否免打扰 0 否 1 是
    var subscribeType: Int = 0,//订阅类型 0 没有 1 每周 2 每月
    var catCoin: Int = 0,
    @JSONField(name = "isBanned")
    var isBanned: Boolean? = null,//是否被禁言 0 否 1 是
    @JSONField(name = "isBlock")
    var isBlock: Boolean? = null,//是否被拉黑 0 否 1 是
    @JSONField(name = "isShielding")
    var isShielding: Boolean? = null,//是否屏蔽 0 否 1 是
    var subscribeReceiveTime: Long = 0,//订阅消息接收时间
    @JSONField(name = "isAgreeSubscribe")
    var isAgreeSubscribe: Boolean? = null,//是否同意接收订阅消息 0 否 1 是
    var agreeCount: Int = 0,//板块几次同意消息计数
    var antiDisturb: Int = 2,//接受订阅信息设置 0 全天接受 1 特定时间接受 2 不接受
    var timeFrame: Int = 0,// 接受订阅的时间段（二进制数字标识）
    @JSONField(name = "isOperation")
    var isOperation: Boolean? = null,//定时任务每次执行是否有操作 0 否 1 是
    var skipGuide: Boolean = true,//跳过猫咪舍新手引导 true 是 false 否
    var guid: String = "",//迁移生成唯一id，新增和编辑不用使用
    var userNewId: String = "",//迁移生产的新猫屋id，新建和编辑不用弹框
    @JSONField(name = "isDelete")
    var isDelete: Int = 0,//是否删除
    var createTime: Long = 0,//创建时间
    var updateTime: Long = 0,//更新时间
    var timeRange: ArrayList<Int>? = null,
    var exclusiveCoin: Int = 0,//专属猫币
    @JSONField(name = "isSubscribe")
    var isSubscribe: Boolean? = null,//是否订阅猫咪舍 0-否 1-是
    var todayUserFeedCount: Int = 0,//今日投喂次数
    var stockFoodsFlag: Int = 0, // 局部自定义库/全局自定义库 0 局部 1 全局
    var userSubsCount: Int = 0,//关注者数量
    var thisUserFeedCount: Int = 0,//本次投喂数量
    var feedCatHouseNumber: Int = 0, //投喂猫屋数量
    var feedTimes: Int = 0, //获取猫码当前投喂次数
    var numberOfFeedRank: Int = 0,//当前猫码排行
    var coinIconFlag: Boolean? = null,//false|true,false 猫币 true 猫饼
    var shared: Boolean? = null,
) : Parcelable
