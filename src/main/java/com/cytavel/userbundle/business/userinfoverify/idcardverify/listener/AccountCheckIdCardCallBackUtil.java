/*
 * Keeps one ID card check listener in a static field shared by the whole process: setListener
 * replaces it, getListener returns it or null, and clearListener drops it.
 */
package com.cytavel.userbundle.business.userinfoverify.idcardverify.listener;

import com.cytavel.user.service.services.account.check.listener.BaseAccountCheckIdCardListener;

/**
 * 身份证校验监听
 */
public class AccountCheckIdCardCallBackUtil {

    private static BaseAccountCheckIdCardListener listener;

    public static void clearListener() {
        listener = null;
    }

    public static void setListener(BaseAccountCheckIdCardListener l) {
        listener = l;
    }

    public static BaseAccountCheckIdCardListener getListener() {
        return listener;
    }


}
