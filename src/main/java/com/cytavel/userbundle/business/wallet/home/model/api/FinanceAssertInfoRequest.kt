package com.cytavel.userbundle.business.wallet.home.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 *  user.config.getSpecificBorrowMoney
 */
@ActionValue("user.config.getSpecificBorrowMoney")
internal class FinanceAssertInfoRequest(var adCode: String = "" ,var cityCode:String = "") : BaseApiModel()
