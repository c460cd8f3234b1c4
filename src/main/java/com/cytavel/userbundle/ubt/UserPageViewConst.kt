/*
 * Gathers the page and dialog names of the user module as compile-time string constants, grouped
 * by comments into areas such as messages, ride cards, wallet, deposit and login. Most values are
 * readable labels with an APP_ prefix, while a few use lowercase or dotted codes instead. Several
 * constants hold exactly the same string, so a page recorded under either name cannot be told
 * apart by its value. Being const val, each value is copied into the code that reads it, so a
 * change needs that code to be compiled again.
 */
package com.cytavel.userbundle.ubt

object UserPageViewConst {
    const val PAGE_ID_HOME = "app_home_new"
    const val PAGE_ID_MEDAL_DETAIL = "APP_我的-勋章中心-勋章详情页"
    /**
     * Marked deprecated, so every use of this constant draws a compiler warning while its value
     * stays available.
     */
    @Deprecated("不再使用")
    const val PAGE_ID_MEDAL_HOME = "APP_个人中心-勋章首页"
    // 我的行程
    const val PAGE_VIEW_MY_RIDE_HISTORY_PAGE = "APP_我的行程页"
    //关于我们
    const val PAGEVIEW_ADVICE_AND_HELP_PAGE = "APP_求助和建议页"
    const val PAGEVIEW_ADVICE_AND_HELP_POP_WINDOW = "APP_求助建议小窗"
    const val PAGEVIEW_ADVICE_SELECT_BUSINESS = "APP_我有建议_业务选择"
    const val PAGEVIEW_ADVICE_INPUT_PAGE = "APP_我有建议_内容页"
    const val PAGEVIEW_ADVICE_COMPLETE_DIALOG = "APP_我有建议_完成弹窗"
    const val PAGEVIEW_ADVICE_BACK_DIALOG = "APP_我有建议_返回弹窗"

    // 消息中心
    const val PAGE_VIEW_MSG_CENTER = "APP_消息中心页面"
    /**
     * Unlike its neighbours, this value carries no APP_ prefix and no readable page label.
     */
    const val PAGE_VIEW_MSG_CENTER_NET_ERROR_MODULE = "platform_bar"
    const val PAGE_VIEW_MSG_CENTER_NOTICE = "APP_消息中心_通知页"

    //通知栏打开tips
    const val PAGA_ID_MSG_CENTER_OPEN_NOTICE_TIPS = "APP_引导打开提示条"

    //消息中心
    const val PAGA_ID_MSG_CENTER = "APP_消息中心页"

    //骑行卡
    const val PAGE_VIEW_MY_RIDE_CARD = "APP_单车骑行卡及权益详情页"
    const val PAGE_VIEW_MY_RIDE_CARD_DETAIL = "APP_骑行卡及权益详情页"
    const val PAGE_VIEW_MY_RIDE_CARD_LOOK = "APP_骑行卡及权益查看页"
    const val PAGE_VIEW_BIKE_CARD_IN_BUY = "APP_单车骑行卡购买页"

    const val PAGE_VIEW_RIDE_CARD_BUY_SUCCESS = "App_单车购卡成功页"
    const val PAGE_VIEW_CARD_BUY_SUCCESS = "APP_购卡成功页"
    const val PAGE_VIEW_MY_ALL_ORDER_LIST = "APP_我的_我的订单_全部"
    /**
     * Same string as PAGE_VIEW_MY_ALL_ORDER_LIST on the line above, so the two names produce
     * identical values.
     */
    const val PAGE_VIEW_ALL_ORDER_LIST = "APP_我的_我的订单_全部"

    /**
     * Differs from PAGE_VIEW_RIDE_CARD_BUY_SUCCESS only by the upper-case APP prefix, and string
     * comparison treats the two as different pages.
     */
    const val PAGE_VIEW_RIDE_CARD_BY_SUCCESS = "APP_单车购卡成功页"

    const val PAGE_VIEW_PERSONAL_CHANGE_INFO = "APP_个人信息页"
    const val PAGE_VIEW_PERSONAL_EVENT = "APP_个人中心"

    //弹窗
    const val PAGE_VIEW_EXCEPTION_DIALOG = "APP_全局灾中提示弹窗"
    /**
     * Holds the same string as PAGE_VIEW_USER_DEPOSIT_SIGN_CIVILIZED_DIALOG in the deposit group,
     * including its mixed-case App_ prefix.
     */
    const val PAGE_VIEW_DEPOSIT_SIGN_CIVILIZED = "App_信用文明骑行约定弹窗"

    const val PAGE_VIEW_BALANCE_EVENT = "APP_余额详情页"
    const val PAGE_VIEW_BALANCE_WITHDRAWAL_EVENT = "APP_余额提现成功页"
    const val PAGE_VIEW_RED_PACKET_WITHDRAWAL_EVENT = "APP_红包提现成功页"
    const val PAGE_VIEW_WITHDRAWAL_EVENT = "APP_余额提现页"
    const val PAGE_VIEW_WITHDRAWAL_DETAIL_EVENT = "APP_余额明细页"
    const val PAGE_VIEW_WITHDRAWAL_ADD_ALI_ACCOUNT_EVENT = "APP_红包/余额提现_绑定支付宝"
    const val PAGE_VIEW_WITHDRAWAL_ADD_BANK_ACCOUNT_EVENT = "APP_红包/余额提现_绑卡"


    /**
     * A lowercase underscore code rather than a labelled APP_ page name like the constants around
     * it.
     */
    const val PAGE_VIEW_SIGNUP_LOGIN_MOBILE_INPUT = "signup_login_mobile_input" //登录号码
    const val PAGE_VIEW_LOGIN = "APP_登录页"
    const val PAGE_VIEW_MINE_SETTING = "APP_我的_设置页面"
    const val PAGE_VIEW_INVITE_CONTACTS = "APP_未注册好友列表页"
    const val PAGE_VIEW_PIN_CODE_PAGE_POINT = "APP_口令码弹窗页面"
    //退押金
    const val PAGE_VIEW_RETURN_DEPOSIT = "APP_我的钱包页面"
    const val PAGE_VIEW_RETURN_DEPOSIT_NO_ZMMY = "APP_退押金页面（无芝麻免押）"    //没有芝麻免押
    const val PAGE_VIEW_RETURN_DEPOSIT_ZMMY = "APP_退押金页面（有芝麻免押）"
    const val PAGE_VIEW_RETURN_DEPOSIT_FREE_DEPOSIT = "APP_退押成功页"//退押成功
    const val PAGE_VIEW_RETURN_REASON = "APP_退押原因页"

    const val PAGE_VIEW_NEW_WALLET = "APP_钱包页"
    const val PAGE_VIEW_SWITCH_TO_BALANCE_EVENT = "APP_红包转余额成功页"
    const val PAGE_VIEW_RED_PACKET = "APP_我的钱包_红包"

    const val PAGE_VIEW_RED_PACKET_EVENT = "APP_钱包_红包"
    const val PAGE_VIEW_VIP_RIDE_CARD_MANUAL = "APP_个人中心_会员中心_骑行卡买赠页_规则说明页"
    const val PAGE_VIEW_VIP_RIDE_CARD = "APP_会员中心_骑行卡买赠_列表页"

    const val PAGE_VIEW_VIP_RIDE_CARD_CENTER = "APP_个人中心_会员中心"

    const val PAGE_VIEW_APP_HOME = "APP_首页"
    const val PAGE_VIEW_APP_ORDER_LIST = "APP_我的订单"
    const val PAGE_VIEW_APP_SCORE_DIALOG = "APP_评分弹窗"
    const val PAGE_VIEW_APP_USER_INFO = "APP_个人信息"
    /**
     * This and the next constant repeat the values of PAGE_VIEW_WITHDRAWAL_EVENT and
     * PAGE_VIEW_BALANCE_EVENT.
     */
    const val PAGE_VIEW_APP_WITHDRAWAL = "APP_余额提现页"
    const val PAGE_VIEW_BALANCE_DETAIL = "APP_余额详情页"

    // 单车押金
    const val PAGE_VIEW_USER_DEPOSIT_SIGN_CIVILIZED_DIALOG = "App_信用文明骑行约定弹窗"
    const val PAGE_VIEW_DEPOSIT_SUCCESS_GUIDE_TIMES_CARD = "APP_用车资格获得成功页_引导购次卡"
    const val PAGE_VIEW_DEPOSIT_SUCCESS_BUY_TIMES_CARD = "APP_用车资格获得成功页"
    const val PAGE_VIEW_CIVILIZED_DEPOSIT_PAY = "APP_获取用车资格页"
    const val PAGE_VIEW_CIVILIZED_RETURN_DEPOSIT = "APP_退押引导芝麻免押结果页"
    const val PAGE_VIEW_CIVILIZED_DEPOSIT_ZMXY_SUCCESS = "APP_芝麻信用免押成功页"

    const val PAGE_VIEW_CIVILIZED_RIDE_CARD_BUY = "APP_骑行卡购买页"

    const val PAGE_VIEW_CIVILIZED_BUY_CARD_SUCCESS = "APP_购骑行卡成功页"

    const val PAGE_VIEW_CIVILIZED_DEPOSIT_FREE_BUY_CARD = "APP_免押购卡成功页"

    const val PAGE_VIEW_CIVILIZED_PAY_DEPOSIT_AUTONYM = "APP_实名认证成功页"

    const val PAGE_VIEW_CIVILIZED_PAY_DEPOSIT_SUCCESS = "APP_交押金支付成功页"

    const val PAGE_VIEW_HELLO_BI_DETAIL = "APP_哈啰币明细页"
    // 我的卡页
    const val PAGE_VIEW_MY_CARD = "APP_我的卡页"
    const val PAGE_VIEW_CREDIT_HOME = "APP_信用分主页"
    const val PAGE_VIEW_CREDIT_HISTORY_EVENT = "APP_历史记录"

    const val PAGE_VIEW_MY_WALLET_WITHHOLD_LIST = "APP_支付宝代扣项列表页"

    const val PAGE_VIEW_VERSION_UPDATE = "APP_版本更新弹窗"
    const val PAGE_VIEW_QUICK_LOGIN = "APP_一键登录页"

    /**
     * A lowercase code whose prefix matches the value of USER_CATEGORY_ID_BUS_CARD in the category
     * constants.
     */
    const val PAGE_VIEW_BUS_CARD = "platformbus_mybuscard"
    /**
     * Same value as PAGE_VIEW_CREDIT_HOME.
     */
    const val PAGE_VIEW_CREDIT_EVENT = "APP_信用分主页"
    /**
     * Not the same string as PAGE_VIEW_BALANCE_EVENT, since its label has extra words, so it
     * counts as a separate page.
     */
    const val PAGE_VIEW_BALANCE_DETAIL_EVENT = "APP_账户余额详情页"//余额详情页
    const val PAGE_VIEW_SHOW_PAY_VIEW_PREORDER = "APP_支付收银台（爆出）" //支付收银台（爆出）
    const val PAGE_VIEW_CONFIRM_PHONE = "APP_主动改绑提示"
    const val PAGE_VIEW_PERSONAL_MINE = "APP_我的"
    const val PAGE_VIEW_PERSONAL_INFO = "APP_个人中心页"
    const val PAGE_VIEW_WAITORDER_POP_EVENT = "APP_待支付订单提示弹窗"
    // 私占弹窗
    const val PAGE_VIEW_SELF_WARN_DIALOG = "APP_私占警告弹窗"
    /**
     * Repeats the value of PAGE_VIEW_SELF_WARN_DIALOG; likewise each freeze constant below comes
     * in a pair of names holding the same string.
     */
    const val PAGE_VIEW_SELF_DIALOG_WARN = "APP_私占警告弹窗"
    const val PAGE_VIEW_SELF_SHORT_LOCK_DIALOG = "APP_私占临时冻结弹窗"
    const val PAGE_VIEW_SELF_DIALOG_FREEZE = "APP_私占临时冻结弹窗"
    const val PAGE_VIEW_SELF_LONG_LOCK_DIALOG = "APP_私占永久冻结弹窗"
    const val PAGE_VIEW_SELF_DIALOG_ALL_FREEZE = "APP_私占永久冻结弹窗"
    // 套餐包
    const val PAGE_ID_AGREEMENT_PAY_MANAGER = "platform.agreementPay.management" // 免密套餐包列表页

}
