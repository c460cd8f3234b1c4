package com.cytavel.userbundle.remote;

import com.cytavel.user.service.IUserModuleService;
import com.cytavel.user.service.services.account.IUserAccountService;
import com.cytavel.user.service.services.alipayauth.IAliPayAuthService;
import com.cytavel.user.service.services.customservice.IUserCustomService;
import com.cytavel.user.service.services.message.IUserMessageService;
import com.cytavel.userbundle.remote.service.account.AccountRemoteServiceImpl;
import com.cytavel.userbundle.remote.service.alipayauth.AliPayAuthServiceImpl;
import com.cytavel.userbundle.remote.service.customservice.CustomServiceImpl;
import com.cytavel.userbundle.remote.service.message.MessageServiceImpl;

/**
 * The user module's services; each is made on first use and then kept, so every caller of one
 * module service works with the same instance.
 */
public class UserModuleServiceImpl implements IUserModuleService {

    private IUserMessageService messageService;
    private IUserAccountService accountService;
    private IAliPayAuthService aliPayAuthService;
    private IUserCustomService customService;

    @Override
    public synchronized IUserMessageService getMessageService() {
        if (messageService == null) {
            messageService = new MessageServiceImpl();
        }
        return messageService;
    }

    @Override
    public synchronized IUserAccountService getAccountService() {
        if (accountService == null) {
            accountService = new AccountRemoteServiceImpl();
        }
        return accountService;
    }

    @Override
    public synchronized IAliPayAuthService getAliPayAuthService() {
        if (aliPayAuthService == null) {
            aliPayAuthService = new AliPayAuthServiceImpl();
        }
        return aliPayAuthService;
    }

    @Override
    public synchronized IUserCustomService getCustomService() {
        if (customService == null) {
            customService = new CustomServiceImpl();
        }
        return customService;
    }
}
