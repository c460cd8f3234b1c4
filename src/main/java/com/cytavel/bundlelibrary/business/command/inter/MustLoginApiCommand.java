/*
 * Combines the login-required command and API command contracts; its Callback merges both callback
 * types plus lifecycle.
 */
package com.cytavel.bundlelibrary.business.command.inter;

import com.cytavel.corebundle.net.command.inter.BaseApiCommand;
import com.cytavel.corebundle.net.command.inter.CallbackLifeCycle;

public interface MustLoginApiCommand extends MustLoginCommand, BaseApiCommand {
    interface Callback extends MustLoginCommand.Callback, BaseApiCommand.Callback, CallbackLifeCycle {

    }
}
