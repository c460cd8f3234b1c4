package com.cytavel.allpay.paycomponent.model.entity

/**
 * How the cashier shows itself; since 6.46.0 the server decides (AllPayCoreModel.displayMode).
 */
enum class DisplayModeEnum {
    /** 底部弹窗 */
    DIALOG,

    /** 整页 */
    PAGE
}
