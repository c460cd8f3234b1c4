package com.cytavel.userbundle.business.account.model.entity

import com.hello.pet.R

/**
 * @desc 提现账户类型
 */
enum class UserAccountType constructor(val accountName: String, val bindingCardType: String, val resourceId: Int) {
    /** 支付宝 */
    ALI_ACCOUNT("支付宝", "ALIPAY", R.drawable.user_alipay_icon),
    /** 银行卡 */
    BANK_ACCOUNT("银行卡", "BANK", R.drawable.withdraw_bank_icon),
    /** 微信 */
    WECHAT_ACCOUNT("微信", "WECHAT", R.drawable.icon_wx)
}
