/*
 * Drives the account-and-security screen: each open action either hands off to another screen or
 * opens a web page through WebStarter, and onResume refreshes the masked phone number from the
 * page cache. checkAccountIdentity asks the delete-account service about the account and shows
 * loading until the reply arrives. It then routes to the delete-account selection screen or the
 * rules screen, depending on the result flag. The account-login and device-management page URLs
 * are built from the current environment name.
 */
package com.cytavel.userbundle.business.setting.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter;
import com.cytavel.bundlelibrary.util.WebStarter;
import com.cytavel.gateway.EnvironmentManger;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.ClickButtonEvent;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.publicbundle.utils.UUtils;
import com.cytavel.userbundle.business.account.model.entity.UserAccountIdentityCheck;
import com.cytavel.userbundle.business.changemobile.ChangeMobileActivity;
import com.cytavel.userbundle.business.deleteaccount.DeleteAccountService;
import com.cytavel.userbundle.business.deleteaccount.model.api.DeleteAccountSelectAction;
import com.cytavel.userbundle.business.deleteaccount.rule.DeleteAccountRuleActivity;
import com.cytavel.userbundle.business.me.helper.MePageCacheHelper;
import com.cytavel.userbundle.business.menu.model.entity.MineInfo;
import com.cytavel.userbundle.business.setting.AccountAndSecurityActivity;
import com.cytavel.userbundle.business.setting.setpassword.SelectSetPassWordTypeActivity;
import com.cytavel.userbundle.net.UserNetClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class AccountAndSecurityPresenterImpl extends AbstractPresenter implements AccountAndSecurityPresenter {

    /**
     * Typed copy of the view so that screen-specific calls such as showPhone and showLoading can
     * be made without casting.
     */
    private AccountAndSecurityPresenter.View view;

    public AccountAndSecurityPresenterImpl(Context context, AccountAndSecurityPresenter.View view) {
        super(context, view);
        this.view = view;
    }


    /**
     * Reads the cached MineInfo through the application context; if the cache is missing or the
     * phone is empty, nothing is pushed and the view keeps its previous text.
     */
    private void showMobilePhone() {
        MePageCacheHelper mePageCacheHelper = new MePageCacheHelper(context.getApplicationContext());
        MineInfo mineInfo = mePageCacheHelper.getMineInfo();
        if (null != mineInfo && !TextUtils.isEmpty(mineInfo.mobilePhone)) {
            String mobilePhone = mineInfo.mobilePhone;
            view.showPhone(UUtils.maskPhoneNumber(mobilePhone));
        }
    }

    // Non-production environments insert the environment name as a path segment
    private String getAccountLoginUrl() {
        String urlPath = "https://m.ride-portal.example";
        String serviceName = EnvironmentManger.getInstance().getEnvironmentName();
        return urlPath + "/AppHelloUserH5/" + ("pro".equals(serviceName) ? "" : serviceName + "/") +"latest/index.html#/account-login";
    }

    /**
     * Same environment rule as getAccountLoginUrl, ending in the device-management route instead.
     */
    private String getDeviceManagementUrl() {
        String urlPath = "https://m.ride-portal.example";
        String serviceName = EnvironmentManger.getInstance().getEnvironmentName();
        return urlPath + "/AppHelloUserH5/" + ("pro".equals(serviceName) ? "" : serviceName + "/") +"latest/index.html#/device-management";
    }

    @Override
    public void openChangeMobile() {
        ChangeMobileActivity.start(context);
    }

    @Override
    public void openCancelAccount() {
        // The click is tracked before the rules screen is started, so it is recorded even if
        // navigation fails.
        ClickButtonEvent eventUbtEvent = new ClickButtonEvent("platform", "APP_settings", "cancel_account");
        HiUBT.getInstance().trackEvent(eventUbtEvent);
        Intent intent = new Intent(context, DeleteAccountRuleActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void openSecurityTips() {
        String url = "https://m.ride-portal.example/AppRcpDriverH5/latest/index.html#/SecurityTips";
        WebStarter.with(context)
            .setUrl(url)
            .start();
    }

    @Override
    public void openSetPassword() {
        SelectSetPassWordTypeActivity.launch(context, null);
    }

    @Override
    public void checkAccountIdentity() {
        // Loading is shown before the request, and both the success and failure callbacks hide it.
        view.showLoading();
        UserNetClient.instance.createRegisterService(DeleteAccountService.class)
            .selectDeleteAccount(new DeleteAccountSelectAction())
            .observeOn(AndroidSchedulers.mainThread())
            .as(autoDispose())
            .subscribe(new ApiObserver<UserAccountIdentityCheck>() {
                @Override
                public void onApiSuccess(UserAccountIdentityCheck data) {
                    super.onApiSuccess(data);
                    // Once the presenter is destroyed, the reply is dropped without touching the
                    // view or starting a screen.
                    if(isDestroy()) return;
                    view.hideLoading();
                    // A true result opens the delete-account selection screen; false opens the
                    // rule screen instead.
                    boolean isResult = data.getResult();
                    if(isResult) {
                        AccountAndSecurityActivity.openDeleteAccountSelect(context);
                    }else{
                        AccountAndSecurityActivity.openDeleteAccountRule(context);
                    }
                }

                @Override
                public void onApiFailed(int errorCode, String msg) {
                    super.onApiFailed(errorCode, msg);
                    if(isDestroy()) return;
                    view.hideLoading();
                    // Error display is left to the base presenter's onFailed after loading is
                    // hidden.
                    onFailed(errorCode, msg);
                }
            });
    }

    @Override
    public void noOpAction1() {

    }

    @Override
    public void noOpAction2() {

    }

    @Override
    public void openAccountLoginPage() {
        WebStarter.with(context)
            .setUrl(getAccountLoginUrl())
            .start();
    }
    @Override
    public void openDeviceManagementPage() {
        WebStarter.with(context)
            .setUrl(getDeviceManagementUrl())
            .start();
    }

    @Override
    public void onResume() {
        showMobilePhone();
    }
}
