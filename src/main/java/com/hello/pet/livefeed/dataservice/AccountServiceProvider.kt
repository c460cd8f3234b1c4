package com.hello.pet.livefeed.dataservice

import com.cytavel.platform.service.account.IAccountService
import com.cytavel.router.HelloRouter

/**
 * 账户服务提供者
 */
internal val accountServiceProvider: () -> IAccountService = { 
    HelloRouter.getService(IAccountService::class.java)
}
