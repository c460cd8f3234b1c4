/*
 * Registers, in a single a() call, the user bundle's services together with several platform
 * services, one home-page adapter, one dialog handler and the bundle's IModule entry with the
 * router's ServiceLoader. Each put binds one interface to one implementation under a string key.
 * Callers resolve an implementation by passing that interface and key. Three entries set the
 * singleton flag to true, and the rest leave it false.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_8f87fef5d89822c0a41e679a66d72b06 {

    public static void a() {
        // Here and in most entries below, the key is the implementation's qualified name. Renaming
        // or moving such a class therefore also changes the string that lookups must pass.
        ServiceLoader.put(com.cytavel.user.service.services.message.IUserMessageService.class, "com.cytavel.userbundle.remote.service.message.MessageServiceImpl", com.cytavel.userbundle.remote.service.message.MessageServiceImpl.class, false);
        ServiceLoader.put(com.cytavel.platform.service.common.wxservice.IWXService.class, "com.cytavel.platform.services.wx.WxServiceImpl", com.cytavel.platform.services.wx.WxServiceImpl.class, false);
        ServiceLoader.put(com.cytavel.user.service.services.deposit.IUserDepositService.class, "com.cytavel.userbundle.remote.service.bankdeposiit.BankDepositServiceImpl", com.cytavel.userbundle.remote.service.bankdeposiit.BankDepositServiceImpl.class, false);
        ServiceLoader.put(com.cytavel.user.service.services.account.check.IUserAccountCheckService.class, "com.cytavel.userbundle.remote.service.account.check.UserAccountCheckServiceImpl", com.cytavel.userbundle.remote.service.account.check.UserAccountCheckServiceImpl.class, false);
        ServiceLoader.put(com.cytavel.user.service.services.exceptiontips.IExceptionTipsService.class, "com.cytavel.userbundle.remote.service.exceptiontips.ExceptionTipsServiceImpl", com.cytavel.userbundle.remote.service.exceptiontips.ExceptionTipsServiceImpl.class, false);
        ServiceLoader.put(com.cytavel.user.service.services.pay.IPayService.class, "com.cytavel.userbundle.remote.service.pay.UserPayServiceImpl", com.cytavel.userbundle.remote.service.pay.UserPayServiceImpl.class, false);
        // This entry uses the short key USERModuleServiceImplKey instead of the class name.
        // Lookups must use that exact string.
        ServiceLoader.put(com.cytavel.user.service.IUserModuleService.class, "USERModuleServiceImplKey", com.cytavel.userbundle.remote.UserModuleServiceImpl.class, false);
        ServiceLoader.put(com.cytavel.user.service.services.cache.IUserInfoCacheService.class, "com.cytavel.userbundle.remote.service.user.UserInfoCacheServiceImpl", com.cytavel.userbundle.remote.service.user.UserInfoCacheServiceImpl.class, false);
        // This is a BaseView adapter keyed homepage_promotion. That key differs from the
        // homepage_banner, homepage_banner_3 and homepage_gift keys that the ad-bundle init
        // registers under BaseView.
        ServiceLoader.put(com.cytavel.adapter.compose.BaseView.class, "homepage_promotion", com.cytavel.userbundle.business.coupon.homepage.HomePageCouponStoreAdapterImp.class, false);
        ServiceLoader.put(com.cytavel.user.service.services.clip.IPinCodeService.class, "com.cytavel.userbundle.remote.clip.PinCodeServiceImpl", com.cytavel.userbundle.remote.clip.PinCodeServiceImpl.class, false);
        // Another short key, LoadAdvertServiceImplKey, which lookups must match exactly.
        ServiceLoader.put(com.cytavel.user.service.IUserLoadAdvertService.class, "LoadAdvertServiceImplKey", com.cytavel.userbundle.remote.LoadAdvertServiceImpl.class, false);
        ServiceLoader.put(com.cytavel.user.service.services.walletb.IBWalletPageService.class, "com.cytavel.userbundle.remote.service.walletpage.BWalletPageServiceImpl", com.cytavel.userbundle.remote.service.walletpage.BWalletPageServiceImpl.class, false);
        // This entry and the next pass true for the singleton flag, unlike the entries above them.
        ServiceLoader.put(com.cytavel.user.service.services.localcity.ILocalCityInfoService.class, "com.cytavel.userbundle.remote.service.localcity.LocalCityInfoServiceImpl", com.cytavel.userbundle.remote.service.localcity.LocalCityInfoServiceImpl.class, true);
        ServiceLoader.put(com.cytavel.user.service.services.account.IUserAccountService.class, "com.cytavel.userbundle.remote.service.account.AccountRemoteServiceImpl", com.cytavel.userbundle.remote.service.account.AccountRemoteServiceImpl.class, true);
        // Dialog handler under the key helloCommand. The ad-bundle init registers two further
        // IHomeDialogHandler keys.
        ServiceLoader.put(com.cytavel.routerprotocol.service.homepage.homedialog.IHomeDialogHandler.class, "helloCommand", com.cytavel.userbundle.business.clip.PinCodeDialogHandler.class, false);
        // Platform account service, the third entry here with the singleton flag set to true.
        ServiceLoader.put(com.cytavel.platform.service.account.IAccountService.class, "com.cytavel.platform.services.HelloAccountServiceImpl", com.cytavel.platform.services.HelloAccountServiceImpl.class, true);
        ServiceLoader.put(com.cytavel.routerprotocol.service.IModule.class, "com.cytavel.userbundle.UserModule", com.cytavel.userbundle.UserModule.class, false);
        ServiceLoader.put(com.cytavel.platform.service.mainpage.IMainSubPageRouterService.class, "com.cytavel.platform.pages.MainSubPageRouterServiceImpl", com.cytavel.platform.pages.MainSubPageRouterServiceImpl.class, false);
    }
}
