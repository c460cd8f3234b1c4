/*
 * Exposes the client id string, which AutoWireImpl sets to the device id.
 */
package com.cytavel.networking.http.core.aware;

public interface ClientIdAware {

    String getClientId();

    void setClientId(String clientId);
}
