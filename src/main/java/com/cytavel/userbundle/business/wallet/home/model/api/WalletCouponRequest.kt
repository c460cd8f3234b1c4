/*
 * Request model with no parameters, bound to the "user.wallet.coupon" action by its annotation.
 */
package com.cytavel.userbundle.business.wallet.home.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.wallet.coupon")
internal class WalletCouponRequest : BaseApiModel()
