/*
 * Contract for a bus that registers subjecters and broadcasts primary and secondary notifications.
 */
package com.cytavel.transactorlibrary.actionbus.interfaces;

public interface IActionBusProcesser {

     void notifyPrimary(boolean handleFirst);

     void notifySecondary(boolean handleFirst);

    void addSubjecter(IActionBusSubjecter subjecter);

    void removeSubjecter(IActionBusSubjecter subjecter);
}
