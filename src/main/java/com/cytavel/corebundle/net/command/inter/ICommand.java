/*
 * A Runnable command that can be queued with execute and withdrawn with cancel.
 */
package com.cytavel.corebundle.net.command.inter;

public interface ICommand extends Runnable {
    void execute();

    void cancel();
}
