/*
 * Describes one installment option read from JSON, with counts, rates and amounts kept as strings.
 * selected defaults to false and fqSellerPercent defaults to "0".
 */
package com.cytavel.allpay.paycomponent.model.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class HuaBeiInfoBean : Serializable {

    /**期数*/
    var fqNum: String = ""
    /**是否有手续费*/
    var hasFee: String = ""
    /**手续费费率*/
    var feeRate: String = ""
    /**本金*/
    var eachPrin: String = ""
    /**手续费*/
    var eachFee: String = ""
    /**本金加手续费*/
    var prinAndFee: String = ""
    /**是否使用*/
    var selected: Boolean ? = false
    /**
     * 花呗分期卖家承担比例
     */
    var fqSellerPercent: String ? = "0"

}
