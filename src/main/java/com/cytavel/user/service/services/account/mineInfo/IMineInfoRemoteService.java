/*
 * Declares an asynchronous profile request answered through a listener, plus an unread count that
 * is returned directly.
 */
package com.cytavel.user.service.services.account.mineInfo;

import android.content.Context;

import com.cytavel.user.service.services.account.mineInfo.listener.IMineInfoRemoteServiceListener;

public interface IMineInfoRemoteService {
    void requestMineInfo(Context context, IMineInfoRemoteServiceListener listener);

    int getUnreadCount(Context context);
}
