/*
 * Routes identity and phone verification requests to their screens and helpers. Each start method
 * first puts the caller's listener into a static callback holder and then launches the ID-card
 * screen or the captcha. Results therefore reach the caller through that holder, not as return
 * values, and the listener is already registered when the screen or captcha starts.
 */
package com.cytavel.userbundle.remote.service.account.check;

import android.app.Activity;
import android.content.Context;

import com.cytavel.user.service.services.account.check.IUserAccountCheckService;
import com.cytavel.user.service.services.account.check.listener.AccountCheckIdCardCallBackListener;
import com.cytavel.user.service.services.account.check.listener.AccountCheckIdCardListener;
import com.cytavel.user.service.services.account.check.listener.IAccountCheckPhoneListener;
import com.cytavel.user.service.services.account.check.listener.ICheckPhoneBySimCardListener;
import com.cytavel.userbundle.business.userinfoverify.idcardverify.UserIdCardVerifyActivity;
import com.cytavel.userbundle.business.userinfoverify.idcardverify.listener.AccountCheckIdCardCallBackUtil;
import com.cytavel.userbundle.business.userinfoverify.phoneverify.captcha.CaptchaHelper;
import com.cytavel.userbundle.business.userinfoverify.phoneverify.checksimcard.CheckUserPhoneUtils;
import com.cytavel.userbundle.business.userinfoverify.phoneverify.listener.AccountCheckPhoneCallbackUtil;

public class UserAccountCheckServiceImpl implements IUserAccountCheckService {

    /**
     * Both overloads differ only in listener type. Each registers its listener with the same
     * holder and launches UserIdCardVerifyActivity with the given userName.
     */
    @Override
    public void startCheckIdCard(Context context,String userName,AccountCheckIdCardListener accountCheckIdCardListener) {
        AccountCheckIdCardCallBackUtil.setListener(accountCheckIdCardListener);
        UserIdCardVerifyActivity.launch(context, userName);
    }

    @Override
    public void startCheckIdCard(Context context,String userName,AccountCheckIdCardCallBackListener accountCheckIdCardCallBackListener) {
        AccountCheckIdCardCallBackUtil.setListener(accountCheckIdCardCallBackListener);
        UserIdCardVerifyActivity.launch(context, userName);
    }

    @Override
    public void checkPhoneBySimCard(Context context, String phone, ICheckPhoneBySimCardListener listener) {
        // Delegates fully to CheckUserPhoneUtils, which receives the listener directly; nothing is
        // stored here.
        CheckUserPhoneUtils.checkPhoneBySimCard(context,phone,listener);
    }

    @Override
    public void startCheckPhone(Activity activity, String phone, IAccountCheckPhoneListener listener) {
        // A new CaptchaHelper is built per call for the given activity. The listener is registered
        // before showCaptcha(phone), so it is in place before the captcha appears.
        CaptchaHelper captchaHelper = new CaptchaHelper(activity);
        AccountCheckPhoneCallbackUtil.setListener(listener);
        captchaHelper.showCaptcha(phone);
    }
}
