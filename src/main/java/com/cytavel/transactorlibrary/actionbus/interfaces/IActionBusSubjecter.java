/*
 * Receiver of the two bus notifications, each carrying a handleFirst flag.
 */
package com.cytavel.transactorlibrary.actionbus.interfaces;

public interface IActionBusSubjecter {
     void notifyPrimary(boolean handleFirst);

     void notifySecondary(boolean handleFirst);
}
