/*
 * Marks API commands; its Callback combines lifecycle, cancel and failure notifications.
 */
package com.cytavel.corebundle.net.command.inter;

public interface BaseApiCommand extends ICommand {

    interface Callback extends CallbackLifeCycle, CancelCallback, FailedCallback {

    }

}
