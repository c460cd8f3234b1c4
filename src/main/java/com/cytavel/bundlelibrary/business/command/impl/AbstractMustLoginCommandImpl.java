/*
 * Loads the saved login record from the database, parses it into UserInfo and, if one exists,
 * passes it to the subclass's execute. With no record it tells the callback on the main thread
 * that the user is not logged in.
 */
package com.cytavel.bundlelibrary.business.command.impl;

import android.content.Context;

import com.cytavel.bundlelibrary.business.command.inter.MustLoginCommand;
import com.cytavel.bundlelibrary.business.command.model.entity.UserInfo;
import com.cytavel.corebundle.net.command.impl.AbstractIOCommand;
import com.cytavel.dbbundle.accessor.DBAccessor;
import com.cytavel.publicbundle.utils.JsonUtils;

public abstract class AbstractMustLoginCommandImpl extends
        AbstractIOCommand implements MustLoginCommand {
    private Callback callback;
    protected Context context;

    public AbstractMustLoginCommandImpl(Context context) {
        this(context, null);
    }

    public AbstractMustLoginCommandImpl(Context context, Callback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }

    /**
     * 通知没有登录
     */
    protected void notifyNotLogin() {
        // No-op when no callback was given or it has been destroyed; the check sits here because
        // subclasses call this directly too.
        if (callback == null || callback.isDestroy()) return;
        callback.notLoginOrTokenInvalidError();
    }

    @Override
    public void run() {
        final UserInfo userInfo = JsonUtils.jsonToObject(DBAccessor.getInstance()
                .getUserAccessor().getLoginInfo(), UserInfo.class);
        // 没有登录，通知没有登录
        if (userInfo == null) {
            runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    if (callback != null && !callback.isDestroy()) {
                        notifyNotLogin();
                    }
                }
            });
            return;
        }
        // execute runs on the same thread as run, not on the main thread.
        execute(userInfo);
    }
}
