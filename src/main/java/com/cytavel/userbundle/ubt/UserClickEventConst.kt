/*
 * Names the click events for UBT tracking as const vals, mostly following the APP_ module, page
 * and function pattern given in the doc comment. Kotlin inlines const vals into the code that uses
 * them, so a changed value only takes effect where that code is recompiled. Many constants share
 * one string value, so the string alone cannot show which constant produced an event.
 */
package com.cytavel.userbundle.ubt

/**
 * UBT 点击事件名
 * APP_{{模块名}}_{{页面名}}/_{{功能名}}
 * */
object UserClickEventConst {
    /**
     * CLICK_EVENT_MSG_CENTER_DETAIL has the value APP_查看详情, which the three SEE_DETAIL constants
     * further down also use.
     */
    const val CLICK_EVENT_MESSAGE_ENTRANCE = "APP_消息入口"
    const val CLICK_EVENT_MSG_CENTER_DETAIL = "APP_查看详情"
    const val CLICK_EVENT_MSG_CENTER_PUSH_MSG_TAB = "APP_消息中心页_活动"
    const val CLICK_EVENT_MSG_CENTER_PUSH_MSG_ITEM = "APP_消息中心页_点击活动站内信"
    const val CLICK_EVENT_MSG_CENTER_TALK_MSG_TAB = "APP_消息中心页_对话"
    const val CLICK_EVENT_MSG_CENTER_SERVICE_MSG_TAB = "APP_消息中心页_服务通知"
    const val CLICK_EVENT_MSG_CENTER_CLOSE_NOTICE_TIPS = "APP_引导打开提示条_关闭引导条"
    const val CLICK_EVENT_MSG_CENTER_GO_OPEN_NOTICE_TIPS = "APP_引导打开提示条_引导条去开启"

    /**
     * In the deposit-refund group, the ride-card and deposit-pay agree constants share one value,
     * and so do the two disagree constants. The six CIVILIZED constants ending in SUCCESS,
     * RETURN_DEPOSIT, FREE_BUY_CARD and AUTONYM also share one value.
     */
    const val CLICK_EVENT_RETURN_DEPOSIT = "APP_退押金入口"
    const val CLICK_EVENT_RETURN_DEPOSIT_ZMMY = "APP_芝麻信用免押金"
    const val CLICK_EVENT_RETURN_DEPOSIT_FREE_DEPOSIT = "APP_马上免押金"
    const val CLICK_EVENT_RETURN_DEPOSIT_CONTINUE_ZMMY = "APP_继续免押"
    const val CLICK_EVENT_RETURN_DEPOSIT_CONTINUE_DEPOSIT = "APP_继续退押金"
    const val CLICK_EVENT_CIVILIZED_RIDE_CARD_BUY_AGREE = "APP_同意签约文明骑行"
    const val CLICK_EVENT_CIVILIZED_DEPOSIT_PAY_AGREE = "APP_同意签约文明骑行"
    const val CLICK_EVENT_CIVILIZED_RIDE_CARD_BUY_DISAGREE = "APP_不同意签约文明骑行"
    const val CLICK_EVENT_CIVILIZED_DEPOSIT_PAY_DISAGREE = "APP_不同意签约文明骑行"
    const val CLICK_EVENT_CIVILIZED_DEPOSIT_FREE_BUY_CARD = "APP_不文明用车行为说明"
    const val CLICK_EVENT_CIVILIZED_RETURN_DEPOSIT = "APP_不文明用车行为说明"
    const val CLICK_EVENT_CIVILIZED_PAY_DEPOSIT_SUCCESS = "APP_不文明用车行为说明"
    const val CLICK_EVENT_CIVILIZED_DEPOSIT_ZMXY_SUCCESS = "APP_不文明用车行为说明"
    const val CLICK_EVENT_CIVILIZED_BUY_CARD_SUCCESS = "APP_不文明用车行为说明"
    const val CLICK_EVENT_CIVILIZED_PAY_DEPOSIT_AUTONYM = "APP_不文明用车行为说明"
    /**
     * Same value as CLICK_EVENT_MY_RIDE_CARD_BUY, so both buttons report one event name.
     */
    const val CLICK_EVENT_DEPOSIT_SUCCESS_BUY_TIMES_CARD = "APP_点击去购买"

    const val CLICK_EVENT_WITHDRAWAL_CHECK_EVENT = "APP_立即提现按钮"
    const val CLICK_EVENT_WITHDRAWAL_NOW_EVENT = "APP_查看处理中提现进度"
    const val CLICK_EVENT_WITHDRAWAL_EVENT = "APP_提现按钮"
    const val CLICK_EVENT_WITHDRAWAL_RECHARGE_EVENT = "APP_充值按钮"
    const val CLICK_EVENT_EXPLAIN_STAY = "APP_留下来"
    /**
     * The two I_KNOW constants share APP_我知道了, and the three SEE_DETAIL constants share APP_查看详情.
     * The string alone therefore cannot tell the freeze dialogs apart from the warn dialog.
     */
    const val CLICK_EVENT_SELF_ALL_FREEZE_I_KNOW = "APP_我知道了"
    const val CLICK_EVENT_SELF_ALL_FREEZE_SEE_DETAIL = "APP_查看详情"
    const val CLICK_EVENT_SELF_WARN_SEE_DETAIL = "APP_查看详情"
    const val CLICK_EVENT_SELF_FREEZE_I_KNOW = "APP_我知道了"
    const val CLICK_EVENT_SELF_FREEZE_SEE_DETAIL = "APP_查看详情"

    const val CLICK_EVENT_APP_SCORE_PRAISE = "APP_评分弹窗_五星好评"
    const val CLICK_EVENT_APP_SCORE_DISS = "APP_评分弹窗_我要吐槽"
    const val CLICK_EVENT_APP_SCORE_CLOSE = "APP_评分弹窗_以后再说"

    const val CLICK_EVENT_CONFIRM_PHONE_NEW_PHONE = "APP_主动改绑提示_是，新号码"
    const val CLICK_EVENT_CONFIRM_PHONE_OLD_PHONE = "APP_主动改绑提示_否，老号码"
    const val CLICK_EVENT_CONFIRM_PHONE_BACK = "APP_主动改绑提示_返回"

    const val CLICK_EVENT_VERSION_UPDATE_CLOSE = "APP_版本更新弹窗_关闭"
    /**
     * Same value as CLICK_EVENT_SEE_JOINT_RIGHT_IN_BUY.
     */
    const val CLICK_EVENT_MY_RIDE_JOINT_RIGHT = "APP_点击查看联名权益"
    const val CLICK_EVENT_MY_RIDE_CARD_ACTIVE = "APP_点击激活"
    const val CLICK_EVENT_MY_RIDE_CARD_BUY = "APP_点击去购买"
    /**
     * These use the App_ prefix rather than APP_, and string matching is case-sensitive. The
     * NORMAL_TIMES and CASH_MONTH constants below repeat these three values exactly, so the card
     * type is not part of the event name.
     */
    const val CLICK_EVENT_RIDE_CARD_BUY_SUCCESS_BACK_NORMAL_MONTH = "App_单车购卡成功页_点击返回按钮"
    const val CLICK_EVENT_RIDE_CARD_BUY_SUCCESS_BANNER_NORMAL_MONTH = "App_单车购卡成功页_点击流量分发banner"
    const val CLICK_EVENT_RIDE_CARD_BUY_SUCCESS_RIDE_NOW_NORMAL_MONTH = "App_单车购卡成功页_点击马上用车按钮"
    const val CLICK_EVENT_RIDE_CARD_BUY_SUCCESS_BACK_NORMAL_TIMES = "App_单车购卡成功页_点击返回按钮"
    const val CLICK_EVENT_RIDE_CARD_BUY_SUCCESS_BANNER_NORMAL_TIMES = "App_单车购卡成功页_点击流量分发banner"
    const val CLICK_EVENT_RIDE_CARD_BUY_SUCCESS_RIDE_NOW_NORMAL_TIMES = "App_单车购卡成功页_点击马上用车按钮"

    const val CLICK_EVENT_RIDE_CARD_BUY_SUCCESS_LUCK_DRAW = "APP_购卡成功页_去抽卡"

    const val CLICK_EVENT_RIDE_CARD_BUY_SUCCESS_BACK_CASH_MONTH = "App_单车购卡成功页_点击返回按钮"
    const val CLICK_EVENT_RIDE_CARD_BUY_SUCCESS_BANNER_CASH_MONTH = "App_单车购卡成功页_点击流量分发banner"
    const val CLICK_EVENT_RIDE_CARD_BUY_SUCCESS_RIDE_NOW_CASH_MONTH = "App_单车购卡成功页_点击马上用车按钮"

    /**
     * These also use the App_ prefix. Their short values carry no page segment, unlike the
     * module_page_action form.
     */
    const val CLICK_EVENT_USER_DEPOSIT_SIGN_CIVILIZED_AGREE = "App_同意"
    const val CLICK_EVENT_USER_DEPOSIT_SIGN_CIVILIZED_DISAGREE = "App_不同意"

    const val CLICK_EVENT_SEE_JOINT_RIGHT_IN_BUY = "APP_点击查看联名权益"
    const val CLICK_CREDIT_HISTORY_EVENT = "APP_历史记录"
    const val CLICK_CREDIT_RULE_EVENT = "APP_信用分规则"
    // 新钱包菜单点击
    const val CLICK_EVENT_NEW_WALLET_MENU_CKYHQ = "APP_查看优惠券"
    const val CLICK_EVENT_NEW_WALLET_MENU_CKHB = "APP_查看红包"
    const val CLICK_EVENT_NEW_WALLET_MENU_QBMX = "APP_钱包明细"
    const val CLICK_EVENT_NEW_WALLET_MENU_QXKXQ = "APP_查看骑行卡详情"
    const val CLICK_EVENT_NEW_WALLET_MENU_CKYE = "APP_查看余额"
    const val CLICK_EVENT_NEW_WALLET_MENU_MMZF = "APP_免密支付"
    const val CLICK_EVENT_NEW_WALLET_MENU_DHKQ = "APP_兑换卡券"
    const val CLICK_EVENT_NEW_WALLET_MENU_1_YHQ = "APP_第1张优惠券"
    /**
     * Unlike the other wallet-menu values, this one includes a page segment before the action.
     */
    const val CLICK_EVENT_NEW_WALLET_MENU_YJGL = "APP_钱包页_押金管理"
    const val CLICK_EVENT_MY_CARD_OPERATE = "APP_我的卡页_点击单车卡按钮"
    /**
     * By default, this annotation makes Kotlin callers compile with a deprecation warning. The
     * value is still inlined wherever it is used.
     */
    @Deprecated("不再使用")
    const val CLICK_EVENT_MEDAL_HOME_RANKING = "APP_排名榜"
    const val CLICK_EVENT_MEDAL_HOME_MEDAL = "APP_个人中心-勋章首页-勋章点击"
    const val CLICK_EVENT_MEDAL_DETAIL_BTN = "APP_我的-勋章中心-勋章详情页-按钮点击"
    const val CLICK_EVENT_MEDAL_HOME_DIALOG_BTN = "APP_个人中心-勋章首页-勋章弹窗按钮"
    /**
     * The order-list values spell out the full path, so each gesture on the same list gets its own
     * name.
     */
    const val CLICK_EVENT_ORDER_LIST_PULL_TO_REFRESH = "APP_我的_我的订单_全部_下拉刷新"
    const val CLICK_EVENT_ORDER_LIST_LOAD_MORE = "APP_我的_我的订单_全部_上滑加载"
    const val CLICK_EVENT_ORDER_LIST_ITEM = "APP_我的_我的订单_全部_用车"
    const val CLICK_EVENT_PERSONAL_MY_TRAVELS = "APP_我的行程"
    const val CLICK_EVENT_PERSONAL_PERSONAL_INFO = "APP_个人信息"
    const val CLICK_EVENT_PERSONAL_LOOK_CREDIT = "APP_查看信用分"
    const val CLICK_EVENT_PERSONAL_CHANGE_NICKNAME = "APP_修改昵称"
    const val CLICK_EVENT_PERSONAL_RIDE_LICENCE = "APP_我的_骑行驾照"
    const val CLICK_EVENT_RED_PACKET_DETAIL_EVENT = "APP_红包明细"

    const val CLICK_EVENT_DETAIL_HELLO_LIFE_HOUSE = "APP_哈啰币明细页_进入哈啰生活馆"

    const val CLICK_EVENT_APP_SETTING = "APP_设置"
    const val CLICK_EVENT_ADDRESS_SETTING = "APP_我的_设置_常用地址"
    const val CLICK_EVENT_HELP = "APP_求助客服"

    // 求助建议
    const val CLICK_EVENT_ADVICE_AND_HELP = "APP_求助建议"
    const val CLICK_EVENT_ADVICE = "APP_我有建议"
    const val CLICK_EVENT_ADVICE_ADD_IMAGE = "APP_添加图片"
    const val CLICK_EVENT_ADVICE_CANCEL_BACK = "APP_取消返回"
    const val CLICK_EVENT_ADVICE_CONFIM_BACK = "APP_确定返回"
    const val CLICK_EVENT_ADVICE_CHANGE_BIZ = "APP_切换业务"
    const val CLICK_EVENT_ADVICE_COMMIT = "APP_提交建议"
    const val CLICK_EVENT_ADVICE_SELECT_BUSINESS = "APP_业务选择"

    const val CLICK_EVENT_LOGIN_BEGIN = "APP_登录_开始"
    const val CLICK_EVENT_QUICK_LOGIN = "APP_登录_一键登录"
    const val CLICK_EVENT_LOGIN_QUICK_LOGIN_SUCCESS = "APP_登录_一键登录成功"
    /**
     * By its value, this names the error code returned by quick login rather than a tap.
     */
    const val CLICK_EVENT_QUICK_LOGIN_ERROR_MSG = "APP_登录_一键登录返回的错误码"
    const val CLICK_EVENT_LOGIN_ALI_QUICK = "APP_登录_支付宝快登"
    const val CLICK_EVENT_LOGIN_QUICK_LOGIN_LOGIN_CHANGE_LOGIN = "APP_登录_切换号码"


    /**
     * The WITHHOLD and WITHHOLD_CAR open and close constants share APP_点击去开通 and APP_点击关闭. Their
     * retention-dialog constants all have distinct values.
     */
    const val CLICK_EVENT_MY_WALLET_WITHHOLD_OPEN = "APP_点击去开通"
    const val CLICK_EVENT_MY_WALLET_WITHHOLD_CLOSE = "APP_点击关闭"
    const val CLICK_EVENT_MY_WALLET_WITHHOLD_ALERT_RIGHT = "APP_点击自动续费挽留弹窗右按钮"
    const val CLICK_EVENT_MY_WALLET_WITHHOLD_ALERT_LEFT = "APP_点击自动续费挽留弹窗左按钮"
    const val CLICK_EVENT_MY_WALLET_WITHHOLD_MONTHLY_ALERT_RIGHT = "APP_点击骑行车费代扣挽留弹窗右按钮"
    const val CLICK_EVENT_MY_WALLET_WITHHOLD_MONTHLY_ALERT_LEFT = "APP_点击骑行车费代扣挽留弹窗左按钮"


    const val CLICK_EVENT_MY_WALLET_WITHHOLD_CAR_OPEN = "APP_点击去开通"
    const val CLICK_EVENT_MY_WALLET_WITHHOLD_CAR_CLOSE = "APP_点击关闭"
    /**
     * Going by the values, LEFT keeps the withhold open and RIGHT closes it at once.
     */
    const val CLICK_EVENT_MY_WALLET_WITHHOLD_CAR_ALERT_LEFT = "APP_点击打车车费代扣挽留弹窗暂不关闭"
    const val CLICK_EVENT_MY_WALLET_WITHHOLD_CAR_ALERT_RIGHT = "APP_点击打车车费代扣挽留弹窗立即关闭"

    /**
     * APP_知道了 differs from the APP_我知道了 used by the freeze dialogs, so the two confirm buttons
     * stay distinct.
     */
    const val CLICK_EVENT_EXCEPTION_DIALOG_CONFIRM = "APP_知道了"

    const val CLICK_EVENT_REDPACKET_SOURCE = "APP_钱包_红包_资源位"
    // 点击转入哈啰钱包埋点统计
    const val CLICK_EVENT_RED_PACKET_TO_BALANCE_EVENT = "APP_红包_转入哈啰钱包"
    // 点击红包攻略埋点统计
    const val CLICK_EVENT_RED_PACKET_STRATEGY_EVENT = "APP_红包攻略"

    const val CLICK_EVENT_VIP_RIDE_CARD_DRAW = "APP_个人中心_会员中心_骑行卡买赠_领取"
    const val CLICK_EVENT_WALLET_BRROW_MONEY = "APP_钱包页_借钱"

    /**
     * The bottom-tab values have no page or function segment. APP_钱包 also opens wallet values such
     * as CLICK_EVENT_REDPACKET_SOURCE.
     */
    const val CLICK_EVENT_TAB_ME = "APP_我的"
    const val CLICK_EVENT_TAB_WALLET = "APP_钱包"
}
