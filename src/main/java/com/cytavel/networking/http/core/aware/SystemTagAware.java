/*
 * Exposes the system tag string, which AutoWireImpl sets to the config base URL.
 */
package com.cytavel.networking.http.core.aware;

public interface SystemTagAware {
    String get__sysTag();

    void set__sysTag(String sysTag);
}
