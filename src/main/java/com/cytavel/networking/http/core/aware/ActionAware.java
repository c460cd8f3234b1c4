/*
 * Exposes the action string that AutoWireImpl sets from an ActionValue annotation.
 */
package com.cytavel.networking.http.core.aware;

public interface ActionAware {
    String getAction();

    void setAction(String action);
}
