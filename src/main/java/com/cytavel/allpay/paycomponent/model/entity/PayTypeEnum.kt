package com.cytavel.allpay.paycomponent.model.entity

/**
 * CLASS_NAME：com.cytavel.allpay.paycomponent.model.entity.PayTypeEnum
 */
enum class PayTypeEnum(val payTypeName: String, val channelCode: String, val supportCompose: Boolean = false) {
    //支付宝
    ALI_PAY("支付宝", "001", supportCompose = true),
    //支付宝免密
    ALI_NO_PWD_PAY("支付并免密", "102"),
    //花呗分期支付
    HUABEI_PAY("花呗分期支付", "103"),
    //花呗分期支付(预授权)
    HUABEIPRE_PAY("花呗支付", "104", supportCompose = true),
    //花呗免密支付
    HUABEI_AUTO_PAY("花呗免密支付", "105"),
    //花呗包月付
    HUABEI_MONTH_PAY("花呗月月付", "701"),
    //支付宝预授权
    ALI_PRE_AUTH("支付宝预授权", "106"),
    //支付宝小程序
    ALI_MINI_PROGRAM("支付宝小程序", "aliMiniProgram"),
    //支付宝小程序支付
    UMS_PP_PAY_ALI_MINI_PROGRAM("银联全民付支付宝小程序", "109", supportCompose = true),
    //微信支付
    WECHAT_PAY("微信", "002", supportCompose = true),
    //微信小程序
    WX_MINI_PROGRAM("微信小程序", "wxMiniProgram"),
    //微信免密并支付
    WECHAT_NO_PWD_PAY("微信免密并支付", "204"),
    //微信小程序支付
    WECHAT_MINI_PROGRAM("微信免密并支付", "205"),
    //微信宝付
    WECHAT_BAOFU_PAY("微信宝付", "206"),
    //余额支付(惠选)
    BALANCE_PAY_020("惠选储值余额", "020"),
    //余额支付
    BALANCE_PAY("余额", "003"),
    //商户余额支付
    BALANCE_PAY_1601("商户余额","1601"),
    //全渠道余额
    ALL_BALANCE_PAY("余额", "013"),
    //建设银行
    CCB_BANK_PAY("建设银行", "004", supportCompose = true),
    //民生银行
    CMBC_BANK_PAY("民生银行", "005"),
    //民生银行信用卡分期
    CMBC_BANK_INSTALLMENT_PAY("民生银行", "009"),
    //中国银行
    BOC_BANK_PAY("中国银行", "006"),
    //招行信用卡
    CMB_PAY("招商银行", "007", supportCompose = true),
    //农业银行
    ABC_BANK_PAY("农业银行", "1301"),
    //农行数币
    ABC_RMB_PAY("农行数币支付","1302"),
    //银联云闪付
    CUQ_PAY("银联云闪付", "1201", supportCompose = true),
    //建行数币(建行数字人民币)
    CCB_RMB_PAY("建行数字人民币", "1501"),
    //建行数币
    CCB_DC_PAY("建行数字人民币", "1502"),
    //浦发银行
    SPDB_PAY("浦发银行", "1401"),
    //交行数币
    BCM_RMB_PAY("交通银行数字人民币","1801"),
    //数币
    DC_WALLET_PAY("数字人民币","DCWALLET"),
    //邮政
    PSBC_PAY("邮政","1901");
}
