package com.cytavel.allpay.init

object InitDataHolder {
    /**
     * The holder itself, under the name its callers reach it by (InitDataHolder.instance).
     */
    @JvmField
    val instance = this

    /**
     * This stays null until the host sets it, so every reader must handle a missing config.
     */
    var config: AllPayConfig? = null
}
