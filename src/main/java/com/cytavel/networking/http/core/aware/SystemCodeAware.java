/*
 * Exposes the system code string, which AutoWireImpl sets to the config client type.
 */
package com.cytavel.networking.http.core.aware;

public interface SystemCodeAware {
    String getSystemCode();

    void setSystemCode(String systemCode);
}
