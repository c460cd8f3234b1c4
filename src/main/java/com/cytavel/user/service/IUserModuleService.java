package com.cytavel.user.service;

import com.cytavel.user.service.services.account.IUserAccountService;
import com.cytavel.user.service.services.alipayauth.IAliPayAuthService;
import com.cytavel.user.service.services.customservice.IUserCustomService;
import com.cytavel.user.service.services.message.IUserMessageService;

/**
 * The user module's services in one place; UserModule registers its implementation at start-up
 * and UserServiceManager hands it out.
 */
public interface IUserModuleService {

    IUserMessageService getMessageService();

    IUserAccountService getAccountService();

    IAliPayAuthService getAliPayAuthService();

    IUserCustomService getCustomService();
}
