/*
 * Serializable result of a sign check, mapped by Jackson with unknown JSON fields skipped.
 */
package com.cytavel.allpay.sign.model.entity

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class BalanceSignResultData : Serializable {

    var signResult: String? = null

    /**
     * These are the expected values of signResult, but nothing here stops signResult holding any
     * other string.
     */
    companion object {
        const val RESULT_YES = "Y"
        const val RESULT_NO = "N"
    }
}
