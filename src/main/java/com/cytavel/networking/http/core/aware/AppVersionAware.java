/*
 * Exposes the app version string that AutoWireImpl fills on each model.
 */
package com.cytavel.networking.http.core.aware;

public interface AppVersionAware {
    String getVersion();

    void setVersion(String version);
}
