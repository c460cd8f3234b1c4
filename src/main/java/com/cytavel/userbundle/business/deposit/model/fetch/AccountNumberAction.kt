package com.cytavel.userbundle.business.deposit.model.fetch

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * @param account 支付宝账号
 * @param name 联系人姓名
 */
@ActionValue("user.deposit.manRefund")
class AccountNumberAction(var account: String ?= null,
                          val name:String = "",
                          val type:Int = 1,
                          val reasonDesc: java.util.ArrayList<String>? = null) : BaseApiModel()
