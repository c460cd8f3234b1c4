/*
 * Request body for depositPreOrder: amount, city and area codes, an integer type, and optional
 * extra string parameters.
 */
package com.cytavel.userbundle.business.deposit.model.api

import com.cytavel.networking.http.core.BaseApiModel
import java.util.HashMap

class DepositPreOrderAction : BaseApiModel() {

    var amount: String? = null

    var cityCode: String? = null

    var adCode: String? = null

    var type: Int = 0

    var extraParams: HashMap<String, String>? = null



}
