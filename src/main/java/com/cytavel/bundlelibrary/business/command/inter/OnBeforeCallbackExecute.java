/*
 * A single no-argument method that implementers supply as a hook.
 */
package com.cytavel.bundlelibrary.business.command.inter;

public interface OnBeforeCallbackExecute {
    void execute();
}
