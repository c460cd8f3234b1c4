/*
 * Single entry point that starts a recharge from a given Context.
 */
package com.cytavel.user.service.services.pay

import android.content.Context

interface IPayService {
    fun recharge(context: Context)
}
