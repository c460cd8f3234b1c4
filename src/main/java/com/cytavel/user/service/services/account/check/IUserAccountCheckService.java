/*
 * Declares checks run on a user's account: identity-card verification, phone-number verification
 * started from an Activity, and matching the phone number against the SIM card. Each check reports
 * back through its own listener type.
 */
package com.cytavel.user.service.services.account.check;

import android.app.Activity;
import android.content.Context;

import com.cytavel.user.service.services.account.check.listener.AccountCheckIdCardCallBackListener;
import com.cytavel.user.service.services.account.check.listener.AccountCheckIdCardListener;
import com.cytavel.user.service.services.account.check.listener.IAccountCheckPhoneListener;
import com.cytavel.user.service.services.account.check.listener.ICheckPhoneBySimCardListener;

public interface IUserAccountCheckService {


    void startCheckIdCard(Context context, String source, AccountCheckIdCardListener listener);

    /**
     * The overload is chosen by listener type. The callback variant receives a proceed handle on
     * start and on success instead of plain success and failure calls.
     */
    void startCheckIdCard(Context context, String source, AccountCheckIdCardCallBackListener listener);

    /**
     * 检查手机号
     */
    void startCheckPhone(Activity activity, String source, IAccountCheckPhoneListener listener);

    void checkPhoneBySimCard(Context context, String source, ICheckPhoneBySimCardListener listener);

}
