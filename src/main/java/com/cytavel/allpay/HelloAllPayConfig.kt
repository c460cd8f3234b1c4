/*
 * Returns one value from the stored init config, or empty text when unset.
 */
package com.cytavel.allpay

import com.cytavel.allpay.init.InitDataHolder

object HelloAllPayConfig {

    @JvmStatic
    fun getConfigValue(): String {
        return InitDataHolder.config?.paramFour ?: ""
    }

}
