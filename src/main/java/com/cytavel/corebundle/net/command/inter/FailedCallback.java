/*
 * Receives a failure as an error code and a message.
 */
package com.cytavel.corebundle.net.command.inter;

public interface FailedCallback {
    void onFailed(int errCode, String errMsg);
}
