/*
 * Exposes the ticket string, which AutoWireImpl sets to the device id.
 */
package com.cytavel.networking.http.core.aware;

public interface TicketAware {
    String getTicket();

    void setTicket(String ticket);
}
