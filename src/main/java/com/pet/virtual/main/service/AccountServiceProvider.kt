/*
 * Lazily resolves the account service from the router on first use.
 */
package com.pet.virtual.main.service

import com.cytavel.platform.service.account.IAccountService
import com.cytavel.router.HelloRouter

private val accountService by lazy {
    HelloRouter.getService(IAccountService::class.java)
}
