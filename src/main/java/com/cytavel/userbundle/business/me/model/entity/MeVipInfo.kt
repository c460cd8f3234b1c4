package com.cytavel.userbundle.business.me.model.entity

/**
 * 会员信息
 */
class MeVipInfo(
        var openVip: Boolean = false, //是否开通会员，0暂未开通会员、1已开通
        var showVip: Boolean = false, //是否展示会员，0不展示、1展示
        var defaultDesc: String? = "", //默认描述
        var extraDesc: String? = "", //附加描述
        var jumpUrl: String? = "", //跳转url
        var extraType: Int = 0, //可能的状态2：1：会员过期  2：自动续费成功提示  3：会员副卡
        var vipStatus: Int = 0, //0为非会员，状态2为会员，黄金会员3，白金会员4，至尊会员5，路少6
        var vipGoodsType: Int = 0, //会员商品类型
        var frontFormatDesc: String? = "", //前端组装的描述：VIP年
        var frontFormatArgs: Array<String>? = null, //前端组装描述的参数
        var frontFormatColour: Array<String>? = null //前端组装描述字段的颜色
)
