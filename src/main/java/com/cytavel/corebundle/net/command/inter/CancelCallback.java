/*
 * Receives notice that a command's request was cancelled.
 */
package com.cytavel.corebundle.net.command.inter;

public interface CancelCallback {
    void onCanceled();
}
