/*
 * Lets senders skip delivery once isDestroy returns true for a receiver.
 */
package com.cytavel.corebundle.net.command.inter;

public interface CallbackLifeCycle {
    boolean isDestroy();
}
