/*
 * Declares the broadcast action sent after the cache is cleared and the callback notified when
 * clearing ends.
 */
package com.cytavel.bundlelibrary.business.presenter.invalid;

import com.cytavel.corebundle.net.command.inter.CallbackLifeCycle;
import com.cytavel.corebundle.net.command.inter.FailedCallback;

public interface ClearCacheCommand {
    /**
     * ClearCacheCommandImpl sends this action to receivers that hold the inner permission once
     * every store is emptied.
     */
    public static final String CLEAR_CACHE_ACTION = "com.cytavel.clear.cache";

    interface Callback extends CallbackLifeCycle,FailedCallback{
         void onClearCacheFinish();
    }

}
