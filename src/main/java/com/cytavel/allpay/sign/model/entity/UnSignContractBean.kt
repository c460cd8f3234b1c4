/*
 * Serializable termination request read from JSON with unknown fields skipped; every field
 * defaults to an empty string, including sceneType.
 */
package com.cytavel.allpay.sign.model.entity

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * 解约
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class UnSignContractBean : Serializable {
    var businessType: String = ""            //业务类型
    var sceneType: String = ""                   //产品品线码
    var unsignReason: String = ""            //解约原因
    var actionOrigin: String = ""            //免密打开关闭方身份
}
