/*
 * Each call fetches the account service from the router and returns it, as a zero-argument
 * function.
 */
package com.pet.virtual.main

import com.cytavel.platform.service.account.IAccountService
import com.cytavel.router.HelloRouter

object PetUserAccountServiceProvider : Function0<IAccountService> {
    override fun invoke(): IAccountService {
        return HelloRouter.getService(IAccountService::class.java)
    }
}
