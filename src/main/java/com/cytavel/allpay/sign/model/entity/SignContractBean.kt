/*
 * Serializable signing request read from JSON with unknown fields skipped. HBAliSignModule parses
 * it from the raw request and passes it to the result query and tracking.
 */
package com.cytavel.allpay.sign.model.entity

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class SignContractBean : Serializable {
    var actionOrigin: String = ""
    var businessType: String = ""         //业务类型
    /**
     * Defaults to RIDE, unlike UnSignContractBean, whose sceneType starts empty; BaseSignModule
     * queries using this value.
     */
    var sceneType: String = "RIDE"          //产品品线码
    var memo: String = ""                  //描述信息
    var paySignOrderNo: String? = ""        //免密签约订单号
    var needLoadingView: Boolean = false    //是否需要显示刷新
    var signChannel: String = ""             //签约渠道
    var creditModel: String = ""        //用后付类型
    var periodRuleParams: String? = ""      //分期规则参数
}
