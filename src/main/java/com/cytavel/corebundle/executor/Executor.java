/*
 * Contract for submitting commands or runnables for execution and for removing previously
 * submitted ones.
 */
package com.cytavel.corebundle.executor;

import com.cytavel.corebundle.net.command.inter.ICommand;

public interface Executor {

    void submit(ICommand command);

    void submit(Runnable runnable);

    void remove(ICommand command);

    void remove(Runnable runnable);

}
