/*
 * Holds one ApiService, built by TaskNetClient on first access.
 */
package com.cytavel.rewardad.service.api

import com.cytavel.rewardad.service.TaskNetClient

object ServiceFactory {

    val apiService: ApiService by lazy {
        TaskNetClient.createService(ApiService::class.java)
    }

}
