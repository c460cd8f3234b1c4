/*
 * Gives app code one place to reach the database accessors, each fetched from the DBAccessor
 * singleton on every call. It also holds a MainThread executor that is created on first use and
 * kept. isLoggedIn builds on the user accessor's stored token.
 */
package com.cytavel.atlas.application;

import android.text.TextUtils;

import com.cytavel.corebundle.executor.MainThread;
import com.cytavel.corebundle.executor.impl.MainThreadImpl;
import com.cytavel.dbbundle.accessor.DBAccessor;
import com.cytavel.dbbundle.accessor.inter.CacheDBAccessor;
import com.cytavel.dbbundle.accessor.inter.SysDBAccessor;
import com.cytavel.dbbundle.accessor.inter.UserDBAccessor;

public class AppComponent {

    private MainThread mainThread;


    public boolean isLoggedIn() {
        // Logged in means a stored token that is neither null nor empty.
        return !TextUtils.isEmpty(getUserDBAccessor().getToken());
    }

    public SysDBAccessor getSysDBAccessor() {
        return DBAccessor.getInstance().getSysAccessor();
    }

    public UserDBAccessor getUserDBAccessor() {
        return DBAccessor.getInstance().getUserAccessor();
    }


    public CacheDBAccessor getCacheDBAccessor() {
        return DBAccessor.getInstance().getCacheAccessor();
    }

    /**
     * Lazy: each AppComponent keeps a single MainThreadImpl once one is made.
     */
    public MainThread getMainThread() {
        if (mainThread == null) {
            mainThread = new MainThreadImpl();
        }
        return mainThread;
    }
}
