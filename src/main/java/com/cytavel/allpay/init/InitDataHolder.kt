package com.cytavel.allpay.init

object InitDataHolder {
    /**
     * This stays null until the host sets it, so every reader must handle a missing config.
     */
    var config: AllPayConfig? = null
}
