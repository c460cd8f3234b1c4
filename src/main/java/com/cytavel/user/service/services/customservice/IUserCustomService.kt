/*
 * Opens a customer service of a given integer type, optionally with string parameters, or closes
 * that type again.
 */
package com.cytavel.user.service.services.customservice

import android.content.Context

interface IUserCustomService {
    /**
     * @param [serviceType]  客服类型
     */

    fun openCustomService(context: Context, serviceType: Int)

    fun openCustomServiceWithParams(context: Context, serviceType: Int, params: Map<String, String>)
    /**
     * @param [serviceType]  客服类型
     */
    fun closeCustomService(context: Context, serviceType: Int)
}
