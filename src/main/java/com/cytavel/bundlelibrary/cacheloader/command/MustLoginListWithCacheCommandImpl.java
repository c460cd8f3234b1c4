/*
 * Runs the cached list load only when a logged-in user is stored. run reads the login JSON through
 * the database accessor and parses it into UserInfo. With no user, notLoginOrTokenInvalidError
 * reaches the callback on the main thread; otherwise the parent's run performs the refresh or
 * further-page load.
 */
package com.cytavel.bundlelibrary.cacheloader.command;

import android.content.Context;

import com.cytavel.bundlelibrary.business.command.inter.MustLoginCommand;
import com.cytavel.bundlelibrary.business.command.model.entity.UserInfo;
import com.cytavel.bundlelibrary.cacheloader.ICacheLoader;
import com.cytavel.bundlelibrary.cacheloader.ListCacheItem;
import com.cytavel.dbbundle.accessor.DBAccessor;
import com.cytavel.publicbundle.utils.JsonUtils;

public class MustLoginListWithCacheCommandImpl<T extends ListCacheItem>
        extends ListWithCacheCommandImpl<T> implements MustLoginListWithCacheCommand {

    /**
     * Holds the same object the parent keeps as its list callback, typed for the login error
     * method.
     */
    private MustLoginCommand.Callback callback;

    public MustLoginListWithCacheCommandImpl(Context context, int limit, boolean refresh,
                                             long referenceTime, String key,
                                             ICacheLoader<T> cacheLoader, ListApiCommand<T> apiCommand,
                                             MustLoginListWithCacheCommand.Callback<T> callback) {
        super(context, limit, refresh, referenceTime, key, cacheLoader, apiCommand, callback);
        this.callback = callback;
    }

    @Override
    public void execute(UserInfo userInfo) {
        // The parent's run takes no user, so userInfo only decides whether this point is reached.
        super.run();
    }

    protected void notifyNotLogin() {
        if (callback != null && !callback.isDestroy()) {
            callback.notLoginOrTokenInvalidError();
        }
    }

    @Override
    public void run() {
        final String userJson = DBAccessor.getInstance().getUserAccessor().getLoginInfo();
        final UserInfo userInfo = JsonUtils.jsonToObject(userJson, UserInfo.class);
        // A null UserInfo counts as not logged in; the notice is posted twice to the main thread
        // and the destroy check is repeated at each step, so it is skipped if the caller is
        // destroyed in between.
        if (null == userInfo) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null && !callback.isDestroy()) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null && !callback.isDestroy()) {
                                    notifyNotLogin();
                                }
                            }
                        });
                    }
                }
            });
        } else {
            execute(userInfo);
        }
    }
}
