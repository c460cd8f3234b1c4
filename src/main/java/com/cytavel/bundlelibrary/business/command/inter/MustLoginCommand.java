/*
 * Contract for commands that run with a logged-in UserInfo and tell callbacks when no login or
 * token is valid.
 */
package com.cytavel.bundlelibrary.business.command.inter;

import com.cytavel.bundlelibrary.business.command.model.entity.UserInfo;
import com.cytavel.corebundle.net.command.inter.CallbackLifeCycle;
import com.cytavel.corebundle.net.command.inter.ICommand;

public interface MustLoginCommand extends ICommand {
    void execute(UserInfo userInfo);

    interface Callback extends CallbackLifeCycle {
        void notLoginOrTokenInvalidError();
    }
}
