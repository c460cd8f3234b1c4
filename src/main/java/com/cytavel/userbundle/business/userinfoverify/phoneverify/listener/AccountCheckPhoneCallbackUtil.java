/*
 * Holds one phone-check listener in a static field, shared process-wide. Setting a listener
 * replaces the previous one. The verify presenter notifies it on success and clears it when
 * destroyed.
 */
package com.cytavel.userbundle.business.userinfoverify.phoneverify.listener;

import com.cytavel.user.service.services.account.check.listener.IAccountCheckPhoneListener;

public class AccountCheckPhoneCallbackUtil {



    public static IAccountCheckPhoneListener listener;


    public static void clearListener(){
        listener = null;
    }

    public static void setListener(IAccountCheckPhoneListener listener) {
        AccountCheckPhoneCallbackUtil.listener = listener;
    }

    public static IAccountCheckPhoneListener getListener() {
        return listener;
    }
}
