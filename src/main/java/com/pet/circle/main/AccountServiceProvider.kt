/*
 * Looks up IAccountService through HelloRouter anew on every call of this lambda.
 */
package com.pet.circle.main

import com.cytavel.platform.service.account.IAccountService
import com.cytavel.router.HelloRouter

internal val accountServiceProvider = {
    val service = HelloRouter.getService(IAccountService::class.java)
    service
}
