/*
 * Holds three optional amount strings for a freeze request, each defaulting to empty.
 */
package com.cytavel.allpay.freeze

import java.io.Serializable

class FreezeExtraAmountModel : Serializable {
    var depositAmount: String? = ""         //押金
    var assessmentAmount: String? = ""      //预估计价
    var chargeAmount: String? = ""  //充电计价
}
