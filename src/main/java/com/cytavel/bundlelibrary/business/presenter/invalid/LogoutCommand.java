/*
 * Command contract for logging out; its Callback hears onLogoutFinish along with the inherited
 * lifecycle and failure callbacks.
 */
package com.cytavel.bundlelibrary.business.presenter.invalid;

import com.cytavel.corebundle.net.command.inter.CallbackLifeCycle;
import com.cytavel.corebundle.net.command.inter.FailedCallback;
import com.cytavel.corebundle.net.command.inter.ICommand;

/**
 * 退出接口
 */
public interface LogoutCommand extends ICommand {

    interface Callback extends CallbackLifeCycle, FailedCallback {
        void onLogoutFinish();
    }
}
