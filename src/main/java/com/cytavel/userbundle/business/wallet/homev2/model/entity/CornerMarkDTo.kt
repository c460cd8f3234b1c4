package com.cytavel.userbundle.business.wallet.homev2.model.entity

class CornerMarkDTo {
    /**
     * These codes are the values resourceType takes, 1 to 4.
     */
    companion object {
        //普通角标 可点击
        const val BADGETYPE_NORMAL = 1
        //优先级角标 可点击
        const val BADGETYPE_PRIORITY = 2
        //动图角标 可点击
        const val BADGETYPE_DYNAMIC = 3
        //算法角标 可点击
        const val BADGETYPE_ALGORITHM = 4
    }
    var guid: String? = ""//角标id
    var moduleKey: String? = ""//模块id
    var gridGuid: String? = ""//宫格id
    var gridName: String? = ""//宫格名称
    var cornerMarkUrl: String? = ""//背景图
    var midIconUrl: String? = ""//中部图标， 动图角标使用
    /**
     * Nullable, so readers must treat null separately from the default 0.
     */
    var priority: Int? = 0//优先级
    var status: Int? = 0//状态
    var startDate: String? = ""//开始时间
    var endDate: String? = ""//结束时间
    var text: String? = ""//角标内容，动图角标时，作为终态文案
    var resourceType: Int? = 0//角标类型 1:普通 2:优先级 3:动图 4:算法
    var algorithmBusinessType: String? = ""//角标算法命中时的业务名字，如果命中算法，该角标的文案将通过算法告知
    /**
     * Untyped, so consumers must check the runtime type before use.
     */
    var attributeSet: Any? = null// 角标属性集合
    var cornerContent: String? = ""
}
