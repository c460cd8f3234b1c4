package com.cytavel.userbundle.business.deposit.model.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * @properties desc 文案
 * @properties depositUrl 入口
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class BankDespositInfoBean(val desc:String = "", val depositUrl:String = "")
