/*
 * Builds the single ApiService lazily from TaskNetClient's shared Retrofit instance.
 */
package com.cytavel.taskcenter.service.api

import com.cytavel.taskcenter.service.TaskNetClient

internal object ServiceFactory {

    val apiService: ApiService by lazy { TaskNetClient.createService(ApiService::class.java) }
}
